/*
 * Carries one Audio to TagPresenter.onTagSelectAudioEvent, which ignores a null event or audio and
 * reparses the new file's tags.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.tag.event;

import com.cytavio.audioeditor.mp3editor.musiceditor.base.event.BaseEvent;
import com.cytavio.audioeditor.mp3editor.musiceditor.select.bean.Audio;

public class TagSelectAudioEvent extends BaseEvent {

    private Audio audio;

    public TagSelectAudioEvent(Audio audio) {
        this.audio = audio;
    }

    public Audio getAudio() {
        return audio;
    }
}
