/*
 * Event that carries only a from code and is sent after the user confirms deleting all audio.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.creation.event;

import com.cytavio.audioeditor.mp3editor.musiceditor.base.event.BaseEvent;

public class DeleteAllAudioEvent extends BaseEvent {
    private int from;

    public DeleteAllAudioEvent(int from) {
        this.from = from;
    }

    public int getFrom() {
        return from;
    }
}
