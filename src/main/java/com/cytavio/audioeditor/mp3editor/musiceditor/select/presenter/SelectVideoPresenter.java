/*
 * Loads the video list for the video selection screen, previews one video at a time, and routes a
 * tapped video by source code. The constructor builds the video source and wires it to the
 * listener that forwards to the view. initData runs the source only when the bundle carries a code
 * other than 10001. Playback works like the audio presenter: one player, the current video at
 * state 2 while playing and 1 when stopped, and playback starting from the prepared callback.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.select.presenter;

import android.os.Bundle;

import com.cytavio.audioeditor.mp3editor.musiceditor.base.source.AsyncSource;
import com.cytavio.audioeditor.mp3editor.musiceditor.play.player.VideoPlayer;
import com.cytavio.audioeditor.mp3editor.musiceditor.select.ISelectVideoView;
import com.cytavio.audioeditor.mp3editor.musiceditor.select.bean.Video;
import com.cytavio.audioeditor.mp3editor.musiceditor.select.source.SelectVideoSource;
import com.cytavio.audioeditor.mp3editor.musiceditor.video.VideoToAudioActivity;
import com.cytavio.audioeditor.mp3editor.musiceditor.video.event.VideoSelectVideoEvent;

import java.util.List;

public class SelectVideoPresenter {
    /**
     * Set by initData; it stays 0 without a bundle, and then onVideoListItemClicked ignores taps.
     */
    private int from;

    private ISelectVideoView selectVideoView;
    private SelectVideoSource selectVideoSource;

    private Video currentVideo;
    private VideoPlayer videoPlayer;

    //region Callback
    private AsyncSource.AsyncSourceListener<List<Video>> selectVideoSourceListener = new AsyncSource.AsyncSourceListener<List<Video>>() {
        @Override
        public void onStart() {
            selectVideoView.onInitStart();
        }

        @Override
        public void onFinish(List<Video> data) {
            selectVideoView.onInitSuccess(data);
        }

        @Override
        public void onError() {
            selectVideoView.onInitFailure();
        }
    };
    //endregion

    public SelectVideoPresenter(ISelectVideoView selectVideoView) {
        this.selectVideoView = selectVideoView;
        // Built once per presenter with its listener already attached, so initData only has to
        // call execute.
        selectVideoSource = new SelectVideoSource();
        selectVideoSource.setAsyncSourceListener(selectVideoSourceListener);
    }

    public void initData(Bundle savedInstanceState) {
        if (null != savedInstanceState) {
            // 10001 表示未指定来源
            from = savedInstanceState.getInt("FROM", 10001);
            if (10001 != from) {
                selectVideoSource.execute();
            }
        }
    }


    /**
     * 播放视频文件
     */
    public void startPlay(Video selectorVideo) {
        if (null == selectorVideo) {
            return;
        }

        if (null != currentVideo) {
            // Stopping the previous video first resets its state to 1 and releases its player, so
            // only one row shows as playing.
            stopPlay(currentVideo);
        }

        currentVideo = selectorVideo;
        currentVideo.setState(2);
        selectVideoView.refreshVideoList();

        releasePlay();

        videoPlayer = new VideoPlayer();
        videoPlayer.setPath(selectorVideo.getPath());
        videoPlayer.setCallback(new VideoPlayer.Callback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onPrepared() {
                // Playback begins only after preparation completes, which is triggered by the
                // prepare call at the end of startPlay.
                videoPlayer.play();
            }

            @Override
            public void onError(int errorCode) {
                // Error and completion both stop the current video unless the screen is finishing,
                // so a closing view gets no list refresh.
                if (!selectVideoView.isFinishing()) {
                    stopPlay(currentVideo);
                }
            }

            @Override
            public void onCompletion() {
                if (!selectVideoView.isFinishing()) {
                    stopPlay(currentVideo);
                }
            }
        });
        videoPlayer.prepare();
    }

    private void releasePlay() {
        if (null != videoPlayer) {
            videoPlayer.release();
            videoPlayer = null;
        }
    }

    /**
     * 停止播放视频文件
     */
    public void stopPlay(Video selectorVideo) {
        if (null == selectorVideo) {
            return;
        }

        selectorVideo.setState(1);
        selectVideoView.refreshVideoList();
        releasePlay();
    }

    public void onPause(){

        // If nothing has played yet, currentVideo is null and stopPlay returns at once.
        stopPlay(currentVideo);
    }

    public void onVideoListItemClicked(Video video) {
        if (null != video) {
            // Only 10005 and 20005 act, and both close the screen afterwards; any other code or a
            // null video ignores the tap. The activity is started with the view's context, not the
            // application context used in the audio presenter.
            if (10005 == from) {
                VideoToAudioActivity.start(selectVideoView.getContext(), video);
                selectVideoView.doFinish();
            } else if (20005 == from) {
                new VideoSelectVideoEvent(video).send();
                selectVideoView.doFinish();
            }
        }
    }
}
