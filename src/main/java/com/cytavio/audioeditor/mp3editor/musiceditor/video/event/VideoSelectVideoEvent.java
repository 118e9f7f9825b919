/*
 * Carries a chosen Video over the event bus. VideoToAudioActivity receives it on the main thread
 * and hands it to its presenter.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.video.event;

import com.cytavio.audioeditor.mp3editor.musiceditor.base.event.BaseEvent;
import com.cytavio.audioeditor.mp3editor.musiceditor.select.bean.Video;

public class VideoSelectVideoEvent extends BaseEvent {

    private Video video;

    public VideoSelectVideoEvent(Video video) {
        this.video = video;
    }

    public Video getVideo() {
        return video;
    }
}
