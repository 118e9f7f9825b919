/*
 * Carries a newly chosen Audio to MutePresenter.onMuteSelectAudioEvent, which ignores the event
 * when the audio it holds is null.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.mute.event;

import com.cytavio.audioeditor.mp3editor.musiceditor.base.event.BaseEvent;
import com.cytavio.audioeditor.mp3editor.musiceditor.select.bean.Audio;

public class MuteSelectAudioEvent extends BaseEvent {

    private Audio audio;

    public MuteSelectAudioEvent(Audio audio) {
        this.audio = audio;
    }

    public Audio getAudio() {
        return audio;
    }
}
