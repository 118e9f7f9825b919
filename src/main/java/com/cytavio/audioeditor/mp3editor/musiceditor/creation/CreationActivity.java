/*
 * Hosts the creations screen: a ViewPager of list fragments with a tab strip, a banner ad and a
 * back button. CreationPresenter receives the launching intent and supplies the fragments through
 * onInitFinish; setCurrentItem lets it select a page. It also handles clicks and the PlayEvents
 * that arrive from the bus.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.creation;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.cytavio.audioeditor.mp3editor.musiceditor.R;
import com.cytavio.audioeditor.mp3editor.musiceditor.base.BaseFragment;
import com.cytavio.audioeditor.mp3editor.musiceditor.base.event.Bus;
import com.cytavio.audioeditor.mp3editor.musiceditor.creation.adapter.CreationPagerAdapter;
import com.cytavio.audioeditor.mp3editor.musiceditor.creation.event.PlayEvent;
import com.cytavio.audioeditor.mp3editor.musiceditor.creation.presenter.CreationPresenter;
import com.cytavio.audioeditor.mp3editor.musiceditor.play.AudioPlayActivity;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.snteam.sell.ads.AdmobHelp;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CreationActivity extends AudioPlayActivity implements ICreationView {

    private ImageView backView;
    private SmartTabLayout smartTabLayout;
    private ViewPager creationViewPager;
    private CreationPagerAdapter creationPagerAdapter;
    private CreationPresenter creationPresenter;

    @Override
    public void initUI() {
        super.initUI();
        setContentView(R.layout.activity_creation);
        AdmobHelp.getInstance().loadBanner(this);
        backView = findViewById(R.id.back_view);
        backView.setOnClickListener(onClickListener);
        smartTabLayout = findViewById(R.id.smart_tab_layout);
        creationViewPager = findViewById(R.id.creation_view_pager);
        // The pager adapter starts empty; its fragments arrive later through onInitFinish.
        creationPagerAdapter = new CreationPagerAdapter(getSupportFragmentManager());
        creationViewPager.setAdapter(creationPagerAdapter);
    }

    @Override
    public void initData() {
        super.initData();
        creationPresenter = new CreationPresenter(this);
        creationPresenter.initData(getIntent());
        // Registers on the bus only after the presenter exists, because onPlayEvent forwards
        // straight to it.
        Bus.registerEventFor(this);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the back view has this listener; the presenter dispatches by view id.
            creationPresenter.onViewClicked(v.getId());
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayEvent(PlayEvent event) {
        creationPresenter.onPlayEvent(event);
    }

    @Override
    public void doFinish() {
        finish();
    }

    @Override
    public void onInitFinish(List<BaseFragment> fragments) {
        creationPagerAdapter.setData(fragments);
        // The tab strip is bound after the adapter has its fragments, so the tabs are built from
        // the filled pager.
        smartTabLayout.setViewPager(creationViewPager);
    }

    @Override
    public void setCurrentItem(int position) {
        creationViewPager.setCurrentItem(position);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initData.
        Bus.unregisterEventFor(this);
    }

    public static void start(Context context, int from) {
        Intent intent = new Intent(context, CreationActivity.class);
        // Callers such as ConvertPresenter pass the application context, and starting an activity
        // from a non-activity context requires FLAG_ACTIVITY_NEW_TASK; the "FROM" value reaches
        // the presenter through getIntent.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("FROM", from);
        context.startActivity(intent);
    }

}
