/*
 * Callbacks a presenter uses to drive the mute preview screen: closing it, filling in cover and
 * text, updating the seek bar and switching the play/pause icon.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.mute.view;

/**
 * 消除相关界面回调
 */
public interface IMutePlayView {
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
