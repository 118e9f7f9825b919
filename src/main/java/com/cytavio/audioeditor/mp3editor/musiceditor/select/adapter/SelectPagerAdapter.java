/*
 * Feeds a ViewPager from a list of BaseFragment pages that the caller supplies through setData,
 * using each page's getTitle as its tab title.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.select.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.cytavio.audioeditor.mp3editor.musiceditor.base.BaseFragment;

import java.util.List;

public class SelectPagerAdapter extends FragmentStatePagerAdapter {

    private List<BaseFragment> fragmentList;

    public SelectPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Replaces the list by reference and tells the pager to rebuild its pages.
     */
    public void setData(List<BaseFragment> list) {
        this.fragmentList = list;
        notifyDataSetChanged();
    }

    public List<BaseFragment> getFragmentList(){
        return this.fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        // With no list, getCount is zero and the pager does not ask for an item, so the null
        // return only covers that case.
        if (fragmentList == null) {
            return null;
        }
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        if (fragmentList == null) {
            return 0;
        }
        return fragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return fragmentList != null ? fragmentList.get(position).getTitle() : "";
    }
}
