/*
 * Reads a folder of audio files into Audio beans, and deletes the files in a folder.
 * getAudioListBy takes the title and extension from each file name, then uses
 * MediaMetadataRetriever for the duration and, when the name gave no title, the embedded title
 * tag; a file whose metadata step fails is left out. Both methods can return null, and
 * deleteAllAudioBy always does, so its Void type carries no result.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.creation.model;

import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.cytavio.audioeditor.mp3editor.musiceditor.common.CommonException;
import com.cytavio.audioeditor.mp3editor.musiceditor.select.bean.Audio;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CreationModel {
    public List<Audio> getAudioListBy(String path) {
        File audioFolder = new File(path);
        if (audioFolder.exists()) {
            File[] audioFiles = audioFolder.listFiles();
            if (audioFiles != null && audioFiles.length > 0) {
                List<Audio> audioList = new ArrayList<>();
                for (File audioFile : audioFiles) {
                    Audio audio = new Audio();
                    try {
                        String name = audioFile.getName();
                        // lastIndexOf splits at the final dot, so "song.v2.mp3" gives title
                        // "song.v2" and extension "MP3"; a name with no dot makes lastIndexOf
                        // return -1, substring throws, and the catch blanks both fields.
                        audio.setTitle(name.substring(0, name.lastIndexOf(".")));
                        audio.setExtension(name.substring(name.lastIndexOf(".") + 1, name.length()).toUpperCase());
                    } catch (Exception e) {
                        audio.setTitle("");
                        audio.setExtension("");
                        CommonException.crash(e);
                    }

                    // Files whose metadata cannot be read are skipped
                    MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                    try {
                        mediaMetadataRetriever.setDataSource(audioFile.getAbsolutePath());
                        // A blank title, from the catch above or a name such as ".mp3", falls back
                        // to the embedded title tag.
                        if (TextUtils.isEmpty(audio.getTitle())) {
                            audio.setTitle(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE));
                        }
                        // parseInt throws on a null or non-numeric duration, which jumps past
                        // add() into the empty catch.
                        audio.setDuration(Integer.parseInt(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)));

                        audio.setSize(audioFile.length());
                        audio.setPath(audioFile.getAbsolutePath());
                        audioList.add(audio);
                    } catch (Exception e) {
                    } finally {
                        try {
                            // Runs in finally so each retriever is released whether or not its
                            // file was added.
                            mediaMetadataRetriever.release();
                        } catch (Exception e) {
                            CommonException.crash(e);
                        }
                    }
                }
                // Reverses whatever order listFiles returned; java.io.File does not sort that
                // order, so the list is not sorted by name or date either.
                Collections.reverse(audioList);
                return audioList;
            }
        }

        // Null, not an empty list, when the folder is missing, empty or cannot be listed; if every
        // file is skipped, an empty list is returned instead.
        return null;
    }

    public Void deleteAllAudioBy(String path) {
        try {
            File audioFolder = new File(path);
            if (audioFolder.exists()) {
                File[] audioFiles = audioFolder.listFiles();
                if (audioFiles != null && audioFiles.length > 0) {
                    for (File file : audioFiles) {
                        if (file.exists()) {
                            // The boolean from delete() is not checked, and a subfolder that still
                            // has contents fails to delete and remains.
                            file.delete();
                        }
                    }
                }
            }
        } catch (Exception e) {
            CommonException.crash(e);
        }

        return null;
    }
}
