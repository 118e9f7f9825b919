/*
 * Lists the device's video files for picking the same way the audio source lists audio. It runs a
 * background query of the media library's external video table and drops rows whose path is empty
 * or no longer a file. Title and extension come from SelectAudioSource's helpers.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.select.source;

import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.cytavio.audioeditor.mp3editor.musiceditor.MusicEditorApplication;
import com.cytavio.audioeditor.mp3editor.musiceditor.base.source.AsyncSource;
import com.cytavio.audioeditor.mp3editor.musiceditor.common.CommonException;
import com.cytavio.audioeditor.mp3editor.musiceditor.select.bean.Video;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The device's video files, from the media library. Rows whose file is gone are skipped.
 */
public class SelectVideoSource extends AsyncSource<Void, List<Video>> {

    /**
     * The cursor reads below rely on this order of indices 0 to 3.
     */
    private static final String[] PROJECTION = {
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.TITLE,
            MediaStore.Video.Media.DURATION,
            MediaStore.Video.Media.SIZE
    };

    @Override
    public List<Video> onBackground(Void... params) {
        List<Video> videoList = new ArrayList<>();
        try (Cursor cursor = MusicEditorApplication.applicationContext().getContentResolver().query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI, PROJECTION, null, null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                // The file-system test runs before any bean is built, so a row whose file is gone
                // costs only this check.
                if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
                    continue;
                }
                Video video = new Video();
                video.setPath(path);
                // The shared helpers fill a missing title from the file name and give the
                // extension in upper case without the dot, as for audio.
                video.setTitle(SelectAudioSource.titleOf(cursor.getString(1), path));
                video.setDuration(cursor.getInt(2));
                video.setSize(cursor.getLong(3));
                video.setExtension(SelectAudioSource.extensionOf(path));
                videoList.add(video);
            }
        } catch (Exception e) {
            CommonException.crash(e);
        }
        return videoList;
    }
}
