/*
 * Lets AudioSelectedPresenter resize the selected-audio list without reaching into the fragment's
 * views.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.select;

public interface IAudioSelectedView {

    void setAudioSelectedListHeight(int height);
}
