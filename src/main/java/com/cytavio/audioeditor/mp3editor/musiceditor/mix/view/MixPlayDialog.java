/*
 * Full-screen dialog that hands the two audios, the duration mode and the raw volumes to a
 * MixPlayPresenter and shows the state it reports. Clicks on the root layout or the play button,
 * and seek-bar changes, are forwarded to the presenter, which updates the dialog through the
 * IMixPlayView setters. Every dismissal, by any route, reaches the presenter through onDismiss.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.mix.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cytavio.audioeditor.mp3editor.musiceditor.R;
import com.cytavio.audioeditor.mp3editor.musiceditor.common.CommonException;
import com.cytavio.audioeditor.mp3editor.musiceditor.mix.presenter.MixPlayPresenter;
import com.cytavio.audioeditor.mp3editor.musiceditor.select.bean.Audio;

public class MixPlayDialog extends Dialog implements IMixPlayView, DialogInterface.OnDismissListener {

    private MixPlayPresenter mixPlayPresenter;

    private RelativeLayout rootLayout;
    private ImageView playPauseView;
    private SeekBar playSeekBar;
    private TextView startTimeView;
    private TextView endTimeView;

    public MixPlayDialog(Context context, Audio audio1, Audio audio2,
                         String duration, int volume1, int volume2) {
        super(context, R.style.CommonDialogStyle);
        // The presenter is created before init so initData has something to call; it receives this
        // dialog before any widget is found.
        mixPlayPresenter = new MixPlayPresenter(this, audio1, audio2, duration, volume1, volume2);
        init();
    }

    /**
     * initUI must run before initData, since setters the presenter calls during its setup need the
     * widgets found there.
     */
    private void init() {
        initUI();
        initData();
    }

    private void initUI() {
        setContentView(R.layout.mix_play_dialog);
        rootLayout = findViewById(R.id.root_layout);
        // Taps on the backdrop also go to the presenter, which decides by view id what to do.
        rootLayout.setOnClickListener(this.onClickListener);
        playPauseView = findViewById(R.id.play_pause_view);
        playPauseView.setOnClickListener(this.onClickListener);
        playSeekBar = findViewById(R.id.play_seek_bar);
        playSeekBar.setOnSeekBarChangeListener(this.onSeekBarChangeListener);
        startTimeView = findViewById(R.id.start_time_view);
        endTimeView = findViewById(R.id.end_time_view);
        // Registering itself catches every dismissal, whether from doDismiss, the back key or
        // MixPresenter closing an old preview.
        setOnDismissListener(this);
    }

    private void initData() {
        mixPlayPresenter.initData();
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mixPlayPresenter.onViewClicked(v.getId());
        }
    };

    private SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // fromUser is false for changes made through setSeekBarProgress, so the presenter can
            // tell a user drag from its own updates.
            mixPlayPresenter.onProgressChanged(progress, fromUser);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    @Override
    public void show() {
        super.show();
        // After showing, the window is sized to fill the screen in both directions.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(layoutParams);
    }

    @Override
    public void doDismiss() {
        // Does nothing when already hidden; an exception from dismiss goes to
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
    public void setStartTime(String time) {
        startTimeView.setText(time);
    }

    @Override
    public void setEndTime(String time) {
        endTimeView.setText(time);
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
        // The icon shows the next action: the paused state displays play and the playing state
        // displays pause.
        playPauseView.setImageResource(R.mipmap.play_play);
    }

    @Override
    public void setPlay() {
        playPauseView.setImageResource(R.mipmap.play_pause);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Forwards each dismissal, including one made through doDismiss, to the presenter.
        mixPlayPresenter.onDismiss();
    }
}
