/*
 * Methods a trim screen offers its caller: load an Audio, report the chosen start and end times,
 * stop playback and say whether its waveform is ready.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.trim;

import android.app.Activity;

import com.cytavio.audioeditor.mp3editor.musiceditor.select.bean.Audio;

public interface ITrimView {
    void doFinish();

    boolean isFinishing();

    Activity getActivity();

    void setTitle(String title);

    void initAudio(Audio audio);

    float getStartTime();

    float getEndTime();

    void stopPlay();

    boolean isWaveformInitialized();
}
