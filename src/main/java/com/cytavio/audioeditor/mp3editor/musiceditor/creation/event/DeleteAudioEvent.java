/*
 * Event sent after a single audio file has been deleted or found already absent, carrying the list
 * position and from code that the sending presenter was given.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.creation.event;

import com.cytavio.audioeditor.mp3editor.musiceditor.base.event.BaseEvent;

public class DeleteAudioEvent extends BaseEvent {
    private int position;
    private int from;

    public DeleteAudioEvent(int position, int from) {
        this.position = position;
        this.from = from;
    }

    public int getPosition() {
        return position;
    }

    public int getFrom() {
        return from;
    }
}
