/*
 * Screen that mixes two audio tracks, with a volume slider for each and a radio group choosing the
 * output duration. initUI finds the views and wires listeners, then initData creates a
 * MixPresenter from the launch intent and registers for bus events. All button clicks and every
 * MixSelectAudioEvent go to the presenter, which fills the track texts through the IMixView
 * setters. It reads the slider positions and the checked duration id when it needs them. The
 * sliders only update their percentage labels here.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.mix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cytavio.audioeditor.mp3editor.musiceditor.R;
import com.cytavio.audioeditor.mp3editor.musiceditor.base.BaseActivity;
import com.cytavio.audioeditor.mp3editor.musiceditor.base.event.Bus;
import com.cytavio.audioeditor.mp3editor.musiceditor.mix.event.MixSelectAudioEvent;
import com.cytavio.audioeditor.mp3editor.musiceditor.mix.presenter.MixPresenter;
import com.cytavio.audioeditor.mp3editor.musiceditor.select.bean.Audio;
import com.snteam.sell.ads.AdmobHelp;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MixActivity extends BaseActivity implements IMixView {

    private ImageView backView;
    private ImageView saveView;

    private TextView audio1TitleView;
    private TextView audio1DurationView;
    private TextView audio1PathView;
    private SeekBar audio1SeekBar;
    private TextView audio1VolumeView;

    private TextView audio2TitleView;
    private TextView audio2DurationView;
    private TextView audio2PathView;
    private SeekBar audio2SeekBar;
    private TextView audio2VolumeView;

    private RadioGroup durationRadioGroup;

    private TextView playView;
    private ImageView myCreationsView;
    private ImageView selectAudioView;

    private MixPresenter mixPresenter;

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void initUI() {
        // The layout must be set first, because findViewById returns null for every lookup before
        // a content view exists.
        setContentView(R.layout.activity_mix);
        AdmobHelp.getInstance().loadBanner(this);
        backView = findViewById(R.id.back_view);
        backView.setOnClickListener(onClickListener);
        saveView = findViewById(R.id.save_view);
        saveView.setOnClickListener(onClickListener);

        audio1TitleView = findViewById(R.id.audio_1_title_view);
        audio1DurationView = findViewById(R.id.audio_1_duration_view);
        audio1PathView = findViewById(R.id.audio_1_path_view);
        audio1SeekBar = findViewById(R.id.audio_1_seek_bar);
        audio1SeekBar.setOnSeekBarChangeListener(onAudio1SeekBarChangeListener);
        audio1VolumeView = findViewById(R.id.audio_1_volume_view);

        audio2TitleView = findViewById(R.id.audio_2_title_view);
        audio2DurationView = findViewById(R.id.audio_2_duration_view);
        audio2PathView = findViewById(R.id.audio_2_path_view);
        audio2SeekBar = findViewById(R.id.audio_2_seek_bar);
        audio2SeekBar.setOnSeekBarChangeListener(onAudio2SeekBarChangeListener);
        audio2VolumeView = findViewById(R.id.audio_2_volume_view);

        durationRadioGroup = findViewById(R.id.duration_radio_group);

        playView = findViewById(R.id.play_view);
        // Back, save, play, my creations and select audio all share one listener, so the presenter
        // tells them apart by view id.
        playView.setOnClickListener(onClickListener);
        myCreationsView = findViewById(R.id.my_creations_view);
        myCreationsView.setOnClickListener(onClickListener);

        selectAudioView = findViewById(R.id.select_audio_view);
        selectAudioView.setOnClickListener(onClickListener);
    }

    @Override
    public void initData() {
        mixPresenter = new MixPresenter(this);
        mixPresenter.initData(getIntent());
        // Registration comes only after mixPresenter is assigned, because the event handler
        // forwards to it and would hit a null presenter otherwise.
        Bus.registerEventFor(this);
    }

    /**
     * Delivery on the main thread lets the presenter update views directly from the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMixSelectAudioEvent(MixSelectAudioEvent event) {
        mixPresenter.onMixSelectAudioEvent(event);
    }

    private SeekBar.OnSeekBarChangeListener onAudio1SeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // The label follows every progress change, whether from the user or from code,
            // formatted with the percent_value string resource.
            audio1VolumeView.setText(String.format(getString(R.string.percent_value), progress));
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    private SeekBar.OnSeekBarChangeListener onAudio2SeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // This mirrors the first track's slider for the second track's label.
            audio2VolumeView.setText(String.format(getString(R.string.percent_value), progress));
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    /**
     * A single listener instance covers every clickable view set in initUI.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mixPresenter.onViewClicked(v.getId());
        }
    };


    @Override
    public void doFinish() {
        finish();
    }

    @Override
    public void setAudio1Title(String title) {
        audio1TitleView.setText(title);
    }

    @Override
    public void setAudio1Duration(String duration) {
        audio1DurationView.setText(duration);
    }

    @Override
    public void setAudio1Path(String path) {
        audio1PathView.setText(path);
    }

    @Override
    public void setAudio2Title(String title) {
        audio2TitleView.setText(title);
    }

    @Override
    public void setAudio2Duration(String duration) {
        audio2DurationView.setText(duration);
    }

    @Override
    public void setAudio2Path(String path) {
        audio2PathView.setText(path);
    }

    /**
     * The volume is the raw slider progress, so its range is whatever maximum the layout gives the
     * SeekBar.
     */
    @Override
    public int getVolume1() {
        return audio1SeekBar.getProgress();
    }

    @Override
    public int getVolume2() {
        return audio2SeekBar.getProgress();
    }

    /**
     * RadioGroup returns -1 when no button is checked, so the presenter must cope with that value.
     */
    @Override
    public int getDurationId() {
        return durationRadioGroup.getCheckedRadioButtonId();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops the bus from keeping a reference to a destroyed activity and
        // delivering events to it.
        Bus.unregisterEventFor(this);
    }

    /**
     * Launches the screen with the tracks to mix.
     */
    public static void start(Context context, ArrayList<Audio> audioList) {
        Intent intent = new Intent(context, MixActivity.class);
        // NEW_TASK allows starting from a context that is not an activity, such as an application
        // context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // An ArrayList selects the Serializable overload of putExtra, so every Audio in the list
        // must serialize as well.
        intent.putExtra("AUDIO_LIST", audioList);
        context.startActivity(intent);
    }
}
