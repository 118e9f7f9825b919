package com.cytavio.audioeditor.mp3editor.musiceditor.select.bean;

import java.io.Serializable;

/**
 * One audio file on the device. Text fields start as empty strings; the extension is upper case
 * without a dot, e.g. "MP3".
 */
public class Audio implements Serializable {

    /**
     * Unlike setExtension, the title and path setters store whatever they are given, so a null
     * passed to either replaces the empty-string default.
     */
    private String title = "";
    // Absolute file path
    private String path = "";
    // Bytes
    private long size;
    // Milliseconds
    private int duration;
    private String extension = "";
    /**
     * 1 is idle (the play icon), 2 is playing.
     */
    private int state = 1;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        // Null becomes "" so getExtension never returns null and can be compared without a check.
        this.extension = extension == null ? "" : extension;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
