/*
 * Holds the wildcard audio MIME type, which matches any audio subtype.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.creation.util;

public class CreationConstants {
    public static final String MIME_TYPE_AUDIO = "audio/*";
}
