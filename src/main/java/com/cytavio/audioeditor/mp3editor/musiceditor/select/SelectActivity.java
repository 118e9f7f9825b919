/*
 * Hosts the selection screen: a ViewPager of tab fragments with a SmartTabLayout bound to it, and
 * a separate panel holding AudioSelectedFragment. initUI inflates the views, loads a banner and
 * installs an empty pager adapter. initData creates SelectPresenter from the Intent and subscribes
 * to SelectAudioEvent, so the next button's count follows AudioSelectedCache. The presenter later
 * fills the pager through onInitDataFinish and reveals the panel through showAudioSelected.
 * start() puts the caller's code in the "FROM" extra, and getFrom returns the presenter's value.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.select;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.cytavio.audioeditor.mp3editor.musiceditor.R;
import com.cytavio.audioeditor.mp3editor.musiceditor.base.BaseActivity;
import com.cytavio.audioeditor.mp3editor.musiceditor.base.BaseFragment;
import com.cytavio.audioeditor.mp3editor.musiceditor.base.event.Bus;
import com.cytavio.audioeditor.mp3editor.musiceditor.select.adapter.SelectPagerAdapter;
import com.cytavio.audioeditor.mp3editor.musiceditor.select.cache.AudioSelectedCache;
import com.cytavio.audioeditor.mp3editor.musiceditor.select.event.SelectAudioEvent;
import com.cytavio.audioeditor.mp3editor.musiceditor.select.presenter.SelectPresenter;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.snteam.sell.ads.AdmobHelp;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SelectActivity extends BaseActivity implements ISelectView {

    private SelectPresenter selectPresenter;

    private ImageView backView;
    private TextView titleView;
    private TextView nextView;
    private SmartTabLayout smartTabLayout;
    private ViewPager selectViewPager;
    private RelativeLayout audioSelectedLayout;

    private SelectPagerAdapter selectPagerAdapter;

    /**
     * Back and next clicks are both sent to the presenter by view id.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            selectPresenter.onViewClicked(view.getId());
        }
    };

    @Override
    public void initUI() {
        setContentView(R.layout.activity_select);

        AdmobHelp.getInstance().loadBanner(this);

        backView =  findViewById(R.id.back_view);
        backView.setOnClickListener(onClickListener);
        titleView =  findViewById(R.id.title_view);
        nextView =  findViewById(R.id.next_view);
        nextView.setOnClickListener(onClickListener);

        smartTabLayout =  findViewById(R.id.smart_tab_layout);
        selectViewPager =  findViewById(R.id.select_view_pager);
        // Keeps pages within two of the current one created. For example, on page 0, pages 1 and 2
        // stay alive while swiping.
        selectViewPager.setOffscreenPageLimit(2);
        selectPagerAdapter = new SelectPagerAdapter(getSupportFragmentManager());
        selectViewPager.setAdapter(selectPagerAdapter);

        audioSelectedLayout =  findViewById(R.id.audio_selected_layout);
        addAudioSelectedFragment();
    }

    /**
     * Looks up the tag first so that a fragment restored after recreation is not added a second
     * time. commitAllowingStateLoss lets the commit go through even after state has been saved,
     * and in that case the commit may be lost.
     */
    private void addAudioSelectedFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager == null) {
            return;
        }
        String tag = "AUDIO_SELECTED_FRAGMENT";
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment == null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.audio_selected_layout, AudioSelectedFragment.instance(), tag);
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void initData() {
        selectPresenter = new SelectPresenter(this);
        selectPresenter.initData(getIntent());
        // Subscribed only after the presenter exists, and unsubscribed in onDestroy.
        Bus.registerEventFor(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectAudioEvent(SelectAudioEvent audioEvent) {
        // The count is re-read from AudioSelectedCache on every event, whether it was an add or a
        // removal.
        nextView.setText(String.format(getString(R.string.select_audio_next), AudioSelectedCache.instance().size()));
    }

    @Override
    public void doFinish() {
        finish();
    }

    @Override
    public void showAudioSelected() {
        // Shows the next button with the current count and the selected-audio panel together.
        nextView.setText(String.format(getString(R.string.select_audio_next), AudioSelectedCache.instance().size()));
        nextView.setVisibility(View.VISIBLE);
        audioSelectedLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void setTitle(String title) {
        titleView.setText(title);
    }

    @Override
    public void onInitDataFinish(List<BaseFragment> fragmentList) {
        // The adapter gets its fragments before the tabs are bound, so SmartTabLayout reads a
        // filled adapter.
        selectPagerAdapter.setData(fragmentList);
        smartTabLayout.setViewPager(selectViewPager);
    }

    /**
     * Valid only after initData has created the presenter.
     */
    public int getFrom() {
        return selectPresenter.getFrom();
    }

    @Override
    public void onDestroy() {
        // Stops event delivery, then lets the presenter clean up.
        super.onDestroy();
        Bus.unregisterEventFor(this);
        selectPresenter.onDestroy();
    }

    public static void start(Context context, int from) {
        Intent intent = new Intent(context, SelectActivity.class);
        // Required because callers such as ReversePresenter pass the application context, and an
        // activity cannot be started from that context without this flag.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("FROM", from);
        context.startActivity(intent);
    }
}
