/*
 * scanMediaFile writes two error-level log lines; the second holds the operation code and path.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.common;

import android.util.Log;

public class DeviceManager {

    public static void scanMediaFile(final int operation, final String file) {
        Log.e("errorApp", "4");
        Log.e("inforScan", operation + "     s       " + file);
    }

}
