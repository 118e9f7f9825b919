package com.cytavio.audioeditor.mp3editor.musiceditor.glide;

import android.media.MediaMetadataRetriever;

import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;
import com.cytavio.audioeditor.mp3editor.musiceditor.common.CommonException;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * Streams the picture embedded in an AudioCover's file; a file without one fails the load, so the
 * request shows its placeholder or error image.
 */
public class AudioCoverFetcher implements DataFetcher<InputStream> {

    private final AudioCover audioCover;

    AudioCoverFetcher(AudioCover audioCover) {
        this.audioCover = audioCover;
    }

    @Override
    public void loadData(@NonNull Priority priority, @NonNull DataCallback<? super InputStream> callback) {
        // A fresh retriever serves each load and is released in finally, whatever the outcome.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // A missing or unreadable file throws here, and the catch turns that into
            // onLoadFailed.
            retriever.setDataSource(audioCover.getPath());
            byte[] picture = retriever.getEmbeddedPicture();
            if (picture == null) {
                callback.onLoadFailed(new FileNotFoundException("No picture in " + audioCover.getPath()));
            } else {
                callback.onDataReady(new ByteArrayInputStream(picture));
            }
        } catch (Exception e) {
            callback.onLoadFailed(e);
        } finally {
            try {
                // The callback has already run by now, so a failing release is only reported.
                retriever.release();
            } catch (Exception e) {
                CommonException.crash(e);
            }
        }
    }

    @Override
    public void cleanup() {
        // The stream is in memory; nothing to close.
    }

    @Override
    public void cancel() {
        // The read is short and cannot be interrupted.
    }

    @NonNull
    @Override
    public Class<InputStream> getDataClass() {
        return InputStream.class;
    }

    @NonNull
    @Override
    public DataSource getDataSource() {
        // Tells Glide the data comes from a file on the device.
        return DataSource.LOCAL;
    }
}
