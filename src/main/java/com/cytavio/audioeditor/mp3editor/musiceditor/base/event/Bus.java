/*
 * Static wrappers over the default EventBus: register an object to receive events, post any
 * object, and unregister it when done.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.base.event;

import org.greenrobot.eventbus.EventBus;

public class Bus {

    public static void registerEventFor(Object object) {
        EventBus.getDefault().register(object);
    }

    public static void post(Object object) {
        EventBus.getDefault().post(object);
    }

    public static void unregisterEventFor(Object object) {
        EventBus.getDefault().unregister(object);
    }
}
