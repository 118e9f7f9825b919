package com.cytavio.audioeditor.mp3editor.musiceditor.select.event;

import com.cytavio.audioeditor.mp3editor.musiceditor.base.event.BaseEvent;

/**
 * Sent when an audio is added to or removed from AudioSelectedCache.
 */
public class SelectAudioEvent extends BaseEvent {

    /**
     * True when an audio was added, false when one was removed.
     */
    private boolean add;

    public SelectAudioEvent(boolean add) {
        this.add = add;
    }

    public boolean isAdd() {
        return add;
    }
}
