/*
 * Callbacks the preview presenter uses to close the dialog and update labels, seek bar and play
 * icon.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.mix.view;

public interface IMixPlayView {

    void doDismiss();

    void setStartTime(String time);

    void setEndTime(String time);

    void setSeekBarMax(int max);

    void setSeekBarProgress(int progress);

    void setPause();

    void setPlay();
}
