/*
 * Screen that hosts the remove view. initUI inflates the layout, loads a banner and wires the
 * buttons and the range bar to listeners that pass everything to a RemovePresenter. The
 * IRemoveView setters let that presenter write labels and bar positions back. initData creates the
 * presenter from the launch intent, and the listeners dereference removePresenter, so they rely on
 * initData having run.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.remove;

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
import com.cytavio.audioeditor.mp3editor.musiceditor.play.AudioPlayActivity;
import com.cytavio.audioeditor.mp3editor.musiceditor.remove.event.RemoveSelectAudioEvent;
import com.cytavio.audioeditor.mp3editor.musiceditor.remove.presenter.RemovePresenter;
import com.cytavio.audioeditor.mp3editor.musiceditor.select.bean.Audio;
import com.snteam.sell.ads.AdmobHelp;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RemoveActivity extends AudioPlayActivity implements IRemoveView {

    private RemovePresenter removePresenter;

    private ImageView backView;

    private ImageView saveView;

    private TextView titleView;

    private TextView durationView;

    private TextView pathView;

    private TextView startDurationView;

    private RangeSeekBar removeSeekBar;

    private TextView endDurationView;

    private TextView playView;

    private ImageView myCreationsView;

    private ImageView selectAudioView;

    @Override
    public void initUI() {
        super.initUI();
        setContentView(R.layout.activity_remove);

        AdmobHelp.getInstance().loadBanner(this);

        backView = findViewById(R.id.back_view);
        backView.setOnClickListener(onClickListener);

        saveView = findViewById(R.id.save_view);
        saveView.setOnClickListener(onClickListener);

        titleView = findViewById(R.id.title_view);

        durationView = findViewById(R.id.duration_view);

        pathView = findViewById(R.id.path_view);

        startDurationView = findViewById(R.id.start_duration_view);

        removeSeekBar = findViewById(R.id.remove_seek_bar);
        removeSeekBar.setOnRangeChangedListener(onRangeChangedListener);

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

        // The launch intent is passed whole; start stores the audio in it under the AUDIO extra.
        removePresenter = new RemovePresenter(this);
        removePresenter.initData(getIntent());

        // Registering only after the presenter exists means onRemoveSelectAudioEvent never meets a
        // null presenter.
        Bus.registerEventFor(this);
    }

    /**
     * One shared listener for all five clickable views; the presenter tells them apart by view id.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            removePresenter.onViewClicked(v.getId());
        }
    };

    private OnRangeChangedListener onRangeChangedListener = new OnRangeChangedListener() {

        @Override
        public void onRangeChanged(RangeSeekBar seekBar, float leftValue, float rightValue, boolean isFromUser) {
            removePresenter.onRemoveRangeChanged(leftValue, rightValue);
        }

        // Touch start and stop need no handling; only the resulting values matter.
        @Override
        public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

        }

        @Override
        public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {

        }
    };

    /**
     * Delivered on the main thread whatever thread posted the event, so the presenter may update
     * views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRemoveSelectAudioEvent(RemoveSelectAudioEvent event) {
        removePresenter.onRemoveSelectAudioEvent(event);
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

    @Override
    public void setRemoveRange(float min, float max) {
        // Any exception from setRange is handed to CommonException.crash instead of propagating
        // out of this setter; setRemoveValue has no such guard.
        try {
            removeSeekBar.setRange(min, max);
        } catch (Exception e) {
            CommonException.crash(e);
        }
    }

    @Override
    public void setRemoveValue(float from, float to) {
        removeSeekBar.setValue(from, to);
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
    public void onDestroy() {
        super.onDestroy();
        Bus.unregisterEventFor(this);
        removePresenter.onDestroy();
    }

    /**
     * Launches the screen with the audio under the AUDIO extra; FLAG_ACTIVITY_NEW_TASK lets the
     * context be one that is not an Activity. Audio must be Serializable or Parcelable for
     * putExtra to accept it.
     */
    public static void start(Context context, Audio audio) {
        Intent intent = new Intent(context, RemoveActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("AUDIO", audio);
        context.startActivity(intent);
    }
}
