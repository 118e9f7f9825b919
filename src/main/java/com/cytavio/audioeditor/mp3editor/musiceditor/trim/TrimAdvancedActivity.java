/*
 * Screen where the user trims one audio file with a two-thumb range bar. It holds no trim logic.
 * Every click goes to TrimAdvancedPresenter by view id, and every range change goes to
 * onTrimRangeChanged. The presenter writes results back through the ITrimAdvancedView setters.
 * Those setters use views looked up in initUI, so they work only after initUI has run. The event
 * bus registration made in initData delivers newly selected audio until onDestroy removes it.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.trim;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaygoo.widget.OnRangeChangedListener;
import com.jaygoo.widget.RangeSeekBar;
import com.cytavio.audioeditor.mp3editor.musiceditor.R;
import com.cytavio.audioeditor.mp3editor.musiceditor.base.event.Bus;
import com.cytavio.audioeditor.mp3editor.musiceditor.common.CommonException;
import com.cytavio.audioeditor.mp3editor.musiceditor.play.AudioPlayActivity;
import com.cytavio.audioeditor.mp3editor.musiceditor.select.bean.Audio;
import com.cytavio.audioeditor.mp3editor.musiceditor.trim.event.TrimAdvancedSelectAudioEvent;
import com.cytavio.audioeditor.mp3editor.musiceditor.trim.presenter.TrimAdvancedPresenter;
import com.snteam.sell.ads.AdmobHelp;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TrimAdvancedActivity extends AudioPlayActivity implements ITrimAdvancedView {
    private ImageView backView;
    private ImageView saveView;

    private TextView titleView;
    private TextView durationView;
    private TextView pathView;

    private TextView startDurationView;
    private RangeSeekBar trimSeekBar;
    private TextView endDurationView;

    private TextView playView;
    private CheckBox playOnlySelectedCheckBox;

    private ImageView myCreationsView;
    private ImageView selectAudioView;

    private TrimAdvancedPresenter trimAdvancedPresenter;

    /**
     * One listener serves all clickable views, and the presenter tells them apart by id. A new
     * button therefore needs its id handled in onViewClicked.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            trimAdvancedPresenter.onViewClicked(view.getId());
        }
    };

    private OnRangeChangedListener onRangeChangedListener = new OnRangeChangedListener() {
        @Override
        public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
            trimAdvancedPresenter.onTrimRangeChanged(leftValue, rightValue);
        }

        @Override
        public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

        }

        @Override
        public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {

        }
    };

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void initUI() {
        super.initUI();
        setContentView(R.layout.activity_trim_advanced);
        AdmobHelp.getInstance().loadBanner(this);

        backView = findViewById(R.id.back_view);
        backView.setOnClickListener(onClickListener);
        saveView = findViewById(R.id.save_view);
        saveView.setOnClickListener(onClickListener);

        titleView = findViewById(R.id.title_view);
        durationView = findViewById(R.id.duration_view);
        pathView = findViewById(R.id.path_view);

        startDurationView = findViewById(R.id.start_duration_view);
        trimSeekBar = findViewById(R.id.trim_seek_bar);
        trimSeekBar.setOnRangeChangedListener(onRangeChangedListener);
        endDurationView = findViewById(R.id.end_duration_view);

        playView = findViewById(R.id.play_view);
        playView.setOnClickListener(onClickListener);
        playOnlySelectedCheckBox = findViewById(R.id.play_only_selected_checkbox);

        myCreationsView = findViewById(R.id.my_creations_view);
        myCreationsView.setOnClickListener(onClickListener);
        selectAudioView = findViewById(R.id.select_audio_view);
        selectAudioView.setOnClickListener(onClickListener);

    }

    @Override
    public void initData() {
        super.initData();
        trimAdvancedPresenter = new TrimAdvancedPresenter(this);
        // Passes on the launching intent, which start fills with the Audio under the "AUDIO" key.
        trimAdvancedPresenter.initData(getIntent());

        // Registration comes after the presenter exists, because the subscriber forwards straight
        // to it. An event delivered earlier would reach a null presenter.
        Bus.registerEventFor(this);
    }

    /**
     * EventBus calls this on the main thread whenever a TrimAdvancedSelectAudioEvent is posted
     * while the screen is registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTrimAdvancedSelectAudioEvent(TrimAdvancedSelectAudioEvent event) {
        trimAdvancedPresenter.onTrimAdvancedSelectAudioEvent(event);
    }

    @Override
    public void doFinish() {
        finish();
    }

    /**
     * This is a String overload that implements the interface method. Activity's own
     * setTitle(CharSequence) is left as it is.
     */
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
    public void setRangeValue(float minValue, float maxValue) {
        // Any exception from setRange is handed to CommonException.crash instead of being thrown
        // out of the setter.
        try {
            trimSeekBar.setRange(minValue, maxValue);
        } catch (Exception e) {
            CommonException.crash(e);
        }
    }

    @Override
    public void setTrimValue(float leftValue, float rightValue) {
        trimSeekBar.setValue(leftValue, rightValue);
    }

    @Override
    public void setStartDuration(String startDuration) {
        startDurationView.setText(startDuration);
    }

    @Override
    public void setEndDuration(String endDuration) {
        endDurationView.setText(endDuration);
    }

    @Override
    public boolean isPlayOnlySelected() {
        return playOnlySelectedCheckBox.isChecked();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering matches the registration in initData, so no events arrive after the screen
        // is gone.
        Bus.unregisterEventFor(this);
    }

    public static void start(Context context, Audio audio) {
        Intent intent = new Intent(context, TrimAdvancedActivity.class);
        // NEW_TASK lets start be called with a Context that is not an Activity, such as the
        // application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The Audio travels as an intent extra, so it must be Parcelable or Serializable.
        intent.putExtra("AUDIO", audio);
        context.startActivity(intent);
    }
}
