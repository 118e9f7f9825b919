/*
 * Lists the calls the mute presenter makes on its screen: closing and lifecycle checks, setting
 * labels, setting the range bar's bounds and selected values, and starting or stopping playback of
 * an Audio.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.mute;

import android.app.Activity;

import com.cytavio.audioeditor.mp3editor.musiceditor.select.bean.Audio;

public interface IMuteView {

    void doFinish();
    boolean isFinishing();
    Activity getActivity();

    void setTitle(String title);
    void setDuration(String duration);
    void setPath(String path);
    void setMuteRange(float min, float max);
    void setMuteValue(float min, float max);
    void setStartDuration(String duration);
    void setEndDuration(String duration);

    void startPlay(Audio audio);
    void stopPlay();
}
