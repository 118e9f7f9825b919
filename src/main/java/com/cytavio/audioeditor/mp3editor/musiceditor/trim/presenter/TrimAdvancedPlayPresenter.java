/*
 * Plays only the trimmed stretch of an audio, from startTime to endTime, inside a dismissible
 * view. initData checks the audio, fills the view with values relative to the clip, then creates
 * and prepares an AudioProgressPlayer. When the player reports it is prepared, the callback seeks
 * to startTime and starts playback. Every callback touches the view through a main-looper Handler.
 * The view is dismissed when progress reaches the clip length, on completion or on error, and
 * onDismiss releases the player.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.trim.presenter;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.cytavio.audioeditor.mp3editor.musiceditor.MusicEditorApplication;
import com.cytavio.audioeditor.mp3editor.musiceditor.R;
import com.cytavio.audioeditor.mp3editor.musiceditor.common.DurationFormatter;
import com.cytavio.audioeditor.mp3editor.musiceditor.play.player.AudioProgressPlayer;
import com.cytavio.audioeditor.mp3editor.musiceditor.select.bean.Audio;
import com.cytavio.audioeditor.mp3editor.musiceditor.trim.view.ITrimAdvancedPlayView;

public class TrimAdvancedPlayPresenter {

    private ITrimAdvancedPlayView trimAdvancedPlayView;

    private Audio audio;
    private int startTime;
    private int endTime;

    private AudioProgressPlayer audioProgressPlayer;
    private Handler handler;

    public TrimAdvancedPlayPresenter(ITrimAdvancedPlayView trimAdvancedPlayView, Audio audio, int startTime, int endTime) {
        this.trimAdvancedPlayView = trimAdvancedPlayView;
        this.audio = audio;
        this.startTime = startTime;
        this.endTime = endTime;
        // The handler is bound to the main looper so that player callbacks update the view on the
        // UI thread, whatever thread they arrive on.
        handler=new Handler(Looper.getMainLooper());
    }

    public void initData() {
        // With no audio or no path there is nothing to play. Returning here leaves
        // audioProgressPlayer null, which is why onDismiss checks for null.
        if (audio == null) {
            trimAdvancedPlayView.doDismiss();
            return;
        }
        String path = audio.getPath();
        if (TextUtils.isEmpty(path)) {
            trimAdvancedPlayView.doDismiss();
            return;
        }
        trimAdvancedPlayView.setCover(audio.getPath());
        trimAdvancedPlayView.setTitle(audio.getTitle());
        // The seek bar and labels count from 0, not from startTime. For example, startTime 5000
        // and endTime 12000 give a clip length of 7000, which becomes the seek bar's maximum and
        // the end label.
        int duration=endTime-startTime;
        String durationStr=DurationFormatter.format(duration);
        String description = String.format("%s   %s", durationStr, audio.getExtension());
        trimAdvancedPlayView.setDescription(description);
        trimAdvancedPlayView.setSeekBarMax(duration);
        trimAdvancedPlayView.setSeekBarProgress(0);
        trimAdvancedPlayView.setStartTime(DurationFormatter.format(0));
        trimAdvancedPlayView.setEndTime(durationStr);

        audioProgressPlayer = new AudioProgressPlayer();
        audioProgressPlayer.setCallback(audioProgressPlayerCallback);
        audioProgressPlayer.setPath(path);
        audioProgressPlayer.prepare();
    }

    public void onViewClicked(int viewId) {
        if (viewId == R.id.play_pause_view) {
            onPlayPauseClicked();
        } else if (viewId == R.id.root_layout) {
            onRootClicked();
        }
    }

    private void onRootClicked() {
        trimAdvancedPlayView.doDismiss();
    }

    private void onPlayPauseClicked() {
        // Taps are ignored until preparation finishes, so playback cannot begin before onPrepared
        // has sought to the clip start.
        if (!audioProgressPlayer.isPrepared()) {
            return;
        }
        if (audioProgressPlayer.isPlaying()) {
            audioProgressPlayer.pause();
            trimAdvancedPlayView.setPause();
        } else {
            audioProgressPlayer.resume();
            trimAdvancedPlayView.setPlay();
        }
    }

    public void onProgressChanged(int progress, boolean fromUser) {
        // Only drags by the user seek the player. Progress set from onProgress is not fed back
        // into seekTo.
        if (fromUser) {
            // Progress is relative to the clip, so startTime is added to get the file position.
            // For example, startTime 5000 and progress 2000 seek to 7000.
            audioProgressPlayer.seekTo(startTime + progress);
            trimAdvancedPlayView.setStartTime(DurationFormatter.format(progress));
        }
    }

    public void onDismiss(){
        // Releases the player created in initData, if it made one.
        if (audioProgressPlayer != null) {
            audioProgressPlayer.release();
        }
    }

    private AudioProgressPlayer.Callback audioProgressPlayerCallback = new AudioProgressPlayer.Callback() {
        @Override
        public void onStart() {

        }

        @Override
        public void onPrepared() {
            // Seeking before play makes playback begin at the clip start rather than at the start
            // of the file.
            audioProgressPlayer.seekTo(startTime);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    audioProgressPlayer.play();
                    trimAdvancedPlayView.setPlay();
                }
            });
        }

        @Override
        public void onProgress(int position) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // The file position is converted to a clip offset. With startTime 5000 and
                    // endTime 12000, position 9000 shows 4000, while position 12000 gives 7000 >=
                    // 7000 and dismisses the view.
                    int dur=position-startTime;
                    int diff=endTime-startTime;
                    // Using >= means that landing exactly on the end also ends the preview. The
                    // preview ends through doDismiss rather than by pausing the player here.
                    if(dur>=diff){
                        trimAdvancedPlayView.doDismiss();
                    }else {
                        trimAdvancedPlayView.setSeekBarProgress(dur);
                        trimAdvancedPlayView.setStartTime(DurationFormatter.format(dur));
                    }
                }
            });
        }

        @Override
        public void onError(int errorCode) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // The application context is used, so the toast does not depend on the view
                    // being dismissed right after it.
                    Toast.makeText(MusicEditorApplication.applicationContext(),R.string.audio_play_play_error,Toast.LENGTH_LONG).show();
                    trimAdvancedPlayView.doDismiss();
                }
            });
        }

        @Override
        public void onCompletion() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // This covers a file that ends before endTime is reached.
                    trimAdvancedPlayView.doDismiss();
                }
            });
        }
    };
}
