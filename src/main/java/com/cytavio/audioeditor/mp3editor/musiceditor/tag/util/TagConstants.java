/*
 * Shared string keys for tag fields, an image MIME filter, folder names and one integer code, kept
 * as static constants so every class that uses them spells them the same way.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.tag.util;

public class TagConstants {
    public static final String ARTIST = "artist";
    public static final String TITLE = "title";
    public static final String COMPOSER = "composer";
    public static final String ALBUM = "album";
    public static final String YEAR = "year";
    public static final String TRACK = "track";
    public static final String DISC = "disc";
    public static final String TXT = "txt";

    public static final int PICK_IMAGE = 10001;
    public static final String IMAGE_MIME_TYPE = "image/*";
    public static final String PARSE_DIR = "Parse";
    public static final String AUDIO_DIR = "Audio";
    public static final String PHOTO_DIR = "Phone";
}
