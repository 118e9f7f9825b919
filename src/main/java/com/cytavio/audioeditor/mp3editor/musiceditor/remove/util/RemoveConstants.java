/*
 * Holds two directory-name constants, Audio and Reserve, for the remove package.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.remove.util;

public class RemoveConstants {
    public static final String AUDIO_DIR = "Audio";
    public static final String RESERVE_DIR = "Reserve";
}
