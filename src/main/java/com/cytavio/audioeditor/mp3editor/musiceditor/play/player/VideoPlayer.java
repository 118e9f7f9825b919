/*
 * Drives one MediaPlayer for a video file path through a prepare, play, pause, resume and release
 * cycle, with a Callback for preparation, start, completion and errors. prepare releases any
 * earlier player and loads the new one asynchronously. play starts only once onPrepared has set
 * the prepared flag and no pause is pending.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.play.player;

import android.media.MediaPlayer;
import android.text.TextUtils;

import com.cytavio.audioeditor.mp3editor.musiceditor.common.CommonException;
import com.cytavio.audioeditor.mp3editor.musiceditor.play.util.PlayConstants;

import java.io.File;

public class VideoPlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener {

    private MediaPlayer mediaPlayer;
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
        // Frees the previous player and resets both flags before the new source loads.
        release();
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(path);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnErrorListener(this);
            // Returns at once; readiness comes through onPrepared and load failures through
            // onError.
            mediaPlayer.prepareAsync();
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
    public void onCompletion(MediaPlayer mp) {
        if (callback != null) {
            callback.onCompletion();
        }
    }

    public void play() {
        try {
            // Ignored until prepared or while paused, so an early play call has no effect.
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
        // Set first, so a later play call is ignored until resume clears it.
        this.paused = true;
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    public void resume() {
        // Without a prepared player it falls back to prepare, rebuilding even one still preparing;
        // the direct start path does not report onStart.
        paused = false;
        if (mediaPlayer != null && prepared) {
            mediaPlayer.start();
        } else {
            prepare();
        }
    }

    public int getDuration() {
        if (mediaPlayer != null && prepared) {
            return mediaPlayer.getDuration();
        }
        // -1 marks the not-prepared case; otherwise the value is in milliseconds.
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
     * A second call finds mediaPlayer null and only resets the flags.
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
