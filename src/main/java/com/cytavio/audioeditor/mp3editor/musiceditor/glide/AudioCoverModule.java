/*
 * Glide app module that adds AudioCover support to the registry; prepend puts this factory ahead
 * of any other AudioCover-to-InputStream loader, so it is tried first.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.module.AppGlideModule;

import java.io.InputStream;

public class AudioCoverModule extends AppGlideModule {
    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        // Register AudioCoverLoaderFactory to handle AudioCover
        registry.prepend(AudioCover.class, InputStream.class, new AudioCoverLoaderFactory());
    }
}
