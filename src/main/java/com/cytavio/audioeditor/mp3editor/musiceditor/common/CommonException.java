/*
 * crash accepts a throwable and returns without acting on it.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.common;

public class CommonException {

    public static void crash(Throwable throwable) {
    }
}
