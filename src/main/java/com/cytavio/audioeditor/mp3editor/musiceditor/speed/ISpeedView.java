package com.cytavio.audioeditor.mp3editor.musiceditor.speed;

import android.app.Activity;

import com.cytavio.audioeditor.mp3editor.musiceditor.select.bean.Audio;

/**
 * Everything the speed presenter needs from its screen; it knows no widgets.
 */
public interface ISpeedView {

    void doFinish();
    boolean isFinishing();
    Activity getActivity();

    /**
     * Previews the audio at the given speed, 1.0 being the original.
     */
    void startPlay(Audio audio, float speed);

    /**
     * These setters take text already formatted for display.
     */
    void setTitle(String text);
    void setDuration(String text);
    void setPath(String text);

    /**
     * The max and progress are seek bar steps.
     */
    void setSeekBarMax(int max);
    void setSeekBarProgress(int progress);

    void setSpeed(String text);
}
