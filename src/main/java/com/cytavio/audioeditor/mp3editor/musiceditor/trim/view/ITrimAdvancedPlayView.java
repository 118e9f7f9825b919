/*
 * Callbacks a presenter uses to drive a playback dialog: the cover, text fields, seek bar range
 * and position, play/pause icon and dismissal.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.trim.view;

public interface ITrimAdvancedPlayView {

    void doDismiss();

    void setCover(String cover);

    void setTitle(String title);

    void setDescription(String description);

    void setStartTime(String startTime);

    void setEndTime(String endTime);

    void setSeekBarMax(int max);

    void setSeekBarProgress(int progress);

    void setPause();

    void setPlay();
}
