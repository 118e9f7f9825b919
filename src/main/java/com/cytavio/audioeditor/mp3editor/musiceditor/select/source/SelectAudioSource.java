/*
 * Builds the list of audio files shown for picking by querying the media library's external audio
 * table on a background thread and turning each row into an Audio bean. A row is kept only if its
 * path is a real file. The two static helpers fill in the title and extension and are shared with
 * the video source.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.select.source;

import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.cytavio.audioeditor.mp3editor.musiceditor.MusicEditorApplication;
import com.cytavio.audioeditor.mp3editor.musiceditor.base.source.AsyncSource;
import com.cytavio.audioeditor.mp3editor.musiceditor.common.CommonException;
import com.cytavio.audioeditor.mp3editor.musiceditor.select.bean.Audio;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The device's audio files, from the media library. Rows whose file is gone are skipped.
 */
public class SelectAudioSource extends AsyncSource<Void, List<Audio>> {

    /**
     * Column order here fixes the cursor indices read below: 0 path, 1 title, 2 duration in
     * milliseconds, 3 size in bytes.
     */
    private static final String[] PROJECTION = {
            MediaStore.Audio.Media.DATA,
            MediaStore.Audio.Media.TITLE,
            MediaStore.Audio.Media.DURATION,
            MediaStore.Audio.Media.SIZE
    };

    @Override
    public List<Audio> onBackground(Void... params) {
        List<Audio> audioList = new ArrayList<>();
        // No selection or sort order is given, so every external audio row comes back in the
        // library's own order; try-with-resources closes the cursor even when a row throws.
        try (Cursor cursor = MusicEditorApplication.applicationContext().getContentResolver().query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, PROJECTION, null, null, null)) {
            // A null cursor ends the loop at once and leaves the list empty.
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
                    continue;
                }
                Audio audio = new Audio();
                audio.setPath(path);
                audio.setTitle(titleOf(cursor.getString(1), path));
                audio.setDuration(cursor.getInt(2));
                audio.setSize(cursor.getLong(3));
                audio.setExtension(extensionOf(path));
                audioList.add(audio);
            }
        } catch (Exception e) {
            CommonException.crash(e);
        }
        return audioList;
    }

    /**
     * The library's title, or the file name without its extension when it has none.
     */
    static String titleOf(String title, String path) {
        if (!TextUtils.isEmpty(title)) {
            return title;
        }
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        // dot > 0 keeps a name that only starts with a dot whole, e.g. ".intro" stays ".intro",
        // while "track.01.mp3" gives "track.01".
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /**
     * The file name's extension in upper case without the dot, e.g. "MP3"; "" when it has none.
     */
    static String extensionOf(String path) {
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        // Only the last path segment is searched, so a dot in a folder name is ignored; Locale.US
        // keeps the upper-casing the same in every device language, and a name ending in a dot
        // gives "".
        return dot < 0 ? "" : name.substring(dot + 1).toUpperCase(Locale.US);
    }
}
