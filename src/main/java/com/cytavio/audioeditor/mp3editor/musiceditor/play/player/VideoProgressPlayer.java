/*
 * Plays a video file through an Android MediaPlayer and reports its lifecycle and progress to one
 * Callback. A caller sets a path and callback, then calls prepare(). prepare() releases any
 * earlier player and prepares the new one asynchronously. onPrepared sets the prepared flag, and
 * that flag gates play, seek, duration and position. While playing, each onTime tick from a
 * CommonTimer reports the current position, and pause() and release() cancel those ticks. The
 * paused flag blocks play() until resume() clears it, and resume() falls back to prepare() when no
 * prepared player exists.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.play.player;

import android.media.MediaPlayer;
import android.text.TextUtils;

import com.cytavio.audioeditor.mp3editor.musiceditor.common.CommonException;
import com.cytavio.audioeditor.mp3editor.musiceditor.common.CommonTimer;
import com.cytavio.audioeditor.mp3editor.musiceditor.play.util.PlayConstants;

import java.io.File;

/**
 * 视频播放器
 */
public class VideoProgressPlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener, CommonTimer.Callback {
    /**
     * Events are forwarded as the player and timer raise them, so callers that update views post
     * them to their own thread, as the presenters do. onError carries either a MediaPlayer error
     * code or a PlayConstants code.
     */
    public interface Callback {
        void onStart();

        void onPrepared();

        void onProgress(int time);

        void onError(int what);

        void onCompletion();
    }

    private MediaPlayer mediaPlayer;
    private String path;
    private Callback callback;
    /**
     * Set by pause() and cleared by resume() and release(); while it is true, play() does nothing.
     */
    private boolean paused;
    private CommonTimer progressTimer;
    /**
     * True only from onPrepared until the next release(); checked before calls into mediaPlayer,
     * except in isPlaying and release.
     */
    private boolean prepared;

    public VideoProgressPlayer() {

    }

    /**
     * A null or empty path reports ERROR_PATH_DOES_NOT_EXIST and leaves any existing player
     * untouched.
     */
    public void prepare() {
        if (TextUtils.isEmpty(path)) {
            if (callback != null) {
                callback.onError(PlayConstants.ERROR_PATH_DOES_NOT_EXIST);
            }

            return;
        }

        // Frees the previous player and stops its ticks, resetting prepared and paused, so a
        // repeated prepare() starts from a fresh player.
        release();

        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(path);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnErrorListener(this);
            // Returns at once; success arrives later through onPrepared and failure through
            // onError.
            mediaPlayer.prepareAsync();
            // The timer is created here but only started by play() or resume().
            progressTimer = new CommonTimer();
            progressTimer.setCallback(this);
        } catch (Exception e) {
            // Builds a crash message shaped "message/path/exists/length"; for a missing file the
            // last two parts read false and 0.
            StringBuffer buffer = new StringBuffer();
            buffer.append(e.getMessage());
            buffer.append("/");
            buffer.append(path);
            File file = new File(path);
            buffer.append("/");
            buffer.append(file.exists());
            buffer.append("/");
            buffer.append(file.length());
            CommonException.crash(new Exception(buffer.toString()));

            if (callback != null) {
                callback.onError(PlayConstants.ERROR_PREPARE_FAILURE);
            }
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;

        if (callback != null) {
            callback.onPrepared();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (callback == null) {
            return true;
        }

        callback.onError(what);
        return true;
    }

    @Override
    public void onTime() {
        if (mediaPlayer != null && prepared) {
            if (callback != null) {
                callback.onProgress(getCurrentPosition());
            }
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (callback != null) {
            callback.onCompletion();
        }
    }

    /**
     * Needs a prepared, unpaused player; any exception from start() is reported as
     * ERROR_PLAY_FAILURE instead of being thrown.
     */
    public void play() {
        try {
            if (mediaPlayer != null && prepared && !paused) {
                mediaPlayer.start();

                if (callback != null) {
                    callback.onStart();
                }

                if (progressTimer != null) {
                    progressTimer.start();
                }
            }
        } catch (Exception e) {
            CommonException.crash(e);

            if (callback != null) {
                callback.onError(PlayConstants.ERROR_PLAY_FAILURE);
            }
        }
    }

    public void pause() {
        paused = true;

        // As in AudioProgressPlayer, only a playing player is paused.
        if (mediaPlayer != null && prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }

        if (progressTimer != null) {
            progressTimer.cancel();
        }
    }

    /**
     * Clears paused and restarts playback and ticks without calling onStart. With no prepared
     * player it prepares again, and playback then waits for a play() call after onPrepared.
     */
    public void resume() {
        paused = false;

        if (mediaPlayer != null && prepared) {
            mediaPlayer.start();

            if (progressTimer != null) {
                progressTimer.start();
            }
        } else {
            prepare();
        }
    }

    /**
     * Milliseconds as reported by MediaPlayer, or -1 before preparation.
     */
    public int getDuration() {
        if (mediaPlayer != null && prepared) {
            return mediaPlayer.getDuration();
        }

        return -1;
    }

    public int getCurrentPosition() {
        if (mediaPlayer != null && prepared) {
            return mediaPlayer.getCurrentPosition();
        }

        return -1;
    }

    public void seekTo(int position) {
        if (mediaPlayer != null && prepared) {
            mediaPlayer.seekTo(position);
        }
    }

    public boolean isPrepared() {
        return prepared;
    }

    public boolean isPlaying() {
        if (mediaPlayer != null) {
            return mediaPlayer.isPlaying();
        }

        return false;
    }

    /**
     * Resets both flags, stops ticks and frees the MediaPlayer; a second call skips the player
     * step because mediaPlayer is already null.
     */
    public void release() {
        prepared = false;
        paused = false;

        if (progressTimer != null) {
            progressTimer.cancel();
        }

        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }


    public void setPath(String path) {
        this.path = path;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }
}
