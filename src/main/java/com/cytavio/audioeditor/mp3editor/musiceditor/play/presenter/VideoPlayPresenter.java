/*
 * Opens a VideoPlayDialog for a Video on the host view's activity. The one-argument overload
 * labels it with the file's own extension. stopPlay dismisses the dialog only while it is still
 * showing.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.play.presenter;

import com.cytavio.audioeditor.mp3editor.musiceditor.play.IVideoPlayView;
import com.cytavio.audioeditor.mp3editor.musiceditor.play.view.VideoPlayDialog;
import com.cytavio.audioeditor.mp3editor.musiceditor.select.bean.Video;

/**
 * 视频播放Presenter
 */
public class VideoPlayPresenter {
    private IVideoPlayView videoPlayView;
    /**
     * Only the latest dialog is kept; opening another one replaces this reference.
     */
    private VideoPlayDialog videoPlayDialog;

    public VideoPlayPresenter(IVideoPlayView videoPlayView) {
        this.videoPlayView = videoPlayView;
    }

    public void startPlay(Video video) {
        if (video != null) {
            startPlay(video, video.getExtension());
        }
    }

    public void startPlay(Video video, String outputFormat) {
        if (video != null) {
            videoPlayDialog = new VideoPlayDialog(videoPlayView.getActivity(), video, outputFormat);
            videoPlayDialog.show();
        }
    }

    public void stopPlay() {
        if (videoPlayDialog != null && videoPlayDialog.isShowing()) {
            videoPlayDialog.dismiss();
        }
    }
}
