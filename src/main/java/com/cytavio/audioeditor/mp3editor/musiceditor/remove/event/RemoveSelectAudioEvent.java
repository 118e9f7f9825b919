/*
 * Bus event carrying one Audio, fixed at construction; RemoveActivity receives it on the main
 * thread and passes it to its presenter.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.remove.event;

import com.cytavio.audioeditor.mp3editor.musiceditor.base.event.BaseEvent;
import com.cytavio.audioeditor.mp3editor.musiceditor.select.bean.Audio;

public class RemoveSelectAudioEvent extends BaseEvent {

    private Audio audio;

    public RemoveSelectAudioEvent(Audio audio) {
        this.audio = audio;
    }

    public Audio getAudio() {
        return audio;
    }
}
