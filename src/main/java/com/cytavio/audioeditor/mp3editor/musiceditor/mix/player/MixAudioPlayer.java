/*
 * Plays two audio files at the same time with two MediaPlayer instances, and reports them ready
 * only when both have finished async preparation. prepare() checks both paths, releases any
 * earlier players, and starts async preparation of each one; each prepared listener sets its own
 * flag, and the shared onPrepared forwards to the callback once both flags are set. play and
 * resume start both tracks and the CommonTimer, whose ticks report the further position as
 * progress. pause sets a flag that blocks play and changes how seekTo behaves, and release tears
 * down both players. Errors and completion of each track go to separate callback methods.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.mix.player;

import android.media.MediaPlayer;
import android.text.TextUtils;

import com.cytavio.audioeditor.mp3editor.musiceditor.common.CommonException;
import com.cytavio.audioeditor.mp3editor.musiceditor.common.CommonTimer;
import com.cytavio.audioeditor.mp3editor.musiceditor.play.util.PlayConstants;

import java.io.File;

public class MixAudioPlayer {

    private MediaPlayer audio1Player;
    /**
     * Set only by the prepared listener and cleared by release, so it stays false for a player
     * whose setDataSource or prepareAsync threw.
     */
    private boolean audio1Prepared;
    private String audio1Path;
    private MediaPlayer audio2Player;
    private boolean audio2Prepared;
    private String audio2Path;
    private CommonTimer progressTimer;
    /**
     * Set by pause and cleared by resume and release; while true, play does nothing and seekTo
     * only moves positions.
     */
    private boolean paused;

    private Callback callback;

    /**
     * Receives events from both tracks; error codes are either MediaPlayer's what value or a
     * PlayConstants code sent by this class, and progress is in milliseconds.
     */
    public interface Callback {
        void onPrepared();

        void onProgress(int time);

        void onAudio1Error(int what);

        void onAudio1Completion();

        void onAudio2Error(int what);

        void onAudio2Completion();

    }

    private MediaPlayer.OnCompletionListener audio1CompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            if (callback != null) {
                callback.onAudio1Completion();
            }
        }
    };

    /**
     * Returning true marks the error as handled, so MediaPlayer does not also call the completion
     * listener; true is returned even when no callback is set.
     */
    private MediaPlayer.OnErrorListener audio1ErrorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
            if (callback == null) {
                return true;
            }
            callback.onAudio1Error(what);
            return true;
        }
    };

    /**
     * Both prepared listeners go through the shared onPrepared, so the callback fires once, on
     * whichever track finishes preparing second.
     */
    private MediaPlayer.OnPreparedListener audio1PreparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mediaPlayer) {
            audio1Prepared = true;
            MixAudioPlayer.this.onPrepared();
        }
    };

    private MediaPlayer.OnCompletionListener audio2CompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            if (callback != null) {
                callback.onAudio2Completion();
            }
        }
    };

    private MediaPlayer.OnErrorListener audio2ErrorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
            if (callback == null) {
                return true;
            }
            callback.onAudio2Error(what);
            return true;
        }
    };

    private MediaPlayer.OnPreparedListener audio2PreparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mediaPlayer) {
            audio2Prepared = true;
            MixAudioPlayer.this.onPrepared();
        }
    };

    private CommonTimer.Callback progressTimerCallback = new CommonTimer.Callback() {
        @Override
        public void onTime() {
            // Ticks that come before both players are prepared, or after release has nulled them,
            // report nothing.
            if (audio1Player == null
                    || !audio1Prepared
                    || audio2Player == null
                    || !audio2Prepared
            ) {
                return;
            }
            // E.g. audio1 at 12000 ms and audio2 at 11980 ms reports 12000.
            int currentPosition = Math.max(audio1Player.getCurrentPosition(), audio2Player.getCurrentPosition());
            if (callback != null) {
                callback.onProgress(currentPosition);
            }
        }
    };

    /**
     * Players are created only when both paths are non-empty; an empty audio1 path is reported
     * before audio2 is checked, so at most one path error is sent per call.
     */
    public void prepare() {

        if (TextUtils.isEmpty(audio1Path)) {
            if (callback != null) {
                callback.onAudio1Error(PlayConstants.ERROR_PATH_DOES_NOT_EXIST);
            }
        } else if (TextUtils.isEmpty(audio2Path)) {
            if (callback != null) {
                callback.onAudio2Error(PlayConstants.ERROR_PATH_DOES_NOT_EXIST);
            }
        } else {
            // Releasing first means a repeated prepare does not keep the earlier players, and it
            // also resets both prepared flags and paused.
            release();
            try {
                audio1Player = new MediaPlayer();
                audio1Player.setDataSource(audio1Path);
                audio1Player.setOnPreparedListener(audio1PreparedListener);
                audio1Player.setOnErrorListener(audio1ErrorListener);
                audio1Player.setOnCompletionListener(audio1CompletionListener);
                audio1Player.prepareAsync();
            } catch (Exception exception) {

                // The crash report message joins the exception message, the path, whether the file
                // exists and its length in bytes, separated by slashes.
                final StringBuffer sb = new StringBuffer();
                sb.append(exception.getMessage());

                sb.append("/");
                sb.append(audio1Path);
                final File file = new File(audio1Path);
                sb.append("/");
                sb.append(file.exists());
                sb.append("/");
                sb.append(file.length());


                CommonException.crash(new Exception(sb.toString()));

                // A failing first track is reported but the second is still set up; with one
                // player unprepared, isPrepared stays false and onPrepared never reaches the
                // callback.
                if (callback != null) {
                    callback.onAudio1Error(PlayConstants.ERROR_PREPARE_FAILURE);
                }
            }

            try {
                audio2Player = new MediaPlayer();
                audio2Player.setDataSource(audio2Path);
                audio2Player.setOnPreparedListener(audio2PreparedListener);
                audio2Player.setOnErrorListener(audio2ErrorListener);
                audio2Player.setOnCompletionListener(audio2CompletionListener);
                audio2Player.prepareAsync();
            } catch (Exception exception) {

                final StringBuffer sb = new StringBuffer();
                sb.append(exception.getMessage());

                sb.append("/");
                sb.append(audio2Path);
                final File file = new File(audio2Path);
                sb.append("/");
                sb.append(file.exists());
                sb.append("/");
                sb.append(file.length());


                CommonException.crash(new Exception(sb.toString()));

                if (callback != null) {
                    callback.onAudio2Error(PlayConstants.ERROR_PREPARE_FAILURE);
                }
            }
            // A new timer is made on every call that gets past the path checks, even when a player
            // failed; only play or resume start it.
            progressTimer = new CommonTimer();
            progressTimer.setCallback(progressTimerCallback);
        }
    }

    /**
     * Starts both tracks only when both are prepared and not paused; any exception is reported as
     * an audio1 play failure, whichever player threw.
     */
    public void play() {
        try {
            if (audio1Player == null
                    || !audio1Prepared
                    || audio2Player == null
                    || !audio2Prepared
                    || paused) {
                return;
            }
            audio1Player.start();
            audio2Player.start();

            if (progressTimer != null) {
                progressTimer.start();
            }
        } catch (Exception exception) {
            CommonException.crash(exception);
            if (callback != null) {
                callback.onAudio1Error(PlayConstants.ERROR_PLAY_FAILURE);
            }
        }
    }

    /**
     * Pauses the players only when both exist, but the timer is cancelled either way so progress
     * stops updating.
     */
    public void pause() {
        paused = true;
        if (audio1Player != null && audio2Player != null) {
            audio1Player.pause();
            audio2Player.pause();
        }

        if (progressTimer != null) {
            progressTimer.cancel();
        }
    }

    /**
     * Clears paused first so a later play after re-preparation is not blocked; if either player is
     * missing or unprepared it rebuilds both through prepare instead of starting them.
     */
    public void resume() {
        paused = false;
        if (audio1Player == null
                || !audio1Prepared
                || audio2Player == null
                || !audio2Prepared) {
            prepare();
            return;
        }
        audio1Player.start();
        audio2Player.start();

        if (progressTimer != null) {
            progressTimer.start();
        }
    }

    /**
     * Does nothing until both are prepared; each track is sought only when time is below its own
     * duration, so with durations of 30000 and 20000 ms a seek to 25000 moves only audio1.
     */
    public void seekTo(int time) {
        if (audio1Player == null
                || !audio1Prepared
                || audio2Player == null
                || !audio2Prepared) {
            return;
        }

        if (time < audio1Player.getDuration()) {
            // Starts a finished player before seeking, so seeking also resumes playback; while
            // paused, only the position moves, and resume starts both there.
            if (!paused && !audio1Player.isPlaying()) {
                audio1Player.start();
            }
            audio1Player.seekTo(time);
        }
        if (time < audio2Player.getDuration()) {
            if (!paused && !audio2Player.isPlaying()) {
                audio2Player.start();
            }
            audio2Player.seekTo(time);
        }
    }

    /**
     * Flags are reset before the players are released; the timer is only cancelled, not cleared,
     * so play or resume can start it again unless prepare replaces it.
     */
    public void release() {
        audio1Prepared = false;
        audio2Prepared = false;
        paused = false;
        if (audio1Player != null) {
            audio1Player.release();
            audio1Player = null;
        }
        if (audio2Player != null) {
            audio2Player.release();
            audio2Player = null;
        }

        if (progressTimer != null) {
            progressTimer.cancel();
        }
    }

    /**
     * Called from either prepared listener; the first to finish returns here early because the
     * other flag is still false.
     */
    private void onPrepared() {
        if (!isPrepared()) {
            return;
        }
        if (callback != null) {
            callback.onPrepared();
        }
    }

    public boolean isPrepared() {
        return audio1Prepared && audio2Prepared;
    }

    /**
     * True while either track plays, so after audio1 has ended audio2 still counts as playing.
     */
    public boolean isPlaying() {
        return (audio1Player != null && audio1Player.isPlaying())
                || (audio2Player != null && audio2Player.isPlaying());
    }

    public void setAudio1Path(final String audio1Path) {
        this.audio1Path = audio1Path;
    }

    public void setAudio2Path(final String audio2Path) {
        this.audio2Path = audio2Path;
    }

    public void setCallback(final Callback callback) {
        this.callback = callback;
    }

    /**
     * Applies the same level to the left and right channels; calls made while the player is null
     * are dropped, so volume must be set after prepare has created it.
     */
    public void setAudio1Volume(final float volume) {
        if (audio1Player != null) {
            audio1Player.setVolume(volume, volume);
        }
    }

    public void setAudio2Volume(final float volume) {
        if (audio2Player != null) {
            audio2Player.setVolume(volume, volume);
        }
    }
}
