/*
 * Activity that forwards each startPlay variant (plain, with an output format, or with a speed)
 * and stopPlay to an AudioPlayPresenter, which gets this activity as its IAudioPlayView. The
 * presenter is created in initData, and playback is stopped every time the activity pauses.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.play;

import android.app.Activity;

import com.cytavio.audioeditor.mp3editor.musiceditor.base.BaseActivity;
import com.cytavio.audioeditor.mp3editor.musiceditor.play.presenter.AudioPlayPresenter;
import com.cytavio.audioeditor.mp3editor.musiceditor.select.bean.Audio;

/**
 * 音频播放界面
 */
public class AudioPlayActivity extends BaseActivity implements IAudioPlayView {

    private AudioPlayPresenter audioPlayPresenter;

    @Override
    public void initUI() {

    }

    @Override
    public void initData() {
        // startPlay and stopPlay use this field without a null check, so they must not be called
        // before initData has run.
        audioPlayPresenter = new AudioPlayPresenter(this);
    }

    public void startPlay(Audio audio) {
        audioPlayPresenter.startPlay(audio);
    }

    public void startPlay(Audio audio, String outputFormat) {
        audioPlayPresenter.startPlay(audio, outputFormat);
    }

    public void startPlay(Audio audio, float speed) {
        audioPlayPresenter.startPlay(audio, speed);
    }

    public void stopPlay() {
        audioPlayPresenter.stopPlay();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void onPause() {
        super.onPause();
        audioPlayPresenter.stopPlay();
    }
}
