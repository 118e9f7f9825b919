/*
 * Holds the two duration-mode strings given to MixCommand and MixPlayDialog.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.mix.util;

public class MixConstants {

    // Duration
    public static final String SHORTEST = "shortest";
    public static final String LONGEST = "longest";
}
