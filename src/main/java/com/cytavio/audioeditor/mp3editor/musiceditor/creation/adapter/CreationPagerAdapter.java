/*
 * Feeds a view pager with a list of BaseFragment pages and their tab titles. setData replaces the
 * list and refreshes, and a null list yields zero pages.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.creation.adapter;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.cytavio.audioeditor.mp3editor.musiceditor.base.BaseFragment;

import java.util.List;

public class CreationPagerAdapter extends FragmentStatePagerAdapter {

    private List<BaseFragment> fragmentList;

    public CreationPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setData(List<BaseFragment> fragmentList){
        this.fragmentList = fragmentList;
        notifyDataSetChanged();
    }

    @Override
    public BaseFragment getItem(int position) {
        return fragmentList == null ? null : fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList == null ? 0 : fragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles come from each page's own getTitle; when no list is set, an empty string is
        // returned.
        return fragmentList != null ? fragmentList.get(position).getTitle() : "";
    }
}
