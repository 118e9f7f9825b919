/*
 * Runs the volume screen and implements IVolumeView as thin setters over its widgets. initUI
 * inflates the layout, loads a banner and binds the views. It sends every click and seek bar
 * change to VolumePresenter. initData creates that presenter, hands it the launching intent and
 * registers for bus events, and onDestroy unregisters. The click and seek listeners call
 * volumePresenter, which exists only after initData has run.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.volume;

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
import com.cytavio.audioeditor.mp3editor.musiceditor.volume.event.VolumeSelectAudioEvent;
import com.cytavio.audioeditor.mp3editor.musiceditor.volume.presenter.VolumePresenter;
import com.snteam.sell.ads.AdmobHelp;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VolumeActivity extends AudioPlayActivity implements IVolumeView {

    private ImageView backView;
    private ImageView saveView;

    private TextView titleView;
    private TextView durationView;
    private TextView pathView;

    private SeekBar volumeSeekBar;
    private TextView volumeView;

    private TextView playView;

    private ImageView myCreationsView;
    private ImageView selectAudioView;

    private VolumePresenter volumePresenter;

    /**
     * All clickable views share this one listener; the presenter decides what to do from the view
     * id.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            volumePresenter.onViewClicked(v.getId());
        }
    };

    private SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }

        // Fires for every progress change, including ones made through setSeekBarProgress, where
        // fromUser is false, so the presenter sees programmatic changes too.
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            volumePresenter.onProgressChanged(progress);
        }
    };

    @Override
    public void initUI() {
        super.initUI();
        setContentView(R.layout.activity_volume);
        AdmobHelp.getInstance().loadBanner(this);
        backView = findViewById(R.id.back_view);
        backView.setOnClickListener(onClickListener);

        saveView = findViewById(R.id.save_view);
        saveView.setOnClickListener(onClickListener);

        titleView = findViewById(R.id.title_view);
        durationView = findViewById(R.id.duration_view);
        pathView = findViewById(R.id.path_view);

        volumeSeekBar = findViewById(R.id.volume_seek_bar);
        volumeSeekBar.setOnSeekBarChangeListener(onSeekBarChangeListener);
        volumeView = findViewById(R.id.volume_view);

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
        volumePresenter = new VolumePresenter(this);
        volumePresenter.initData(getIntent());
        // Registration happens after the presenter is created, so onVolumeSelectAudioEvent always
        // has a presenter to forward to.
        Bus.registerEventFor(this);
    }

    /**
     * Delivered on the main thread, where the presenter may safely touch the views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVolumeSelectAudioEvent(VolumeSelectAudioEvent event) {
        volumePresenter.onVolumeSelectAudioEvent(event);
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
        volumeSeekBar.setMax(max);
    }

    @Override
    public void setSeekBarProgress(int progress) {
        volumeSeekBar.setProgress(progress);
    }

    @Override
    public void setVolume(String text) {
        volumeView.setText(text);
    }

    /**
     * Worked example: progress 25 returns 5, and progress 0 returns -20.
     */
    @Override
    public int getDB() {
        // Seek bar progress 0 stands for -20 dB.
        return volumeSeekBar.getProgress() - 20;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here keeps the bus from delivering events to a destroyed activity.
        Bus.unregisterEventFor(this);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers start this screen from a non-activity context. The audio
     * travels under the "AUDIO" extra in the intent that initData hands to the presenter.
     */
    public static void start(Context context, Audio audio) {
        Intent intent = new Intent(context, VolumeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("AUDIO", audio);
        context.startActivity(intent);
    }
}
