package com.cytavio.audioeditor.mp3editor.musiceditor.glide;

/**
 * Glide model for the picture embedded in the audio file at a path.
 */
public class AudioCover {

    /**
     * Handed unchanged to MediaMetadataRetriever.setDataSource.
     */
    private final String path;

    public AudioCover(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
