/*
 * Contract the remove screen fulfils so a presenter can drive it: fill in audio details and time
 * labels, set the range bar's limits and values, start playback of an Audio, and close the screen.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.remove;

import android.app.Activity;

import com.cytavio.audioeditor.mp3editor.musiceditor.select.bean.Audio;

public interface IRemoveView {

    Activity getActivity();

    boolean isFinishing();

    void doFinish();

    void setTitle(String title);

    void setDuration(String duration);

    void setPath(String path);

    void setRemoveRange(float min, float max);

    void setRemoveValue(float from, float to);

    void setStartDuration(String startDuration);

    void setEndDuration(String endDuration);

    void startPlay(Audio audio);
}
