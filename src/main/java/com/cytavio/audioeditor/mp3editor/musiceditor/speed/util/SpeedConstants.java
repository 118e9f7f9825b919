/*
 * One decimal place, so a 1.2f speed displays as "1.2".
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.speed.util;

public class SpeedConstants {
    public static final String SPEED_FORMAT = "0.0";
}
