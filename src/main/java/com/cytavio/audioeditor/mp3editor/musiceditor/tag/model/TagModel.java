package com.cytavio.audioeditor.mp3editor.musiceditor.tag.model;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.cytavio.audioeditor.mp3editor.musiceditor.MusicEditorApplication;
import com.cytavio.audioeditor.mp3editor.musiceditor.common.CommonException;

public class TagModel {

    /**
     * The file path behind a picked picture: a file Uri's own path, or the media library's path
     * for a content Uri; "" when there is none.
     */
    public String queryPhotoPathBy(Uri uri) {
        // File Uris are answered from the Uri alone. Every other scheme, content included, goes
        // through the resolver.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath() == null ? "" : uri.getPath();
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        try (Cursor cursor = MusicEditorApplication.applicationContext().getContentResolver()
                .query(uri, projection, null, null, null)) {
            // Only the first row is read. A null cursor, no rows or a null column all give "".
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                return path == null ? "" : path;
            }
        } catch (Exception e) {
            CommonException.crash(e);
        }
        return "";
    }
}
