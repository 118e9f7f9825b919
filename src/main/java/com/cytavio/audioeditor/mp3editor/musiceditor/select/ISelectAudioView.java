/*
 * Callbacks for an audio-picking screen: loading start, success with the list, or failure, plus
 * list refresh and finish handling.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.select;

import com.cytavio.audioeditor.mp3editor.musiceditor.select.bean.Audio;

import java.util.List;

public interface ISelectAudioView {

    void onInitStart();

    void onInitSuccess(List<Audio> audioList);

    void onInitFailure();

    void refreshAudioList();

    void doFinish();

    boolean isFinishing();
}
