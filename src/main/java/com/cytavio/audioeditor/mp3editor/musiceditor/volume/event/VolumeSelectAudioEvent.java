/*
 * Carries an Audio to VolumePresenter.onVolumeSelectAudioEvent, which swaps it in only when both
 * the event and the audio are non-null.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.volume.event;

import com.cytavio.audioeditor.mp3editor.musiceditor.base.event.BaseEvent;
import com.cytavio.audioeditor.mp3editor.musiceditor.select.bean.Audio;

public class VolumeSelectAudioEvent extends BaseEvent {
    private Audio audio;

    public VolumeSelectAudioEvent(Audio audio) {
        this.audio = audio;
    }

    public Audio getAudio() {
        return audio;
    }
}
