/*
 * Runs the video preview dialog in the same way as the audio one, without a speed setting.
 * initData fills the view from the Video bean and prepares a VideoProgressPlayer. Each player
 * event is posted to a main-looper handler before it touches the view. Preparation starts
 * playback, ticks update the seek bar and the start-time label, and errors and completion both
 * dismiss. Clicks, seek-bar drags and onDismiss are passed on to the player.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.play.presenter;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.cytavio.audioeditor.mp3editor.musiceditor.MusicEditorApplication;
import com.cytavio.audioeditor.mp3editor.musiceditor.R;
import com.cytavio.audioeditor.mp3editor.musiceditor.common.DurationFormatter;
import com.cytavio.audioeditor.mp3editor.musiceditor.common.SizeFormatter;
import com.cytavio.audioeditor.mp3editor.musiceditor.play.player.VideoProgressPlayer;
import com.cytavio.audioeditor.mp3editor.musiceditor.play.view.IVideoPlayDialogView;
import com.cytavio.audioeditor.mp3editor.musiceditor.select.bean.Video;

/**
 * 视频播放Dialog Presenter
 */
public class VideoPlayDialogPresenter {
    private IVideoPlayDialogView videoPlayDialogView;
    private Video video;
    private VideoProgressPlayer videoProgressPlayer;
    /**
     * Every event is posted to handler, which is assigned in the constructor; it is only read once
     * the player fires an event, after construction.
     */
    private VideoProgressPlayer.Callback videoProgressPlayerCallback = new VideoProgressPlayer.Callback() {

        @Override
        public void onStart() {

        }

        // Playback begins as soon as preparation finishes, and the view switches to its playing
        // state.
        @Override
        public void onPrepared() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    videoProgressPlayer.play();
                    videoPlayDialogView.setPlay();
                }
            });
        }

        // Milliseconds from the player's current position, shown on the seek bar, whose maximum is
        // video.getDuration(), and in the start-time label.
        @Override
        public void onProgress(final int time) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    videoPlayDialogView.setSeekBarProgress(time);
                    videoPlayDialogView.setStartTime(DurationFormatter.format(time));
                }
            });
        }

        // Reuses the audio error string; the specific code in what is discarded.
        @Override
        public void onError(final int what) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(MusicEditorApplication.applicationContext(), R.string.audio_play_play_error, Toast.LENGTH_LONG).show();
                    videoPlayDialogView.doDismiss();
                }
            });
        }

        @Override
        public void onCompletion() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    videoPlayDialogView.doDismiss();
                }
            });
        }
    };
    private String outputFormat;
    private Handler handler;

    public VideoPlayDialogPresenter(IVideoPlayDialogView videoPlayDialogView, Video video, String outputFormat) {
        this.videoPlayDialogView = videoPlayDialogView;
        this.video = video;
        this.outputFormat = outputFormat;
        // Main-looper handler, so runnables posted from player callbacks always run on the UI
        // thread.
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * A null video or empty path dismisses immediately and creates no player; the click and seek
     * handlers expect one to exist.
     */
    public void initData() {
        if (video == null) {
            videoPlayDialogView.doDismiss();
            return;
        }

        String path = video.getPath();

        if (TextUtils.isEmpty(path)) {
            videoPlayDialogView.doDismiss();
            return;
        }

        videoPlayDialogView.setCover(video.getPath());
        videoPlayDialogView.setTitle(video.getTitle());

        String size = SizeFormatter.format(video.getSize());
        String duration = DurationFormatter.format(video.getDuration());
        // Size, duration and output format separated by three spaces each.
        String description = String.format("%s   %s   %s", size, duration, outputFormat);

        videoPlayDialogView.setDescription(description);
        videoPlayDialogView.setSeekBarMax(video.getDuration());
        videoPlayDialogView.setSeekBarProgress(0);

        videoPlayDialogView.setStartTime(DurationFormatter.format(0));
        videoPlayDialogView.setEndTime(duration);

        // The callback and path are set before prepare() so that errors raised inside prepare()
        // already reach the presenter.
        videoProgressPlayer = new VideoProgressPlayer();
        videoProgressPlayer.setCallback(videoProgressPlayerCallback);
        videoProgressPlayer.setPath(path);
        videoProgressPlayer.prepare();
    }

    public void onViewClicked(int viewId) {
        if (viewId == R.id.play_pause_view) {
            onPlayPauseClicked();
        } else if (viewId == R.id.root_layout) {
            onRootClicked();
        }
    }

    private void onRootClicked() {
        videoPlayDialogView.doDismiss();
    }

    /**
     * Nothing happens before preparation; afterwards the current playing state picks pause or
     * resume, and the view icon follows.
     */
    private void onPlayPauseClicked() {
        if (!videoProgressPlayer.isPrepared()) {
            return;
        }

        if (videoProgressPlayer.isPlaying()) {
            videoProgressPlayer.pause();
            videoPlayDialogView.setPause();
        } else {
            videoProgressPlayer.resume();
            videoPlayDialogView.setPlay();
        }
    }

    /**
     * fromUser filters out the seek-bar updates made by onProgress, so only user drags seek.
     */
    public void onProgressChanged(int progress, boolean fromUser) {
        if (fromUser) {
            videoProgressPlayer.seekTo(progress);
            videoPlayDialogView.setStartTime(DurationFormatter.format(progress));
        }
    }

    public void onDismiss() {
        // Null when initData closed the view before making a player.
        if (videoProgressPlayer != null) {
            videoProgressPlayer.release();
        }
    }
}
