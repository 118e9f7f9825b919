/*
 * Runs the audio preview dialog. initData fills the view from the Audio bean and starts an
 * AudioProgressPlayer. The player's events are posted to the main looper, so all view updates
 * happen on the UI thread. When preparation finishes, playback starts automatically. Progress
 * ticks move the seek bar and the start-time label, an error shows a toast and dismisses, and
 * completion dismisses. Clicks toggle play and pause or close the dialog, user drags on the seek
 * bar seek the player, and onDismiss releases it.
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
import com.cytavio.audioeditor.mp3editor.musiceditor.play.player.AudioProgressPlayer;
import com.cytavio.audioeditor.mp3editor.musiceditor.play.view.IAudioPlayDialogView;
import com.cytavio.audioeditor.mp3editor.musiceditor.select.bean.Audio;

/**
 * 音频播放Dialog Presenter
 */
public class AudioPlayDialogPresenter {
    private IAudioPlayDialogView audioPlayDialogView;
    private Audio audio;
    private AudioProgressPlayer audioProgressPlayer;
    /**
     * Each event is posted to handler, which is assigned in the constructor after this initializer
     * runs; that works because handler is only read when an event fires later.
     */
    private AudioProgressPlayer.Callback audioProgressPlayerCallback = new AudioProgressPlayer.Callback() {

        @Override
        public void onStart() {

        }

        // Autoplay: as soon as the player is ready it starts, and the view shows its playing
        // state.
        @Override
        public void onPrepared() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    audioProgressPlayer.play();
                    audioPlayDialogView.setPlay();
                }
            });
        }

        // The same time value drives the seek bar, whose maximum is audio.getDuration(), and the
        // formatted start-time label.
        @Override
        public void onProgress(final int time) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    audioPlayDialogView.setSeekBarProgress(time);
                    audioPlayDialogView.setStartTime(DurationFormatter.format(time));
                }
            });
        }

        // Any error closes the dialog; the code in what is not shown to the user, only a generic
        // toast.
        @Override
        public void onError(final int what) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(MusicEditorApplication.applicationContext(), R.string.audio_play_play_error, Toast.LENGTH_LONG).show();
                    audioPlayDialogView.doDismiss();
                }
            });
        }

        @Override
        public void onCompletion() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    audioPlayDialogView.doDismiss();
                }
            });
        }
    };
    private String outputFormat;
    /**
     * AudioPlayPresenter passes Float.MIN_VALUE from its overloads that take no speed.
     */
    private float speed;
    private Handler handler;

    public AudioPlayDialogPresenter(IAudioPlayDialogView audioPlayDialogView, Audio audio, String outputFormat, float speed) {
        this.audioPlayDialogView = audioPlayDialogView;
        this.audio = audio;
        this.outputFormat = outputFormat;
        this.speed = speed;
        // Bound to the main looper whichever thread builds the presenter, so posted runnables
        // always reach the UI thread.
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * A null audio or empty path dismisses at once without creating a player; onPlayPauseClicked
     * and onProgressChanged assume the player exists.
     */
    public void initData() {
        if (audio == null) {
            audioPlayDialogView.doDismiss();
            return;
        }

        String path = audio.getPath();

        if (TextUtils.isEmpty(path)) {
            audioPlayDialogView.doDismiss();
            return;
        }

        audioPlayDialogView.setCover(audio.getPath());
        audioPlayDialogView.setTitle(audio.getTitle());

        String size = SizeFormatter.format(audio.getSize());
        String duration = DurationFormatter.format(audio.getDuration());
        // Three values separated by three spaces: formatted size, formatted duration, then the
        // output format label as given.
        String description = String.format("%s   %s   %s", size, duration, outputFormat);

        audioPlayDialogView.setDescription(description);
        audioPlayDialogView.setSeekBarMax(audio.getDuration());
        audioPlayDialogView.setSeekBarProgress(0);

        audioPlayDialogView.setStartTime(DurationFormatter.format(0));
        audioPlayDialogView.setEndTime(duration);

        // The callback and path must be set before prepare(), which reads the path and may report
        // errors straight away.
        audioProgressPlayer = new AudioProgressPlayer();
        audioProgressPlayer.setCallback(audioProgressPlayerCallback);
        audioProgressPlayer.setPath(path);
        audioProgressPlayer.prepare();

        // Float.MIN_VALUE marks "no speed given"
        if (speed != Float.MIN_VALUE) {
            // Speed is applied right after prepare(), before preparation has finished.
            audioProgressPlayer.setSpeed(speed);
        }
    }

    public void onViewClicked(int viewId) {
        if (viewId == R.id.play_pause_view) {
            onPlayPauseClicked();
        } else if (viewId == R.id.root_layout) {
            onRootClicked();
        }
    }

    private void onRootClicked() {
        audioPlayDialogView.doDismiss();
    }

    /**
     * Clicks are ignored until preparation finishes; after that, isPlaying decides which way to
     * toggle, and the view icon is set to match.
     */
    private void onPlayPauseClicked() {
        if (!audioProgressPlayer.isPrepared()) {
            return;
        }

        if (audioProgressPlayer.isPlaying()) {
            audioProgressPlayer.pause();
            audioPlayDialogView.setPause();
        } else {
            audioProgressPlayer.resume();
            audioPlayDialogView.setPlay();
        }
    }

    /**
     * Only user drags seek the player; progress set from onProgress arrives here with fromUser
     * false and is ignored, so it does not seek.
     */
    public void onProgressChanged(int progress, boolean fromUser) {
        if (fromUser) {
            audioProgressPlayer.seekTo(progress);
            audioPlayDialogView.setStartTime(DurationFormatter.format(progress));
        }
    }

    public void onDismiss() {
        // Null when initData closed the view before making a player.
        if (audioProgressPlayer != null) {
            audioProgressPlayer.release();
        }
    }
}
