/*
 * View contract that SplitActivity implements: setters for the audio's title, duration, path and
 * selection text, control of the split seek bar, getSplitTime to read the chosen point, and
 * playback start and stop.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.split;

import android.app.Activity;

import com.cytavio.audioeditor.mp3editor.musiceditor.select.bean.Audio;

public interface ISplitView {
    Activity getActivity();

    void doFinish();

    void setTitle(String title);

    void setDuration(String duration);

    void setPath(String path);

    void setSplitSeekBarMaxProgress(int totalProgress);

    void setSplitSeekBarProgress(int progress);

    void setSelected(String selected);

    float getSplitTime();

    void stopPlay();

    void startPlay(Audio audio);

    boolean isFinishing();
}
