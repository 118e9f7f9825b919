/*
 * Event wrapping one Audio to play; CreationPresenter.onPlayEvent passes it to the view's
 * startPlay when both the event and its audio are non-null.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.creation.event;

import com.cytavio.audioeditor.mp3editor.musiceditor.base.event.BaseEvent;
import com.cytavio.audioeditor.mp3editor.musiceditor.select.bean.Audio;

public class PlayEvent extends BaseEvent {
    private Audio audio;

    public PlayEvent(Audio audio) {
        this.audio = audio;
    }

    public Audio getAudio() {
        return audio;
    }
}
