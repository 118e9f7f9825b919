/*
 * Previews an audio file as if the span from startTime to endTime were cut out, by playing the
 * original and skipping over that span. The player reports positions on the original file;
 * onProgress maps them onto a shortened timeline of length startTime + (duration - endTime), and
 * onProgressChanged maps user seeks back the other way. Most callback work is posted to a
 * main-looper handler. The view is dismissed on reaching the shortened end, on completion, on an
 * error or on a click on the root layout.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.remove.presenter;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.cytavio.audioeditor.mp3editor.musiceditor.MusicEditorApplication;
import com.cytavio.audioeditor.mp3editor.musiceditor.R;
import com.cytavio.audioeditor.mp3editor.musiceditor.common.DurationFormatter;
import com.cytavio.audioeditor.mp3editor.musiceditor.play.player.AudioProgressPlayer;
import com.cytavio.audioeditor.mp3editor.musiceditor.remove.view.IRemovePlayView;
import com.cytavio.audioeditor.mp3editor.musiceditor.select.bean.Audio;

public class RemovePlayPresenter {

    private IRemovePlayView removePlayView;

    private Audio audio;

    /**
     * Start of the removed span on the original file's timeline, in the units of
     * audio.getDuration; positions up to here play unchanged.
     */
    private int startTime;

    /**
     * End of the removed span; playback resumes here, and everything after it shifts earlier by
     * endTime - startTime.
     */
    private int endTime;

    private AudioProgressPlayer audioProgressPlayer;

    private Handler handler;

    /**
     * Set once playback has been pushed past the removed span, so the automatic skip fires only
     * once; a user seek clears it.
     */
    private boolean isSeek;

    public RemovePlayPresenter(IRemovePlayView removePlayView, Audio audio, int startTime, int endTime) {
        this.removePlayView = removePlayView;
        this.audio = audio;
        this.startTime = startTime;
        this.endTime = endTime;
        this.handler = new Handler(Looper.getMainLooper());
        isSeek = false;
    }

    public void initData() {
        if (audio == null) {
            removePlayView.doDismiss();
            return;
        }

        String path = audio.getPath();
        if (TextUtils.isEmpty(path)) {
            removePlayView.doDismiss();
            return;
        }

        removePlayView.setCover(audio.getPath());
        removePlayView.setTitle(audio.getTitle());
        // Example: duration 60000, startTime 10000, endTime 25000 gives 10000 + 35000 = 45000, the
        // length of the result, used both as the label and as the bar maximum.
        String endTimeText = DurationFormatter.format(startTime + (audio.getDuration() - endTime));
        removePlayView.setDescription(String.format("%s   %s", endTimeText, audio.getExtension()));
        removePlayView.setSeekBarMax(startTime + (audio.getDuration() - endTime));
        removePlayView.setSeekBarProgress(0);
        removePlayView.setStartTime(DurationFormatter.format(0));
        removePlayView.setEndTime(endTimeText);

        audioProgressPlayer = new AudioProgressPlayer();
        audioProgressPlayer.setCallback(audioProgressPlayerCallback);
        audioProgressPlayer.setPath(path);
        // Playback starts from onPrepared, not here.
        audioProgressPlayer.prepare();
    }

    public void onViewClicked(int id) {
        if (id == R.id.play_pause_view) {
            onPlayPauseClicked();
        } else if (id == R.id.root_layout) {
            onRootClicked();
        }
    }

    private void onRootClicked() {
        removePlayView.doDismiss();
    }

    private void onPlayPauseClicked() {
        if (!audioProgressPlayer.isPrepared()) {
            return;
        }
        if (audioProgressPlayer.isPlaying()) {
            audioProgressPlayer.pause();
            removePlayView.setPause();
        } else {
            audioProgressPlayer.resume();
            removePlayView.setPlay();
        }
    }

    public void onProgressChanged(int progress, boolean isFromUser) {
        if (isFromUser) {
            isSeek = false;
            // Bar positions past startTime lie after the cut, so they map to endTime plus the
            // offset: with startTime 10000 and endTime 25000, bar 15000 seeks the file to 30000. A
            // bar value at or below startTime seeks unchanged.
            if (progress > startTime) {
                audioProgressPlayer.seekTo(endTime + (progress - startTime));
            } else {
                audioProgressPlayer.seekTo(progress);
            }
            // The label shows the bar position, not the file position.
            removePlayView.setStartTime(DurationFormatter.format(progress));
        }
    }

    private AudioProgressPlayer.Callback audioProgressPlayerCallback = new AudioProgressPlayer.Callback() {
        @Override
        public void onStart() {

        }

        @Override
        public void onPrepared() {
            // A span starting at 0 means the result begins at endTime, so the player seeks there
            // before the first play.
            if (startTime <= 0) {
                audioProgressPlayer.seekTo(endTime);
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    audioProgressPlayer.play();
                    removePlayView.setPlay();
                }
            });
        }

        @Override
        public void onProgress(int progress) {
            // Entering the span for the first time jumps to endTime; any further report inside it
            // while isSeek is set falls to the mapping below and shows as startTime.
            if (progress > startTime && progress < endTime && !isSeek) {
                isSeek = true;
                audioProgressPlayer.seekTo(endTime);
            } else {
                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        int resultProgress;
                        // Reverse of onProgressChanged: file position 30000 with startTime 10000
                        // and endTime 25000 shows as 10000 + 5000 = 15000.
                        if (progress > endTime) {
                            resultProgress = startTime + (progress - endTime);
                        } else if (progress > startTime && progress <= endTime) {
                            resultProgress = startTime;
                        } else {
                            resultProgress = progress;
                        }

                        // Reaching the shortened length ends the preview, the same as onCompletion
                        // does.
                        if (resultProgress >= startTime + (audio.getDuration() - endTime)) {
                            removePlayView.doDismiss();
                        } else {
                            removePlayView.setSeekBarProgress(resultProgress);
                            removePlayView.setStartTime(DurationFormatter.format(resultProgress));
                        }
                    }
                });
            }
        }

        @Override
        public void onError(int errorCode) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(MusicEditorApplication.applicationContext(), R.string.audio_play_play_error, Toast.LENGTH_LONG).show();
                    removePlayView.doDismiss();
                }
            });
        }

        @Override
        public void onCompletion() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    removePlayView.doDismiss();
                }
            });
        }
    };

    /**
     * Releases the player so playback stops with the preview.
     */
    public void onDismiss() {
        // Null when initData closed the view before making a player.
        if (audioProgressPlayer != null) {
            audioProgressPlayer.release();
        }
    }
}
