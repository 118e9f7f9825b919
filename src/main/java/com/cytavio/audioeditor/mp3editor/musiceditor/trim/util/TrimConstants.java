/*
 * Defines a countdown tick interval of 1000 and a total countdown length of six ticks, which is
 * 6000.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.trim.util;

public class TrimConstants {

    public static final int MOCK_PROCESSING_COUNT_DOWN_INTERVAL = 1000;
    public static final int MOCK_PROCESSING_COUNT_DOWN_FUTURE = 6 * MOCK_PROCESSING_COUNT_DOWN_INTERVAL;
}
