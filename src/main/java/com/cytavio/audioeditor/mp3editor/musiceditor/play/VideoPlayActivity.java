/*
 * Abstract activity that forwards video playback requests, plain or with an output format, and
 * stop requests to a VideoPlayPresenter, passing itself as the IVideoPlayView. Playback is stopped
 * on every onPause, so it does not keep running once the activity leaves the foreground.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.play;

import android.app.Activity;

import com.cytavio.audioeditor.mp3editor.musiceditor.base.BaseActivity;
import com.cytavio.audioeditor.mp3editor.musiceditor.play.presenter.VideoPlayPresenter;
import com.cytavio.audioeditor.mp3editor.musiceditor.select.bean.Video;

/**
 * 视频播放界面
 */
public abstract class VideoPlayActivity extends BaseActivity implements IVideoPlayView {

    private VideoPlayPresenter videoPlayPresenter;

    @Override
    public void initUI() {

    }

    @Override
    public void initData() {
        // startPlay and stopPlay use this field without a null check, so initData must run first.
        videoPlayPresenter = new VideoPlayPresenter(this);
    }

    public void startPlay(Video video) {
        videoPlayPresenter.startPlay(video);
    }

    public void startPlay(Video video, String outputFormat) {
        videoPlayPresenter.startPlay(video, outputFormat);
    }

    public void stopPlay() {
        videoPlayPresenter.stopPlay();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void onPause() {
        super.onPause();
        videoPlayPresenter.stopPlay();
    }
}
