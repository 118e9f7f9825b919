/*
 * Wraps one MediaPlayer that plays an audio file from a path, reporting preparation, start,
 * completion and errors through a single Callback. Callers set the path and the callback, call
 * prepare, which loads asynchronously, and call play once onPrepared arrives. The prepared and
 * paused flags gate every operation on the player. release drops the player and resets both flags,
 * and prepare releases any earlier player before it builds a new one.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.play.player;

import android.media.MediaPlayer;
import android.text.TextUtils;

import com.cytavio.audioeditor.mp3editor.musiceditor.common.CommonException;
import com.cytavio.audioeditor.mp3editor.musiceditor.play.util.PlayConstants;

import java.io.File;

public class AudioPlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener {

    /**
     * Null until prepare runs and again after release; a new instance is built on each prepare.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Set only in onPrepared and cleared in release; while false the getters return -1 and seekTo
     * does nothing.
     */
    private boolean prepared;
    /**
     * Blocks play, but not resume, from starting the player; cleared by resume and release.
     */
    private boolean paused;
    private String path;

    private Callback callback;

    public void prepare() {
        // A null or empty path reports ERROR_PATH_DOES_NOT_EXIST and leaves any current player
        // untouched.
        if (TextUtils.isEmpty(path)) {
            if (callback != null) {
                callback.onError(PlayConstants.ERROR_PATH_DOES_NOT_EXIST);
            }
            return;
        }
        // Frees the previous player and resets the flags, so a repeated prepare does not keep an
        // old MediaPlayer or report prepared before the new source is ready.
        release();
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(path);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnErrorListener(this);
            // Returns at once; readiness comes later through onPrepared and load failures through
            // onError.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            // The crash report joins the message, path, whether the file exists and its length
            // with slashes, e.g. message/path/false/0 for a missing file.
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
        // Returning true marks the error as handled, so MediaPlayer does not go on to call
        // onCompletion; the framework's what code is passed on as the error code.
        if (callback == null) {
            return true;
        }
        callback.onError(what);
        return true;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (callback != null) {
            callback.onCompletion();
        }
    }

    public void play() {
        try {
            // Does nothing until prepared or while paused, so an early play call is ignored
            // without an error.
            if (mediaPlayer != null && prepared && !paused) {
                mediaPlayer.start();
                if (callback != null) {
                    callback.onStart();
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
    }

    public void resume() {
        // With no prepared player, resume falls back to prepare, which rebuilds even a player that
        // is still preparing; the direct start path does not report onStart.
        paused = false;
        if (mediaPlayer != null && prepared) {
            mediaPlayer.start();
        } else {
            prepare();
        }
    }

    /**
     * -1 marks the not-prepared case; otherwise MediaPlayer gives the length in milliseconds.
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

    /**
     * Can be called more than once: a second call finds mediaPlayer null and only resets the
     * flags.
     */
    public void release() {
        this.prepared = false;
        this.paused = false;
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
     * onError receives either a PlayConstants code from this class or the framework's what value.
     */
    public interface Callback {

        void onPrepared();

        void onError(int errorCode);

        void onStart();

        void onCompletion();
    }
}
