/*
 * Full-screen video player dialog that binds its layout views and hands taps and seek bar changes
 * to a VideoPlayDialogPresenter, which drives the display back through the IVideoPlayDialogView
 * setters. The constructor builds the presenter, binds the views, then calls the presenter's
 * initData, and that order matters because the setters need the bound views. Dismissal by any
 * route is reported to the presenter through onDismiss.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.play.view;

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
import com.cytavio.audioeditor.mp3editor.musiceditor.play.presenter.VideoPlayDialogPresenter;
import com.cytavio.audioeditor.mp3editor.musiceditor.select.bean.Video;

/**
 * 视频播放对话框
 */
public class VideoPlayDialog extends Dialog implements IVideoPlayDialogView, DialogInterface.OnDismissListener {
    private RelativeLayout rootLayout;//根view
    private ImageView coverView;//封面
    private TextView titleView;//标题
    private TextView descriptionView;//描述
    private ImageView playPauseView;//开始/停止
    private SeekBar playSeekBar;//进度条
    private TextView startTimeView;//开始时间
    private TextView endTimeView;//结束时间
    /**
     * Assigned in the constructor ahead of init(), since initData() and both listeners call it.
     */
    private VideoPlayDialogPresenter videoPlayDialogPresenter;//presenter
    private View.OnClickListener onClickListener = new View.OnClickListener() {//点击事件监听器
        @Override
        public void onClick(View v) {
            // Both the root layout and the play button send only their id, and the presenter
            // branches on it.
            videoPlayDialogPresenter.onViewClicked(v.getId());
        }
    };
    private SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Programmatic setSeekBarProgress calls also land here with fromUser false, which lets
            // the presenter ignore its own updates.
            videoPlayDialogPresenter.onProgressChanged(progress, fromUser);
        }

        // Only progress changes are forwarded; touch start and stop do nothing.
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    /**
     * 构造方法
     *
     * @param context   context
     * @param video     视频
     * @param coverPath 封面
     */
    public VideoPlayDialog(Context context, Video video, String coverPath) {
        super(context, R.style.CommonDialogStyle);
        videoPlayDialogPresenter = new VideoPlayDialogPresenter(this, video, coverPath);
        // Views are bound in initUI before the presenter pushes data in initData, otherwise the
        // setters would hit null fields.
        init();
    }

    /**
     * init the dialog
     */
    private void init() {
        initUI();
        initData();
    }

    /**
     * inflate the dialog layout
     */
    private void initUI() {
        setContentView(R.layout.video_play_dialog);
        rootLayout = findViewById(R.id.root_layout);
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
        // Routes every dismissal, including back presses and doDismiss(), to the presenter's
        // onDismiss.
        setOnDismissListener(this);
    }

    /**
     * init the data
     */
    private void initData() {
        videoPlayDialogPresenter.initData();
    }

    @Override
    public void show() {
        super.show();
        // After super.show() the window is stretched to match the parent in both directions, so it
        // fills the screen.
        android.view.WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = android.view.WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(layoutParams);
    }

    @Override
    public void doDismiss() {
        // Calling this when the dialog is already hidden does nothing, and a failure in dismiss()
        // goes to CommonException.crash.
        if (isShowing()) {
            try {
                dismiss();
            } catch (Exception e) {
                CommonException.crash(e);
            }
        }
    }

    @Override
    public void setCover(String coverPath) {
        // Unlike the audio dialog, the raw path string is given to Glide directly, loaded with the
        // application context and shown over the default cover placeholder.
        Glide.with(MusicEditorApplication.applicationContext())
                .load(coverPath)
                .apply(new RequestOptions().placeholder(R.mipmap.select_audio_cover_default))
                .into(coverView);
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
        // The SeekBar caps progress at this maximum.
        playSeekBar.setMax(max);
    }

    @Override
    public void setSeekBarProgress(int seekBarProgress) {
        playSeekBar.setProgress(seekBarProgress);
    }

    @Override
    public void setPause() {
        // The play_play image is shown while paused, and play_pause while playing.
        playPauseView.setImageResource(R.mipmap.play_play);
    }

    @Override
    public void setPlay() {
        playPauseView.setImageResource(R.mipmap.play_pause);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        videoPlayDialogPresenter.onDismiss();
    }
}
