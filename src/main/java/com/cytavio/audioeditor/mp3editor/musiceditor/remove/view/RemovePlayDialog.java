/*
 * Full-screen dialog that shows one audio item with a cover, title, description, time labels, a
 * seek bar and a play/pause button, and hands its behaviour to a RemovePlayPresenter built from
 * the audio and a start and end time. The presenter pushes state in through the IRemovePlayView
 * setters. The dialog sends clicks, seek bar changes and dismissal back to the presenter.
 * Construction creates the presenter, then binds the views, then asks the presenter to fill them.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.remove.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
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
import com.cytavio.audioeditor.mp3editor.musiceditor.remove.presenter.RemovePlayPresenter;
import com.cytavio.audioeditor.mp3editor.musiceditor.select.bean.Audio;

public class RemovePlayDialog extends Dialog implements IRemovePlayView, DialogInterface.OnDismissListener {
    private RelativeLayout rootLayout;
    private ImageView coverView;
    private TextView titleView;
    private TextView descriptionView;
    private ImageView playPauseView;
    private SeekBar playSeekBar;
    private TextView startTimeView;
    private TextView endTimeView;

    private RemovePlayPresenter removePlayPresenter;

    /**
     * The presenter is created before init() because initData() calls it right away. The view
     * fields are still null while the presenter constructor runs, so a setter call from there
     * would fail.
     */
    public RemovePlayDialog(Context context, Audio audio, int audioStartTime, int audioEndTime) {
        super(context, R.style.CommonDialogStyle);
        removePlayPresenter = new RemovePlayPresenter(this, audio, audioStartTime, audioEndTime);

        init();
    }

    /**
     * initUI must run before initData: the presenter's initData writes through setters into views
     * that initUI looks up, and the reverse order would hit null fields.
     */
    private void init() {
        initUI();
        initData();
    }

    private void initUI() {
        setContentView(R.layout.audio_play_dialog);
        rootLayout = findViewById(R.id.root_layout);
        // The root layout and the play/pause button share one listener, so the presenter must tell
        // them apart by the view id it receives.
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

        // Registering itself means every dismissal, whether by doDismiss or by any other path,
        // reaches the presenter's onDismiss.
        setOnDismissListener(this);
    }

    private void initData() {
        removePlayPresenter.initData();
    }

    @Override
    public void show() {
        super.show();
        // After each show the window size is set to MATCH_PARENT both ways, so the dialog covers
        // the whole screen.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
    }

    @Override
    public void doDismiss() {
        // The isShowing guard makes repeated calls harmless. An exception from dismiss is passed
        // to CommonException.crash instead of propagating to the presenter.
        if (isShowing()) {
            try {
                dismiss();
            } catch (Exception e) {
                CommonException.crash(e);
            }
        }
    }

    @Override
    public void setCover(String cover) {
        // Glide is bound to the application context, not the dialog's, so the request follows the
        // application lifecycle. The placeholder mipmap stays until the cover loads.
        Glide.with(MusicEditorApplication.applicationContext())
                .load(new AudioCover(cover))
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
        playSeekBar.setMax(max);
    }

    @Override
    public void setSeekBarProgress(int progress) {
        playSeekBar.setProgress(progress);
    }

    @Override
    public void setPause() {
        // The icon is the opposite of the method name: setPause shows the play_play image and
        // setPlay shows the play_pause image.
        playPauseView.setImageResource(R.mipmap.play_play);
    }

    @Override
    public void setPlay() {
        playPauseView.setImageResource(R.mipmap.play_pause);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        removePlayPresenter.onDismiss();
    }

    /**
     * Field initializers run before the constructor body, so this listener already exists when
     * initUI attaches it. The presenter field is read at click time.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            removePlayPresenter.onViewClicked(v.getId());
        }
    };

    private SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // The fromUser flag is passed on because setSeekBarProgress also triggers this
            // callback, with fromUser false. That lets the presenter tell a user drag from its own
            // progress updates. Touch start and stop are ignored.
            removePlayPresenter.onProgressChanged(progress, fromUser);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };
}
