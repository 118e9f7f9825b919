/*
 * Opens an AudioPlayDialog for an Audio on the host view's activity. The overloads differ only in
 * the format label and speed passed on. The one-argument overload and the speed overload use the
 * file's own extension, and the overloads without a speed pass Float.MIN_VALUE. stopPlay dismisses
 * the dialog if it is still showing.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.play.presenter;

import com.cytavio.audioeditor.mp3editor.musiceditor.play.IAudioPlayView;
import com.cytavio.audioeditor.mp3editor.musiceditor.play.view.AudioPlayDialog;
import com.cytavio.audioeditor.mp3editor.musiceditor.select.bean.Audio;

/**
 * 音频播放Presenter
 */
public class AudioPlayPresenter {
    private IAudioPlayView audioPlayView;
    /**
     * Holds only the most recently opened dialog; an earlier one still showing cannot be reached
     * by stopPlay.
     */
    private AudioPlayDialog audioPlayDialog;

    public AudioPlayPresenter(IAudioPlayView audioPlayView) {
        this.audioPlayView = audioPlayView;
    }

    public void startPlay(Audio audio) {
        if (audio != null) {
            startPlay(audio, audio.getExtension());
        }
    }

    public void startPlay(Audio audio, String outputFormat) {
        if (audio != null) {
            audioPlayDialog = new AudioPlayDialog(audioPlayView.getActivity(), audio, outputFormat, Float.MIN_VALUE);
            audioPlayDialog.show();
        }
    }

    public void startPlay(Audio audio, float speed) {
        if (audio != null) {
            audioPlayDialog = new AudioPlayDialog(audioPlayView.getActivity(), audio, audio.getExtension(), speed);
            audioPlayDialog.show();
        }
    }

    public void stopPlay() {
        if (audioPlayDialog != null && audioPlayDialog.isShowing()) {
            audioPlayDialog.dismiss();
        }
    }


}
