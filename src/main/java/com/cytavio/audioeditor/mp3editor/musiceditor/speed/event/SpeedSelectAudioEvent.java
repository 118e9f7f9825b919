/*
 * Carries the Audio a user picked to the speed screen; SpeedPresenter.onSpeedSelectAudioEvent
 * reads it via getAudio and ignores a null one.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.speed.event;

import com.cytavio.audioeditor.mp3editor.musiceditor.base.event.BaseEvent;
import com.cytavio.audioeditor.mp3editor.musiceditor.select.bean.Audio;

public class SpeedSelectAudioEvent extends BaseEvent {
    private Audio audio;

    public SpeedSelectAudioEvent(Audio audio) {
        this.audio = audio;
    }

    public Audio getAudio() {
        return audio;
    }
}
