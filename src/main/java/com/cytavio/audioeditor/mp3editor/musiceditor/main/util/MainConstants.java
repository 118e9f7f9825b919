/*
 * Package name ProDialog's OK button opens through RatingUtils.openGooglePlay.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.main.util;

public class MainConstants {

    public static final String PRO_PACKAGE_NAME = "com.cytavio.audioeditor.mp3editor.musiceditor.pro";

}
