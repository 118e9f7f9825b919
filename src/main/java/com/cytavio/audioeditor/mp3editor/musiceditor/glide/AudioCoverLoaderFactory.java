/*
 * Gives Glide a new AudioCoverModelLoader on each build, ignoring the multi-factory because the
 * loader uses no other loaders; teardown has nothing to release.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.glide;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.InputStream;

class AudioCoverLoaderFactory implements ModelLoaderFactory<AudioCover, InputStream> {
    @Override
    public ModelLoader<AudioCover, InputStream> build(MultiModelLoaderFactory multiFactory) {
        return new AudioCoverModelLoader();
    }

    @Override
    public void teardown() {
        // Do nothing.
    }
}
