/*
 * Plays one audio file in a preview dialog and silences it while playback is inside the chosen
 * mute window. initData fills the view with the file's details and builds an AudioProgressPlayer.
 * The player's callback starts playback once prepared, sets the volume on each progress report,
 * and posts every view update to the main thread through the handler. Clicks, seek bar changes and
 * dismissal come in from the view. initData must run before onViewClicked or onProgressChanged,
 * because both use the player that initData creates.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.mute.presenter;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.cytavio.audioeditor.mp3editor.musiceditor.MusicEditorApplication;
import com.cytavio.audioeditor.mp3editor.musiceditor.R;
import com.cytavio.audioeditor.mp3editor.musiceditor.common.DurationFormatter;
import com.cytavio.audioeditor.mp3editor.musiceditor.common.SizeFormatter;
import com.cytavio.audioeditor.mp3editor.musiceditor.mute.view.IMutePlayView;
import com.cytavio.audioeditor.mp3editor.musiceditor.play.player.AudioProgressPlayer;
import com.cytavio.audioeditor.mp3editor.musiceditor.select.bean.Audio;

public class MutePlayPresenter {

    private IMutePlayView mutePlayView;
    private Audio audio;

    /**
     * Inclusive bounds of the mute window, in the same unit as the audio duration and the progress
     * values the player reports.
     */
    private int startTime;

    private int endTime;

    private Handler handler;

    public MutePlayPresenter(IMutePlayView mutePlayView, Audio audio, int startTime, int endTime) {
        this.mutePlayView = mutePlayView;
        this.audio = audio;
        this.startTime = startTime;
        this.endTime = endTime;

        // Bound to the main looper, so every view call posted from the player callback runs on the
        // UI thread, whichever thread the player reports on.
        handler = new Handler(Looper.getMainLooper());
    }

    public void initData() {
        // Closing here leaves audioProgressPlayer null, which onDismiss checks for.
        if (audio == null) {
            mutePlayView.doDismiss();
            return;
        }
        String path = audio.getPath();
        if (TextUtils.isEmpty(path)) {
            mutePlayView.doDismiss();
            return;
        }

        mutePlayView.setCover(audio.getPath());
        mutePlayView.setTitle(audio.getTitle());
        String size = SizeFormatter.format(audio.getSize());
        String duration = DurationFormatter.format(audio.getDuration());
        // Joins size, duration and extension with three spaces between each.
        String description = String.format("%s   %s   %s", size, duration, audio.getExtension());
        mutePlayView.setDescription(description);
        // The seek bar max is the duration, so a progress value maps straight to a playback
        // position with no scaling.
        mutePlayView.setSeekBarMax(audio.getDuration());
        mutePlayView.setSeekBarProgress(0);
        mutePlayView.setStartTime(DurationFormatter.format(0));
        mutePlayView.setEndTime(duration);

        audioProgressPlayer = new AudioProgressPlayer();
        audioProgressPlayer.setCallback(audioProgressPlayerCallback);
        audioProgressPlayer.setPath(path);
        // Playback does not start here; it starts in onPrepared.
        audioProgressPlayer.prepare();
    }

    private AudioProgressPlayer audioProgressPlayer;

    private AudioProgressPlayer.Callback audioProgressPlayerCallback = new AudioProgressPlayer.Callback() {
        @Override
        public void onStart() {

        }

        @Override
        public void onPrepared() {
            // play and setPlay run in the same posted task, so the play state is shown together
            // with the audio starting.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    audioProgressPlayer.play();
                    mutePlayView.setPlay();
                }
            });
        }

        @Override
        public void onProgress(final int progress) {

            // The volume changes on the reporting thread itself, without a post, so muting takes
            // effect as soon as the position is known. For example, with a window of 3000 to 7000,
            // progress 3000 and 7000 both give volume 0, and 7001 gives 1.0.
            if (progress >= startTime && progress <= endTime) {
                audioProgressPlayer.setVolume(0.0f);
            } else {
                audioProgressPlayer.setVolume(1.0f);
            }


            // progress is final so the posted task can capture it.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    mutePlayView.setSeekBarProgress(progress);
                    mutePlayView.setStartTime(DurationFormatter.format(progress));
                }
            });
        }

        @Override
        public void onError(int errorCode) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // The application context is used because the toast is shown just as the view
                    // is dismissed.
                    Toast.makeText(MusicEditorApplication.applicationContext(), R.string.audio_play_play_error, Toast.LENGTH_LONG).show();
                    mutePlayView.doDismiss();
                }
            });
        }

        @Override
        public void onCompletion() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    mutePlayView.doDismiss();
                }
            });
        }
    };

    public void onViewClicked(int viewId) {
        if (viewId == R.id.play_pause_view) {
            onPlayPauseClicked();
        } else if (viewId == R.id.root_layout) {
            onRootClicked();
        }
    }

    private void onRootClicked() {
        mutePlayView.doDismiss();
    }

    private void onPlayPauseClicked() {
        // Taps that arrive before prepare completes are ignored.
        if (!audioProgressPlayer.isPrepared()) {
            return;
        }
        // The pause and resume checks read the player's own state, so the button always flips
        // relative to what is actually playing.
        if (audioProgressPlayer.isPlaying()) {
            audioProgressPlayer.pause();
            mutePlayView.setPause();
        } else {
            audioProgressPlayer.resume();
            mutePlayView.setPlay();
        }
    }

    public void onProgressChanged(int progress, boolean fromUser) {
        // Progress set by onProgress arrives with fromUser false, so only user drags seek. This
        // keeps playback from being sent back to each reported position. Muting for the new
        // position is applied at the next progress report.
        if (fromUser) {
            audioProgressPlayer.seekTo(progress);
            mutePlayView.setStartTime(DurationFormatter.format(progress));
        }
    }

    public void onDismiss() {
        // Null when initData closed the view before making a player.
        if (audioProgressPlayer != null) {
            audioProgressPlayer.release();
        }
    }
}
