/*
 * Turns a byte count into a short localized size string through Android's Formatter and the
 * application context.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.common;

import android.text.format.Formatter;

import com.cytavio.audioeditor.mp3editor.musiceditor.MusicEditorApplication;

public class SizeFormatter {

    public static String format(long size) {
        return Formatter.formatFileSize(MusicEditorApplication.applicationContext(), size);
    }
}
