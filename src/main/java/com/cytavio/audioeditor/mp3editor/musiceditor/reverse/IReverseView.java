/*
 * Callbacks a reverse screen's presenter uses to show the title, duration and path, control
 * playback and close the screen.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.reverse;

import android.app.Activity;

import com.cytavio.audioeditor.mp3editor.musiceditor.select.bean.Audio;

public interface IReverseView {

    void doFinish();

    Activity getActivity();

    void setTitle(String title);

    void setDuration(String duration);

    void setPath(String path);

    void startPlay(Audio audio);

    void stopPlay();

    boolean isFinishing();
}
