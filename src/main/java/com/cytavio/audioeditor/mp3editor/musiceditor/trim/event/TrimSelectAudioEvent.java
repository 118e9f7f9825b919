/*
 * Event carrying one Audio, which is set once in the constructor and read through getAudio by
 * whatever subscribes to it.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.trim.event;

import com.cytavio.audioeditor.mp3editor.musiceditor.base.event.BaseEvent;
import com.cytavio.audioeditor.mp3editor.musiceditor.select.bean.Audio;

public class TrimSelectAudioEvent extends BaseEvent {

    private Audio audio;

    public TrimSelectAudioEvent(Audio audio) {
        this.audio = audio;
    }

    public Audio getAudio() {
        return audio;
    }
}
