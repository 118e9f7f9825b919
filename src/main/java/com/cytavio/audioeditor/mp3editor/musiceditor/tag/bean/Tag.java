/*
 * Holds the metadata read for one audio file: album, artist, composer, disc, title, track and year
 * as text, plus the file's path. Every field starts as an empty string, so a key missing from the
 * parsed metadata reads back as "" rather than null. Getters and setters do no checking or
 * conversion. The class is Serializable, so a Tag can be put into an Intent or Bundle.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.tag.bean;

import java.io.Serializable;

public class Tag implements Serializable {

    // 专辑
    private String album = "";
    // 作者
    private String artist = "";
    private String composer = "";
    private String disc = "";
    // 音频文件路径
    private String path = "";
    // 歌名
    private String title = "";
    /**
     * Empty means no track number. The presenter's parser fills this from the "track" key.
     */
    private String track = "";
    /**
     * Year holds the parsed text as it is; nothing here checks that it is a number.
     */
    private String year = "";


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public String getComposer() {
        return composer;
    }

    public void setComposer(String composer) {
        this.composer = composer;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getDisc() {
        return disc;
    }

    public void setDisc(String disc) {
        this.disc = disc;
    }

    public String getTrack() {
        return track;
    }

    public void setTrack(String track) {
        this.track = track;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
