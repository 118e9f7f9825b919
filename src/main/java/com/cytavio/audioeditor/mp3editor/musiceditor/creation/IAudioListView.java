/*
 * Callbacks an audio list presenter uses to drive its screen: start, success with the list,
 * failure, redraw and a finishing check.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.creation;

import com.cytavio.audioeditor.mp3editor.musiceditor.select.bean.Audio;

import java.util.List;

public interface IAudioListView {

    void onInitStart();

    void onInitSuccess(List<Audio> audios);

    void onInitFailure();

    void refreshAudioList();

    boolean isFinishing();

}
