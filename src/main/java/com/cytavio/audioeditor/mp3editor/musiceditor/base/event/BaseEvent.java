/*
 * Events post themselves on the default EventBus through Bus when send is called.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.base.event;

public abstract class BaseEvent {

    public void send() {
        Bus.post(this);
    }
}
