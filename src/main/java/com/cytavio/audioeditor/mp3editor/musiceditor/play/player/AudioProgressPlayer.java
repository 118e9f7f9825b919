/*
 * Plays an audio file through one MediaPlayer and, while it plays, reports the current position
 * through Callback.onProgress on each tick of a CommonTimer. Callers set the path and the
 * callback, call prepare, which loads asynchronously and creates a fresh timer, then call play
 * after onPrepared. play starts the timer, and pause and release cancel it. The prepared and
 * paused flags gate every player operation, and speed, volume and playing-state controls sit on
 * top.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.play.player;

import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;
import android.text.TextUtils;

import com.cytavio.audioeditor.mp3editor.musiceditor.common.CommonException;
import com.cytavio.audioeditor.mp3editor.musiceditor.common.CommonTimer;
import com.cytavio.audioeditor.mp3editor.musiceditor.play.util.PlayConstants;

import java.io.File;

public class AudioProgressPlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener, CommonTimer.Callback {

    private MediaPlayer mediaPlayer;
    /**
     * Set only in onPrepared and cleared in release; getters return -1, and seekTo and onTime do
     * nothing while it is false.
     */
    private boolean prepared;
    /**
     * Blocks play, but not resume, from starting the player; cleared by resume and release.
     */
    private boolean paused;
    private String path;

    private Callback callback;
    /**
     * Recreated on each prepare that gets past setDataSource, with this object as its callback;
     * started with the player and cancelled on pause and release.
     */
    private CommonTimer progressTimer;

    public void prepare() {
        // A null or empty path reports ERROR_PATH_DOES_NOT_EXIST and leaves the current player and
        // timer untouched.
        if (TextUtils.isEmpty(path)) {
            if (callback != null) {
                callback.onError(PlayConstants.ERROR_PATH_DOES_NOT_EXIST);
            }
            return;
        }
        // Also cancels the old timer before a new one replaces it.
        release();
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(path);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.prepareAsync();
            // Created only after prepareAsync is accepted, so if setDataSource throws,
            // progressTimer keeps the timer that release already cancelled, or null.
            progressTimer = new CommonTimer();
            progressTimer.setCallback(this);
        } catch (Exception e) {
            // The crash report joins the message, path, file existence and length with slashes,
            // e.g. message/path/false/0 for a missing file.
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append(e.getMessage());
            stringBuffer.append("/");
            stringBuffer.append(path);

            File file = new File(path);
            stringBuffer.append("/");
            stringBuffer.append(file.exists());
            stringBuffer.append("/");
            stringBuffer.append(file.length());

            CommonException.crash(new Exception(stringBuffer.toString()));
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
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion.
        if (callback == null) {
            return true;
        }
        callback.onError(what);
        return true;
    }

    @Override
    public void onTime() {
        if (mediaPlayer != null && prepared && callback != null) {
            callback.onProgress(getCurrentPosition());
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (callback != null) {
            callback.onCompletion();
        }
    }

    public void play() {
        try {
            // Ignored until prepared or while paused, and the timer starts only when the player
            // actually starts.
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
        this.paused = true;
        // A player still preparing, or prepared and not started, cannot pause; paused keeps it
        // from starting.
        if (mediaPlayer != null && prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        // The timer is cancelled even when the player was not playing, so no progress ticks arrive
        // while paused.
        if (progressTimer != null) {
            progressTimer.cancel();
        }
    }

    public void resume() {
        // Restarts the timer together with the player; when nothing is prepared it falls back to
        // prepare, whose new timer starts only on a later play.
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
     * -1 marks the not-prepared case; otherwise the length is in milliseconds.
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

    public void setSpeed(float speed) {
        // PlaybackParams needs API 23; on older versions, or with no player yet, nothing changes.
        // Speed is a multiplier, e.g. 1.5f plays half again as fast, and any failure goes to
        // CommonException.crash instead of being thrown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && mediaPlayer != null) {
            try {
                PlaybackParams playbackParams = mediaPlayer.getPlaybackParams();
                playbackParams.setSpeed(speed);
                mediaPlayer.setPlaybackParams(playbackParams);
            } catch (Exception e) {
                CommonException.crash(e);
            }
        }
    }

    public void setVolume(float volume) {
        if (mediaPlayer != null) {
            try {
                // The same value goes to the left and right channels, on MediaPlayer's 0.0 to 1.0
                // scale.
                mediaPlayer.setVolume(volume, volume);
            } catch (Exception e) {
                CommonException.crash(e);
            }
        }
    }

    public boolean isPrepared() {
        return prepared;
    }

    public boolean isPlaying() {
        // Asks MediaPlayer rather than the paused flag, so the result is false while preparing and
        // after playback completes.
        if (mediaPlayer != null) {
            return mediaPlayer.isPlaying();
        }
        return false;
    }

    /**
     * The timer is cancelled before the player is released so onTime stops firing; the timer
     * object itself is kept.
     */
    public void release() {
        this.prepared = false;
        this.paused = false;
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

    /**
     * onProgress carries getCurrentPosition in milliseconds, once per timer tick while playing.
     */
    public interface Callback {

        void onPrepared();

        void onError(int errorCode);

        void onStart();

        void onProgress(int progress);

        void onCompletion();
    }
}
