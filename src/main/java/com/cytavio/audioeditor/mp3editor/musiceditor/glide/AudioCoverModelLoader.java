/*
 * Claims every AudioCover model and keys each load by the cover's path alone, so the requested
 * width, height and options never change the cache key; the reading is left to AudioCoverFetcher.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.glide;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.signature.ObjectKey;

import java.io.InputStream;

class AudioCoverModelLoader implements ModelLoader<AudioCover, InputStream> {
    @Override
    public boolean handles(AudioCover audioCover) {
        return true;
    }

    @Override
    public LoadData<InputStream> buildLoadData(AudioCover audioCover, int width, int height, Options options) {
        return new LoadData<>(new ObjectKey(audioCover.getPath()), new AudioCoverFetcher(audioCover));
    }
}
