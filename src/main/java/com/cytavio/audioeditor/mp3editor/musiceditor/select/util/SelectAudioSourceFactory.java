package com.cytavio.audioeditor.mp3editor.musiceditor.select.util;

import com.cytavio.audioeditor.mp3editor.musiceditor.base.source.AsyncSource;
import com.cytavio.audioeditor.mp3editor.musiceditor.select.bean.Audio;
import com.cytavio.audioeditor.mp3editor.musiceditor.select.source.SelectAudioSource;

import java.util.List;

public class SelectAudioSourceFactory {

    /**
     * Every tool edits any audio file, so every code lists the device's audio; never null.
     */
    public static AsyncSource<Void, List<Audio>> create(int from) {
        // from is not read: every call returns a new SelectAudioSource, never a shared one.
        return new SelectAudioSource();
    }
}
