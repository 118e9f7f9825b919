/*
 * Lets the user choose a span of an audio file to mute; the screen is built on AudioPlayActivity
 * and driven by MutePresenter. initUI inflates the layout, loads a banner, and wires up the click
 * listener and the range bar. initData creates the presenter, hands it the launching intent and
 * registers for bus events. Clicks, range changes and MuteSelectAudioEvent posts all go to the
 * presenter, which updates labels and the bar through the IMuteView setters. The bus registration
 * made in initData is removed in onDestroy.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.mute;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaygoo.widget.OnRangeChangedListener;
import com.jaygoo.widget.RangeSeekBar;
import com.cytavio.audioeditor.mp3editor.musiceditor.R;
import com.cytavio.audioeditor.mp3editor.musiceditor.base.event.Bus;
import com.cytavio.audioeditor.mp3editor.musiceditor.common.CommonException;
import com.cytavio.audioeditor.mp3editor.musiceditor.mute.event.MuteSelectAudioEvent;
import com.cytavio.audioeditor.mp3editor.musiceditor.mute.presenter.MutePresenter;
import com.cytavio.audioeditor.mp3editor.musiceditor.play.AudioPlayActivity;
import com.cytavio.audioeditor.mp3editor.musiceditor.select.bean.Audio;
import com.snteam.sell.ads.AdmobHelp;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MuteActivity extends AudioPlayActivity implements IMuteView {

    private ImageView backView;
    private ImageView saveView;
    private TextView titleView;
    private TextView durationView;
    private TextView pathView;
    private TextView startDurationView;
    private TextView endDurationView;
    private MutePresenter mutePresenter;
    private TextView playView;
    private ImageView myCreationsView;
    private ImageView selectAudioView;
    private RangeSeekBar muteSeekBar;

    @Override
    public void initUI() {
        super.initUI();
        setContentView(R.layout.activity_mute);
        AdmobHelp.getInstance().loadBanner(this);
        backView = findViewById(R.id.back_view);
        backView.setOnClickListener(onClickListener);
        saveView = findViewById(R.id.save_view);
        saveView.setOnClickListener(onClickListener);
        titleView = findViewById(R.id.title_view);
        durationView = findViewById(R.id.duration_view);
        pathView = findViewById(R.id.path_view);
        startDurationView = findViewById(R.id.start_duration_view);
        muteSeekBar = findViewById(R.id.mute_seek_bar);
        muteSeekBar.setOnRangeChangedListener(onRangeChangedListener);
        endDurationView = findViewById(R.id.end_duration_view);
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
        mutePresenter = new MutePresenter(this);
        // The intent carries the Audio that start stored under the "AUDIO" key.
        mutePresenter.initData(getIntent());
        // Registered only after the presenter exists, because the subscriber method forwards
        // straight to it; onDestroy undoes this.
        Bus.registerEventFor(this);
    }

    /**
     * ThreadMode.MAIN makes the bus deliver this on the main thread, whichever thread posted the
     * event, so the presenter can update views from here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMuteSelectAudioEvent(MuteSelectAudioEvent event) {
        mutePresenter.onMuteSelectAudioEvent(event);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mutePresenter.onViewClicked(v.getId());
        }
    };

    /**
     * isFromUser is ignored, so every range callback, from a drag or not, is forwarded with the
     * bar's current min and max; the touch start and stop callbacks do nothing.
     */
    private OnRangeChangedListener onRangeChangedListener = new OnRangeChangedListener() {
        @Override
        public void onRangeChanged(RangeSeekBar view, float min, float max, boolean isFromUser) {
            mutePresenter.onMuteRangeChanged(min, max);
        }

        @Override
        public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

        }

        @Override
        public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {

        }
    };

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

    @Override
    public void setMuteRange(float min, float max) {
        // Any exception from setRange goes to CommonException.crash instead of propagating to the
        // presenter.
        try {
            muteSeekBar.setRange(min, max);
        } catch (Exception e) {
            CommonException.crash(e);
        }
    }

    @Override
    public void setMuteValue(float min, float max) {
        muteSeekBar.setValue(min, max);
    }

    @Override
    public void setStartDuration(String duration) {
        startDurationView.setText(duration);
    }

    @Override
    public void setEndDuration(String duration) {
        endDurationView.setText(duration);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here balances the registration in initData, so the bus keeps no reference
        // to a destroyed activity.
        Bus.unregisterEventFor(this);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers start this screen from a non-Activity Context; Audio
     * must be Parcelable or Serializable to go in the extra.
     */
    public static void start(Context context, Audio audio) {
        Intent intent = new Intent(context, MuteActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("AUDIO", audio);
        context.startActivity(intent);
    }
}
