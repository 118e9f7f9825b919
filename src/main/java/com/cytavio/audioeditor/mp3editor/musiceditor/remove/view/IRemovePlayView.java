/*
 * Callbacks a remove-screen presenter uses to push cover, text, time labels, seek bar state and
 * the play/pause icon into its view, and to close that view.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.remove.view;

public interface IRemovePlayView {
    void setCover(String cover);

    void setTitle(String title);

    void setDescription(String description);

    void setStartTime(String startTime);

    void setEndTime(String endTime);

    void setSeekBarMax(int max);

    void setSeekBarProgress(int progress);

    void setPause();

    void setPlay();

    void doDismiss();
}
