/*
 * Screen that shows one Video and lets the user pick an output format, with playback from
 * VideoPlayActivity and the logic in VideoToAudioPresenter. initUI binds the views and routes
 * every click to the presenter by view id. initData then creates the presenter, hands it the
 * launching Intent and registers on the event bus, so a VideoSelectVideoEvent reaches the
 * presenter on the main thread. start() launches the screen with the Video put under the "VIDEO"
 * extra.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cytavio.audioeditor.mp3editor.musiceditor.R;
import com.cytavio.audioeditor.mp3editor.musiceditor.base.event.Bus;
import com.cytavio.audioeditor.mp3editor.musiceditor.play.VideoPlayActivity;
import com.cytavio.audioeditor.mp3editor.musiceditor.select.bean.Video;
import com.cytavio.audioeditor.mp3editor.musiceditor.video.event.VideoSelectVideoEvent;
import com.cytavio.audioeditor.mp3editor.musiceditor.video.presenter.VideoToAudioPresenter;
import com.snteam.sell.ads.AdmobHelp;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoToAudioActivity extends VideoPlayActivity implements IVideoToAudioView {

    private ImageView backView;
    private ImageView saveView;
    private TextView titleView;
    private TextView durationView;
    private TextView pathView;
    private RadioGroup outputFormatRadioGroup;
    private TextView playView;
    private ImageView myCreationsView;
    private ImageView selectAudioView;

    private VideoToAudioPresenter videoToAudioPresenter;
    /**
     * Shared by five clickable views (back, save, play, my creations, select audio). Only the view
     * id reaches the presenter.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            videoToAudioPresenter.onViewClicked(view.getId());
        }
    };

    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * super.initUI runs first, and then this layout becomes the content view that every
     * findViewById below searches.
     */
    @Override
    public void initUI() {
        super.initUI();
        setContentView(R.layout.activity_video_to_audio);
        AdmobHelp.getInstance().loadBanner(this);

        backView = findViewById(R.id.back_view);
        backView.setOnClickListener(onClickListener);
        saveView = findViewById(R.id.save_view);
        saveView.setOnClickListener(onClickListener);
        titleView = findViewById(R.id.title_view);
        durationView = findViewById(R.id.duration_view);
        pathView = findViewById(R.id.path_view);
        outputFormatRadioGroup = findViewById(R.id.output_format_radio_group);
        playView = findViewById(R.id.play_view);
        playView.setOnClickListener(onClickListener);
        myCreationsView = findViewById(R.id.my_creations_view);
        myCreationsView.setOnClickListener(onClickListener);
        selectAudioView = findViewById(R.id.select_audio_view);
        selectAudioView.setOnClickListener(onClickListener);
    }

    /**
     * The presenter is created only here, so it is null until initData runs. The bus is registered
     * after the presenter exists, so the subscriber below never forwards to null.
     */
    @Override
    public void initData() {
        super.initData();
        videoToAudioPresenter = new VideoToAudioPresenter(this);
        videoToAudioPresenter.initData(getIntent());
        Bus.registerEventFor(this);
    }

    /**
     * Called on the main thread for each posted VideoSelectVideoEvent while registered, and it
     * passes the event straight to the presenter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoSelectVideoEvent(VideoSelectVideoEvent event) {
        videoToAudioPresenter.onVideoSelectVideoEvent(event);
    }

    @Override
    public void doFinish() {
        finish();
    }

    @Override
    public void setTitle(String title) {
        titleView.setText(title);
    }

    @Override
    public void setDuration(String duration) {
        durationView.setText(duration);
    }

    @Override
    public void setPath(String path) {
        pathView.setText(path);
    }

    /**
     * Returns the id of the checked radio button, or -1 when the group has no selection.
     */
    @Override
    public int getOutputFormatId() {
        return outputFormatRadioGroup.getCheckedRadioButtonId();
    }

    @Override
    public void setDefaultOutputFormat() {
        outputFormatRadioGroup.check(R.id.mp3_radio_button);
    }

    /**
     * Unregisters from the bus here, pairing with the registration made in initData.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Bus.unregisterEventFor(this);
    }

    /**
     * The Video travels as an Intent extra under "VIDEO", and the presenter receives this Intent
     * in initData.
     */
    public static void start(Context context, Video video) {
        Intent intent = new Intent(context, VideoToAudioActivity.class);
        intent.putExtra("VIDEO", video);
        context.startActivity(intent);
    }
}
