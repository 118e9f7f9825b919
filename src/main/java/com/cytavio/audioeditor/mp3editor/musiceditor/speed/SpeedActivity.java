/*
 * Screen side of the speed editor. It inflates the layout, finds its widgets and hands every click
 * and seek-bar change to a SpeedPresenter. The presenter calls back through the ISpeedView setters
 * to fill in the title, duration, path, speed text and seek bar. The presenter is built in
 * initData from the launching intent. From then until onDestroy the activity listens on the event
 * bus, so a newly picked audio reaches the same presenter.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.speed;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cytavio.audioeditor.mp3editor.musiceditor.R;
import com.cytavio.audioeditor.mp3editor.musiceditor.base.event.Bus;
import com.cytavio.audioeditor.mp3editor.musiceditor.play.AudioPlayActivity;
import com.cytavio.audioeditor.mp3editor.musiceditor.select.bean.Audio;
import com.cytavio.audioeditor.mp3editor.musiceditor.speed.event.SpeedSelectAudioEvent;
import com.cytavio.audioeditor.mp3editor.musiceditor.speed.presenter.SpeedPresenter;
import com.snteam.sell.ads.AdmobHelp;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The speed editor: a seek bar of speeds from 0.5 to 2.0, a preview at the chosen speed and save.
 */
public class SpeedActivity extends AudioPlayActivity implements ISpeedView {

    private ImageView backView;
    private ImageView saveView;

    private TextView titleView;
    private TextView durationView;
    private TextView pathView;

    private SeekBar speedSeekBar;
    private TextView speedView;

    private TextView playView;

    private ImageView myCreationsView;
    private ImageView selectAudioView;

    private SpeedPresenter speedPresenter;

    /**
     * One listener serves all clickable views; the presenter tells them apart by view id.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            speedPresenter.onViewClicked(v.getId());
        }
    };

    private SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }

        // Forwarded whatever fromUser is, so the presenter also hears changes made through
        // setSeekBarProgress.
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            speedPresenter.onProgressChanged(progress);
        }
    };

    @Override
    public void initUI() {
        super.initUI();
        // The layout has to be set before the findViewById calls below, which would otherwise
        // return null.
        setContentView(R.layout.activity_speed);
        AdmobHelp.getInstance().loadBanner(this);
        backView = findViewById(R.id.back_view);
        backView.setOnClickListener(onClickListener);

        saveView = findViewById(R.id.save_view);
        saveView.setOnClickListener(onClickListener);

        titleView = findViewById(R.id.title_view);
        durationView = findViewById(R.id.duration_view);
        pathView = findViewById(R.id.path_view);

        speedSeekBar = findViewById(R.id.speed_seek_bar);
        speedSeekBar.setOnSeekBarChangeListener(onSeekBarChangeListener);
        speedView = findViewById(R.id.speed_view);

        playView = findViewById(R.id.play_view);
        playView.setOnClickListener(onClickListener);

        myCreationsView = findViewById(R.id.my_creations_view);
        myCreationsView.setOnClickListener(onClickListener);

        selectAudioView = findViewById(R.id.select_audio_view);
        selectAudioView.setOnClickListener(onClickListener);
    }

    @Override
    public void initData() {
        super.initData();
        speedPresenter = new SpeedPresenter(this);
        // The presenter gets the intent that start filled, including the picked audio.
        speedPresenter.initData(getIntent());
        // Registered only after the presenter exists, because the event handler forwards to it.
        Bus.registerEventFor(this);
    }

    /**
     * Runs on the main thread, so the presenter may update widgets directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSpeedSelectAudioEvent(SpeedSelectAudioEvent event) {
        speedPresenter.onSpeedSelectAudioEvent(event);
    }

    @Override
    public void doFinish() {
        finish();
    }

    @Override
    public void setTitle(String text) {
        titleView.setText(text);
    }

    @Override
    public void setDuration(String text) {
        durationView.setText(text);
    }

    @Override
    public void setPath(String text) {
        pathView.setText(text);
    }

    @Override
    public void setSeekBarMax(int max) {
        speedSeekBar.setMax(max);
    }

    @Override
    public void setSeekBarProgress(int progress) {
        speedSeekBar.setProgress(progress);
    }

    @Override
    public void setSpeed(String text) {
        speedView.setText(text);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the registration in initData so the bus stops delivering to a finished
        // activity.
        Bus.unregisterEventFor(this);
    }

    public static void start(Context context, Audio audio) {
        Intent intent = new Intent(context, SpeedActivity.class);
        // NEW_TASK lets callers start this screen from a context that is not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The Audio travels as a Serializable extra under "AUDIO", which reaches the presenter
        // with the intent in initData.
        intent.putExtra("AUDIO", audio);
        context.startActivity(intent);
    }
}
