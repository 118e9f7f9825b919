/*
 * Screen for splitting an audio file: initUI inflates the layout, loads a banner, and wires every
 * button to one click listener and the split seek bar to a change listener, both of which forward
 * to SplitPresenter. initData creates the presenter, hands it the launch intent and then
 * subscribes to the event bus, and onDestroy unsubscribes. The ISplitView setters write to views
 * looked up in initUI, so they must not be called before it.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.split;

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
import com.cytavio.audioeditor.mp3editor.musiceditor.split.event.SplitSelectAudioEvent;
import com.cytavio.audioeditor.mp3editor.musiceditor.split.presenter.SplitPresenter;
import com.snteam.sell.ads.AdmobHelp;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SplitActivity extends AudioPlayActivity implements ISplitView {
    private SplitPresenter splitPresenter;

    private ImageView backView;
    private ImageView saveView;
    private TextView playView;
    private ImageView myCreationsView;
    private ImageView selectAudioView;

    private TextView titleView;
    private TextView durationView;
    private TextView pathView;
    private TextView selectedView;
    private SeekBar splitSeekBar;

    /**
     * Every button shares this listener; the view id alone decides the action in
     * splitPresenter.onViewClicked.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            splitPresenter.onViewClicked(v.getId());
        }
    };

    private SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // fromUser is ignored, and SeekBar also reports progress set from code, so
            // setSplitSeekBarProgress reaches the presenter here too.
            splitPresenter.onProgressChanged(progress);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    @Override
    public void initUI() {
        super.initUI();

        // The layout must be set before the findViewById calls below, or those lookups return
        // null.
        setContentView(R.layout.activity_split);


        AdmobHelp.getInstance().loadBanner(this);


        backView = findViewById(R.id.back_view);
        backView.setOnClickListener(onClickListener);

        saveView = findViewById(R.id.save_view);
        saveView.setOnClickListener(onClickListener);

        titleView = findViewById(R.id.title_view);
        durationView = findViewById(R.id.duration_view);
        pathView = findViewById(R.id.path_view);
        selectedView = findViewById(R.id.selected_view);
        splitSeekBar = findViewById(R.id.split_seek_bar);
        splitSeekBar.setOnSeekBarChangeListener(onSeekBarChangeListener);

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

        // The presenter is created before registering with the bus, so an event delivered to
        // onSplitSelectAudioEvent finds it non-null.
        splitPresenter = new SplitPresenter(this);
        splitPresenter.initData(getIntent());

        Bus.registerEventFor(this);
    }

    /**
     * Delivered on the main thread, so the presenter may update views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSplitSelectAudioEvent(SplitSelectAudioEvent splitSelectAudioEvent) {
        splitPresenter.onSplitSelectAudioEvent(splitSelectAudioEvent);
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
     * The value becomes the seek bar maximum, whatever the parameter name says.
     */
    @Override
    public void setSplitSeekBarMaxProgress(int percent) {
        splitSeekBar.setMax(percent);
    }

    @Override
    public void setSplitSeekBarProgress(int progress) {
        splitSeekBar.setProgress(progress);
    }

    @Override
    public void setSelected(String selected) {
        selectedView.setText(selected);
    }

    @Override
    public float getSplitTime() {
        // Treats progress as thousandths: 45300 returns 45.3f.
        return splitSeekBar.getProgress()/1000f;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with Bus.registerEventFor in initData so that no events reach a destroyed
        // activity.
        Bus.unregisterEventFor(this);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers pass a non-Activity context such as the application
     * context; the Audio goes under the "AUDIO" extra key, the same key SpeedPresenter.initData
     * reads.
     */
    public static void start(Context context, Audio audio) {
        Intent intent = new Intent(context, SplitActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("AUDIO", audio);
        context.startActivity(intent);
    }

}
