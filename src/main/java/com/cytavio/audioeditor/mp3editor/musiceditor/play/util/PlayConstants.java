/*
 * Defines three distinct negative integer error codes for path, prepare and play failures.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.play.util;

public class PlayConstants {
    public static final int ERROR_PATH_DOES_NOT_EXIST = -10001;
    public static final int ERROR_PREPARE_FAILURE = -10002;
    public static final int ERROR_PLAY_FAILURE = -10003;
}
