package com.cytavio.audioeditor.mp3editor.musiceditor.common;

import android.text.TextUtils;

import java.io.File;

/**
 * The folder My creations lists for a tool on Android 11 and later: the folder the tool saves
 * into, which is AudioPath's, one level deeper for Tag and Remove.
 */
public class AudioPathForR {

    /**
     * A null or empty folder from AudioPath becomes "". Callers never get null.
     */
    public static String getSaveDirBy(int operation) {
        String dir = AudioPath.getSaveDirBy(operation);

        if (TextUtils.isEmpty(dir)) {
            return "";
        }

        // Tag (10008) and Remove (10012) keep their working files beside an "Audio" output folder.
        if (operation == 10008 || operation == 10012) {
            return new File(dir, "Audio").getAbsolutePath();
        }
        return dir;
    }
}
