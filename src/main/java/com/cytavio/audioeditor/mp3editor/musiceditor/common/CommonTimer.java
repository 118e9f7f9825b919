/*
 * Ticks a callback immediately and then every 100 ms on a java.util.Timer background thread until
 * cancel is called. start replaces any running timer. The callback is read on each tick, so it may
 * be swapped at any time.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.common;

import java.util.Timer;
import java.util.TimerTask;

public class CommonTimer {
    private Timer timer;
    private Callback callback;

    public void start() {
        cancel();

        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onTime();
                }
            }
        }, 0, 100);
    }

    public void cancel() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public interface Callback {
        void onTime();
    }
}
