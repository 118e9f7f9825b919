/*
 * Defines what a volume screen exposes to its presenter: finishing, playback control, info labels,
 * the seek bar range and position, a volume label, and the chosen dB offset.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.volume;

import android.app.Activity;

import com.cytavio.audioeditor.mp3editor.musiceditor.select.bean.Audio;

public interface IVolumeView {

    void doFinish();
    boolean isFinishing();
    Activity getActivity();

    void startPlay(Audio audio);
    void stopPlay();

    void setTitle(String text);
    void setDuration(String text);
    void setPath(String text);

    void setSeekBarMax(int max);
    void setSeekBarProgress(int progress);

    void setVolume(String text);

    int getDB();
}
