/*
 * Shows a full-screen dialog for one Audio between a start and an end time, keeping only widgets
 * while TrimAdvancedPlayPresenter holds the logic. The constructor builds the presenter first,
 * then binds the widgets and asks the presenter to fill them through the ITrimAdvancedPlayView
 * setters. Clicks, seek bar changes and dismissal all flow back to the presenter as view ids or
 * values.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.trim.view;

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
import com.cytavio.audioeditor.mp3editor.musiceditor.select.bean.Audio;
import com.cytavio.audioeditor.mp3editor.musiceditor.trim.presenter.TrimAdvancedPlayPresenter;

public class TrimAdvancedPlayDialog extends Dialog implements ITrimAdvancedPlayView, DialogInterface.OnDismissListener {

    private RelativeLayout rootLayout;
    private ImageView coverView;
    private TextView titleView;
    private TextView descriptionView;
    private ImageView playPauseView;
    private SeekBar playSeekBar;
    private TextView startTimeView;
    private TextView endTimeView;

    private TrimAdvancedPlayPresenter trimAdvancedPlayPresenter;

    /**
     * One listener serves both the root layout and the play/pause button, so the presenter
     * receives only the view id to tell them apart.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            trimAdvancedPlayPresenter.onViewClicked(view.getId());
        }
    };
    /**
     * Only progress changes are forwarded. fromUser goes along with them, which separates a drag
     * from progress set through setSeekBarProgress. Touch start and stop do nothing.
     */
    private SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            trimAdvancedPlayPresenter.onProgressChanged(progress, fromUser);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    };

    /**
     * The presenter must exist before init() runs, because initData and every listener call into
     * it. Since init() runs here, the dialog is already filled before show().
     */
    public TrimAdvancedPlayDialog(Context context, Audio audio, int startTime, int endTime) {
        super(context, R.style.CommonDialogStyle);
        trimAdvancedPlayPresenter = new TrimAdvancedPlayPresenter(this, audio, startTime, endTime);
        init();
    }

    private void init() {
        initUI();
        initData();
    }

    /**
     * setContentView has to come before the findViewById calls, which search the layout it
     * inflates.
     */
    private void initUI() {
        setContentView(R.layout.audio_play_dialog);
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
        // Registering itself means a dismissal from any path, including doDismiss, reaches
        // presenter.onDismiss.
        setOnDismissListener(this);
    }

    /**
     * Runs after initUI because the presenter answers through setters that touch the widgets bound
     * there.
     */
    private void initData() {
        trimAdvancedPlayPresenter.initData();
    }

    /**
     * After showing, the window's layout params are set to MATCH_PARENT in width and height and
     * applied, so the dialog fills the screen.
     */
    @Override
    public void show() {
        super.show();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);
    }

    /**
     * A dismiss on a dialog that is not showing is skipped. An exception thrown by dismiss is
     * passed to CommonException.crash instead of reaching the caller.
     */
    @Override
    public void doDismiss() {
        if (isShowing()) {
            try {
                dismiss();
            } catch (Exception e) {
                CommonException.crash(e);
            }
        }
    }

    /**
     * Wraps the cover string in AudioCover for Glide and loads it with the application context, so
     * the request is tied to the application rather than to the dialog. The placeholder image
     * shows until the load finishes.
     */
    @Override
    public void setCover(String cover) {
        Glide.with(MusicEditorApplication.applicationContext()).load(new AudioCover(cover)).apply(new RequestOptions()
                .placeholder(R.mipmap.select_audio_cover_default)).into(coverView);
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
     * The image names are reversed against the method names. setPause shows play_play, while
     * setPlay below shows play_pause.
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
     * Every dismissal ends here and is handed to the presenter.
     */
    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        trimAdvancedPlayPresenter.onDismiss();
    }
}
