/*
 * Drives a mix preview view: it checks that both selected audios have paths, sets a timeline whose
 * length is the longer or the shorter track depending on the length setting, and starts a
 * MixAudioPlayer. Player callbacks are posted to the main looper. There the presenter applies
 * volumes and starts playback once both tracks are prepared, mirrors progress onto the seek bar,
 * and closes the view on errors or when the track that sets the timeline ends. User seeks and the
 * play/pause button go back to the player, and onDismiss releases it.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.mix.presenter;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.cytavio.audioeditor.mp3editor.musiceditor.MusicEditorApplication;
import com.cytavio.audioeditor.mp3editor.musiceditor.R;
import com.cytavio.audioeditor.mp3editor.musiceditor.common.DurationFormatter;
import com.cytavio.audioeditor.mp3editor.musiceditor.mix.player.MixAudioPlayer;
import com.cytavio.audioeditor.mp3editor.musiceditor.mix.util.MixConstants;
import com.cytavio.audioeditor.mp3editor.musiceditor.mix.view.IMixPlayView;
import com.cytavio.audioeditor.mp3editor.musiceditor.select.bean.Audio;

public class MixPlayPresenter {

    private IMixPlayView mixPlayView;
    private MixAudioPlayer mixAudioPlayer;
    private Audio audio1;
    private Audio audio2;
    /**
     * Compared against MixConstants.LONGEST; any other value, null included, means the shorter
     * track sets the timeline.
     */
    private String length;
    /**
     * Percentages, scaled by 0.01 to MediaPlayer's 0 to 1 range when playback starts; e.g. 80
     * becomes 0.8.
     */
    private int audio1Volume;
    private int audio2Volume;
    private Handler handler;

    public MixPlayPresenter(final IMixPlayView mixPlayView, final Audio audio1, final Audio audio2, final String length, final int audio1Volume, final int audio2Volume) {
        this.mixPlayView = mixPlayView;
        this.audio1 = audio1;
        this.audio2 = audio2;
        this.length = length;
        this.audio1Volume = audio1Volume;
        this.audio2Volume = audio2Volume;

        // Every player callback is re-posted through this handler so that view and player calls
        // run on the main thread.
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * A missing audio or an empty path dismisses the view before any player is made, which leaves
     * mixAudioPlayer null.
     */
    public void initData() {
        if (audio1 == null) {
            mixPlayView.doDismiss();
            return;
        }
        String audio1Path = audio1.getPath();

        if (TextUtils.isEmpty(audio1Path)) {
            mixPlayView.doDismiss();
            return;
        }

        if (audio2 == null) {
            mixPlayView.doDismiss();
            return;
        }
        String audio2Path = audio2.getPath();

        if (TextUtils.isEmpty(audio2Path)) {
            mixPlayView.doDismiss();
            return;
        }

        int audio1Duration = audio1.getDuration();
        int audio2Duration = audio2.getDuration();
        int duration;
        // E.g. durations of 180000 and 120000 ms give 180000 with LONGEST and 120000 otherwise;
        // the end label and the seek bar max use the same value.
        if (MixConstants.LONGEST.equals(length)) {
            duration = Math.max(audio1Duration, audio2Duration);
        } else {
            duration = Math.min(audio1Duration, audio2Duration);
        }
        mixPlayView.setStartTime(DurationFormatter.format(0));
        mixPlayView.setEndTime(DurationFormatter.format(duration));
        mixPlayView.setSeekBarMax(duration);

        mixAudioPlayer = new MixAudioPlayer();
        mixAudioPlayer.setCallback(mixAudioPlayerCallback);

        mixAudioPlayer.setAudio1Path(audio1Path);
        mixAudioPlayer.setAudio2Path(audio2Path);
        mixAudioPlayer.prepare();
    }

    public void onViewClicked(final int id) {
        if (id == R.id.play_pause_view) {
            onPlayPauseClicked();
        } else if (id == R.id.root_layout) {
            onRootClicked();
        }
    }

    private void onRootClicked() {
        mixPlayView.doDismiss();
    }


    /**
     * Ignored until both tracks are prepared, so the resume here always restarts the existing
     * players rather than rebuilding them.
     */
    private void onPlayPauseClicked() {
        if (!mixAudioPlayer.isPrepared()) {
            return;
        }
        if (mixAudioPlayer.isPlaying()) {
            mixAudioPlayer.pause();
            mixPlayView.setPause();
        } else {
            mixAudioPlayer.resume();
            mixPlayView.setPlay();
        }
    }

    /**
     * Only changes the user makes move the player and the start-time label; other progress changes
     * are ignored here.
     */
    public void onProgressChanged(int progress, boolean fromUser) {
        if (fromUser) {
            mixAudioPlayer.seekTo(progress);

            mixPlayView.setStartTime(DurationFormatter.format(progress));
        }
    }

    private MixAudioPlayer.Callback mixAudioPlayerCallback = new MixAudioPlayer.Callback() {
        // Runs once both tracks are ready; volumes are applied here because the players exist only
        // after prepare, and then playback starts.
        @Override
        public void onPrepared() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    mixAudioPlayer.setAudio1Volume(audio1Volume * 0.01f);
                    mixAudioPlayer.setAudio2Volume(audio2Volume * 0.01f);
                    mixAudioPlayer.play();
                    mixPlayView.setPlay();
                }
            });
        }

        @Override
        public void onProgress(final int progress) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    mixPlayView.setSeekBarProgress(progress);
                    mixPlayView.setStartTime(DurationFormatter.format(progress));
                }
            });
        }

        // An error on either track shows the same toast and closes the view; the what code is not
        // used.
        @Override
        public void onAudio1Error(final int what) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(MusicEditorApplication.applicationContext(), R.string.audio_play_play_error, Toast.LENGTH_LONG).show();
                    mixPlayView.doDismiss();
                }
            });
        }

        // Dismisses only if audio1 sets the timeline. Under LONGEST that means it is at least as
        // long as audio2, and otherwise at most as long. E.g. with 180000 vs 120000 ms under
        // LONGEST, audio1 ending dismisses the view and audio2 ending does not.
        @Override
        public void onAudio1Completion() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    int audio1Duration = audio1.getDuration();
                    int audio2Duration = audio2.getDuration();
                    if (MixConstants.LONGEST.equals(length)) {
                        if (audio1Duration >= audio2Duration) {
                            mixPlayView.doDismiss();
                        }
                    } else {
                        if (audio1Duration <= audio2Duration) {
                            mixPlayView.doDismiss();
                        }
                    }
                }
            });
        }

        @Override
        public void onAudio2Error(final int what) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(MusicEditorApplication.applicationContext(), R.string.audio_play_play_error, Toast.LENGTH_LONG).show();
                    mixPlayView.doDismiss();
                }
            });
        }

        @Override
        public void onAudio2Completion() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    int audio1Duration = audio1.getDuration();
                    // Mirrors onAudio1Completion with the comparisons flipped.
                    int audio2Duration = audio2.getDuration();
                    if (MixConstants.LONGEST.equals(length)) {
                        if (audio2Duration >= audio1Duration) {
                            mixPlayView.doDismiss();
                        }
                    } else {
                        if (audio2Duration <= audio1Duration) {
                            mixPlayView.doDismiss();
                        }
                    }
                }
            });
        }
    };

    public void onDismiss() {
        // Null when initData closed the view before making a player.
        if (mixAudioPlayer != null) {
            mixAudioPlayer.release();
        }
    }

}
