package com.cytavio.audioeditor.mp3editor.musiceditor;

import android.app.Application;
import android.content.Context;

import com.bumptech.glide.Glide;
import com.cytavio.audioeditor.mp3editor.musiceditor.glide.AudioCoverModule;

/**
 * The application; keeps its context for the classes that have no context of their own.
 */
public class MusicEditorApplication extends Application {

    /**
     * Set in onCreate; null before the application is created, so applicationContext must not be
     * called earlier.
     */
    private static MusicEditorApplication instance;

    public static Context applicationContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first in onCreate, before anything else here may ask for applicationContext.
        instance = this;

        // AudioCoverModule is found by no annotation processor, so its loader is added here.
        Glide glide = Glide.get(this);
        new AudioCoverModule().registerComponents(this, glide, glide.getRegistry());
    }
}
