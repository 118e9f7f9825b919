/*
 * Carries an Audio to ConvertPresenter.onConvertSelectAudioEvent, which ignores the event when the
 * audio is null.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.convert.event;

import com.cytavio.audioeditor.mp3editor.musiceditor.base.event.BaseEvent;
import com.cytavio.audioeditor.mp3editor.musiceditor.select.bean.Audio;

public class ConvertSelectAudioEvent extends BaseEvent {

    private Audio audio;

    public ConvertSelectAudioEvent(Audio audio) {
        this.audio = audio;
    }

    public Audio getAudio() {
        return audio;
    }

}
