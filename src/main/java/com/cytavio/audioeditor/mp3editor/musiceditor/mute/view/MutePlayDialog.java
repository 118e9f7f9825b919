/*
 * Full-screen dialog that previews an audio clip between a start and an end time, acting as the
 * passive view for MutePlayPresenter. The constructor builds the presenter from the audio and the
 * two times, then inflates the layout and wires the listeners, and finally asks the presenter to
 * fill in the data. Clicks, seek-bar changes and dismissal are all forwarded to the presenter,
 * which calls the IMutePlayView setters back on this dialog.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.mute.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.cytavio.audioeditor.mp3editor.musiceditor.MusicEditorApplication;
import com.cytavio.audioeditor.mp3editor.musiceditor.R;
import com.cytavio.audioeditor.mp3editor.musiceditor.common.CommonException;
import com.cytavio.audioeditor.mp3editor.musiceditor.glide.AudioCover;
import com.cytavio.audioeditor.mp3editor.musiceditor.mute.presenter.MutePlayPresenter;
import com.cytavio.audioeditor.mp3editor.musiceditor.select.bean.Audio;

/**
 * 消除音频弹框播放的界面
 */
public class MutePlayDialog extends Dialog implements IMutePlayView, DialogInterface.OnDismissListener {

    /**
     * Built in the constructor before init runs, so the listeners and initData always find it
     * non-null.
     */
    private MutePlayPresenter mutePlayPresenter;

    private RelativeLayout rootLayout;
    private ImageView coverView;
    private TextView titleView;
    private TextView descriptionView;
    private ImageView playPauseView;
    private SeekBar playSeekBar;
    private TextView startTimeView;
    private TextView endTimeView;

    /**
     * Shared by the root layout and the play/pause button; the presenter tells them apart by view
     * id.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mutePlayPresenter.onViewClicked(v.getId());
        }
    };

    /**
     * Only progress changes are forwarded, with fromUser letting the presenter separate user drags
     * from its own setSeekBarProgress updates; touch start and stop are ignored.
     */
    private SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            mutePlayPresenter.onProgressChanged(progress, fromUser);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    public MutePlayDialog(Context context, Audio currentAudio, int startTime, int endTime) {
        super(context, R.style.CommonDialogStyle);
        // Created before init because initData calls into the presenter; the presenter only keeps
        // this reference until then.
        mutePlayPresenter = new MutePlayPresenter(this, currentAudio, startTime, endTime);
        init();
    }

    /**
     * initUI must run before initData: the presenter's initData may call the setters below, which
     * dereference the views found in initUI.
     */
    private void init() {
        initUI();
        initData();
    }



    private void initUI() {
        setContentView(R.layout.audio_play_dialog);
        rootLayout = findViewById(R.id.root_layout);
        // Taps on the root layout also reach the presenter, under the root_layout id.
        rootLayout.setOnClickListener(onClickListener);

        coverView = findViewById(R.id.cover_view);
        titleView = findViewById(R.id.title_view);
        descriptionView = findViewById(R.id.description_view);
        playPauseView = findViewById(R.id.play_pause_view);
        playPauseView.setOnClickListener(onClickListener);
        playSeekBar = findViewById(R.id.play_seek_bar);
        playSeekBar.setOnSeekBarChangeListener(onSeekBarChangeListener);
        startTimeView = findViewById(R.id.start_time_view);
        endTimeView = findViewById(R.id.end_time_view);
        // Registering the dialog as its own dismiss listener lets the presenter clean up however
        // the dialog closes, by doDismiss, back press or cancel.
        setOnDismissListener(this);
    }

    private void initData() {
        mutePlayPresenter.initData();
    }


    @Override
    public void show() {
        // The size is set after super.show, once the window is shown, so the dialog fills the
        // whole screen.
        super.show();
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(attributes);
    }

    @Override
    public void doDismiss() {
        // Dismisses only a showing dialog; any exception from dismiss is reported through
        // CommonException.crash instead of propagating.
        if (isShowing()) {
            try {
                dismiss();
            } catch (Exception e) {
                CommonException.crash(e);
            }
        }
    }

    @Override
    public void setCover(String path) {
        // Glide is bound to the application context rather than the dialog and loads through the
        // AudioCover model built from the path; the default cover shows until the load finishes.
        Glide.with(MusicEditorApplication.applicationContext()).load(new AudioCover(path)).apply(new RequestOptions().placeholder(R.mipmap.select_audio_cover_default)).into(coverView);
    }

    @Override
    public void setTitle(String title) {
        titleView.setText(title);
    }

    @Override
    public void setDescription(String description) {
        descriptionView.setText(description);
    }

    @Override
    public void setStartTime(String startTime) {
        startTimeView.setText(startTime);
    }

    @Override
    public void setEndTime(String endTime) {
        endTimeView.setText(endTime);
    }

    @Override
    public void setSeekBarMax(int max) {
        playSeekBar.setMax(max);
    }

    @Override
    public void setSeekBarProgress(int progress) {
        playSeekBar.setProgress(progress);
    }

    /**
     * setPause shows the play icon and setPlay the pause icon, so the button always shows the
     * action a tap would take.
     */
    @Override
    public void setPause() {
        playPauseView.setImageResource(R.mipmap.play_play);
    }

    @Override
    public void setPlay() {
        playPauseView.setImageResource(R.mipmap.play_pause);
    }

    /**
     * Fires on every dismissal path and hands cleanup to the presenter.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        mutePlayPresenter.onDismiss();
    }
}
