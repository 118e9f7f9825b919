/*
 * Contract between the mix screen and its presenter. The presenter writes each track's title,
 * duration and path as text, and reads back both volume levels and the id of the chosen duration
 * option.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.mix;

import android.app.Activity;

public interface IMixView {

    Activity getActivity();

    void doFinish();

    void setAudio1Title(String title);

    void setAudio1Duration(String duration);

    void setAudio1Path(String path);

    void setAudio2Title(String title);

    void setAudio2Duration(String duration);

    void setAudio2Path(String path);

    int getVolume1();

    int getVolume2();

    int getDurationId();

    boolean isFinishing();
}
