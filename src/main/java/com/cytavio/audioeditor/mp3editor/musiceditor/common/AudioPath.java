/*
 * Builds output folders for saved audio and formats the current time. getSaveDirBy picks a base
 * folder by Android version, adds a folder named after the app, then adds a per-operation folder
 * from getAudioDir. It creates each folder as needed and returns the absolute path, or an empty
 * string when any step fails. getSaveDate formats the current time with a pattern constant.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.common;

import android.os.Build;
import android.os.Environment;

import com.cytavio.audioeditor.mp3editor.musiceditor.MusicEditorApplication;
import com.cytavio.audioeditor.mp3editor.musiceditor.R;
import com.cytavio.audioeditor.mp3editor.musiceditor.common.util.CommonConstants;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AudioPath {

    /**
     * Maps each listed operation code to its CommonConstants folder name; any other code, for
     * example 10001 or 0, falls through to DEFAULT_DIR.
     */
    public static String getAudioDir(int operation) {
        String dir = CommonConstants.DEFAULT_DIR;

        switch (operation) {
            case 10002:
                dir = CommonConstants.TRIM_DIR;
                break;
            case 10003:
                dir = CommonConstants.MERGE_DIR;
                break;
            case 10004:
                dir = CommonConstants.CONVERT_DIR;
                break;
            case 10005:
                dir = CommonConstants.VIDEO_DIR;
                break;
            case 10006:
                dir = CommonConstants.MIX_DIR;
                break;
            case 10007:
                dir = CommonConstants.COMPRESS_DIR;
                break;
            case 10008:
                dir = CommonConstants.TAG_DIR;
                break;
            case 10009:
                dir = CommonConstants.SPLIT_DIR;
                break;
            case 10010:
                dir = CommonConstants.REVERSE_DIR;
                break;
            case 10011:
                dir = CommonConstants.SPEED_DIR;
                break;
            case 10012:
                dir = CommonConstants.REMOVE_DIR;
                break;
            case 10013:
                dir = CommonConstants.MUTE_DIR;
                break;
            case 10014:
                dir = CommonConstants.VOLUME_DIR;
                break;
        }

        return dir;
    }

    public static String getSaveDirBy(int operation) {
        File file = null;

        // At API level R and later, the app-specific external music folder is tried first, then
        // internal files storage; earlier levels try the public Music folder before those two.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            String dirName = Environment.DIRECTORY_MUSIC;
            file = MusicEditorApplication.applicationContext().getExternalFilesDir(dirName);

            if (file == null || !file.exists()) {
                file = MusicEditorApplication.applicationContext().getFilesDir();

                if (file == null || !file.exists()) {
                    return "";
                }
            }
        } else {
            String dirName = Environment.DIRECTORY_MUSIC;
            file = Environment.getExternalStoragePublicDirectory(dirName);

            if (file == null || !file.exists()) {
                file = MusicEditorApplication.applicationContext().getExternalFilesDir(dirName);

                if (file == null || !file.exists()) {
                    file = MusicEditorApplication.applicationContext().getFilesDir();

                    if (file == null || !file.exists()) {
                        return "";
                    }
                }
            }
        }

        // mkdirs can fail without throwing, so existence is checked again afterwards; a missing
        // folder returns an empty string rather than a path.
        File dir = new File(file, MusicEditorApplication.applicationContext().getString(R.string.app_name));

        if (!dir.exists()) {
            dir.mkdirs();
        }

        if (!dir.exists()) {
            return "";
        }

        // Example: operation 10003 yields base/<app_name>/MERGE_DIR, created on first use.
        File audioDir = new File(dir, getAudioDir(operation));

        if (!audioDir.exists()) {
            audioDir.mkdirs();
        }

        if (!audioDir.exists()) {
            return "";
        }

        return audioDir.getAbsolutePath();
    }

    /**
     * A new SimpleDateFormat is made on each call, so no instance is shared across threads; the
     * result follows CommonConstants.SAVE_DATE_PATTERN for the current time.
     */
    public static String getSaveDate() {
        SimpleDateFormat formatter = new SimpleDateFormat(CommonConstants.SAVE_DATE_PATTERN);
        Date date = new Date();
        return formatter.format(date);
    }
}
