/*
 * Holds one Audio, set in the constructor and never replaced; ReversePresenter swaps its source to
 * that Audio unless the event or its Audio is null.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.reverse.event;

import com.cytavio.audioeditor.mp3editor.musiceditor.base.event.BaseEvent;
import com.cytavio.audioeditor.mp3editor.musiceditor.select.bean.Audio;

public class ReverseSelectAudioEvent extends BaseEvent {

    private Audio audio;

    public ReverseSelectAudioEvent(Audio audio) {
        this.audio = audio;
    }

    public Audio getAudio() {
        return audio;
    }
}
