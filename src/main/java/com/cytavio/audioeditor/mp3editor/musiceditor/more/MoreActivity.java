/*
 * Shows a menu of audio tools and hands every tap to a presenter. initUI inflates the layout,
 * loads a banner ad and attaches one shared click listener to the back button and the nine tool
 * rows. initData creates the MorePresenter, and each click forwards the view id to
 * MorePresenter.onViewClicked, which decides what happens. The activity implements IMoreView so
 * the presenter can get a Context for launching other screens and can ask it to finish.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.more;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cytavio.audioeditor.mp3editor.musiceditor.R;
import com.cytavio.audioeditor.mp3editor.musiceditor.base.BaseActivity;
import com.cytavio.audioeditor.mp3editor.musiceditor.more.presenter.MorePresenter;
import com.snteam.sell.ads.AdmobHelp;

public class MoreActivity extends BaseActivity implements IMoreView {

    private ImageView backView;
    private LinearLayout mixAudioLayout;
    private LinearLayout compressAudioLayout;
    private LinearLayout tagEditorLayout;
    private LinearLayout splitAudioLayout;
    private LinearLayout reverseAudioLayout;
    private LinearLayout speedEditorLayout;
    private LinearLayout removePartLayout;
    private LinearLayout mutePartLayout;
    private LinearLayout volumeBoosterLayout;
    /**
     * Set in initData and used by the click listener, so initData must have run before any tap is
     * handled.
     */
    private MorePresenter morePresenter;

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void initUI() {
        // The layout must be inflated first, because every findViewById below looks up views in
        // it.
        setContentView(R.layout.activity_more);
        AdmobHelp.getInstance().loadBanner(this);
        backView = findViewById(R.id.back_view);
        backView.setOnClickListener(onClickListener);
        mixAudioLayout = findViewById(R.id.mix_audio_layout);
        mixAudioLayout.setOnClickListener(onClickListener);
        compressAudioLayout = findViewById(R.id.compress_audio_layout);
        compressAudioLayout.setOnClickListener(onClickListener);
        tagEditorLayout = findViewById(R.id.tag_editor_layout);
        tagEditorLayout.setOnClickListener(onClickListener);
        splitAudioLayout = findViewById(R.id.split_audio_layout);
        splitAudioLayout.setOnClickListener(onClickListener);
        reverseAudioLayout = findViewById(R.id.reverse_audio_layout);
        reverseAudioLayout.setOnClickListener(onClickListener);
        speedEditorLayout = findViewById(R.id.speed_editor_layout);
        speedEditorLayout.setOnClickListener(onClickListener);
        removePartLayout = findViewById(R.id.remove_part_layout);
        removePartLayout.setOnClickListener(onClickListener);
        mutePartLayout = findViewById(R.id.mute_part_layout);
        mutePartLayout.setOnClickListener(onClickListener);
        volumeBoosterLayout = findViewById(R.id.volume_booster_layout);
        volumeBoosterLayout.setOnClickListener(onClickListener);
    }

    @Override
    public void initData() {
        morePresenter = new MorePresenter(this);
    }

    /**
     * Initialized with the instance, before initUI runs, so no setOnClickListener call receives
     * null; one listener serves all ten views and tells them apart only by view id.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            morePresenter.onViewClicked(v.getId());
        }
    };

    @Override
    public void doFinish() {
        finish();
    }

    /**
     * Opens this screen from the caller's context with an explicit intent and no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, MoreActivity.class);
        context.startActivity(intent);
    }

}
