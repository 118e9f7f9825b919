/*
 * Callbacks a video-to-audio presenter uses on its screen: the Activity and its finishing state,
 * starting and stopping playback with an output format, and showing title, duration and path. It
 * also reads or resets the chosen output format.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.video;

import android.app.Activity;

import com.cytavio.audioeditor.mp3editor.musiceditor.select.bean.Video;

public interface IVideoToAudioView {

    Activity getActivity();

    boolean isFinishing();

    void doFinish();

    void startPlay(Video video, String outputFormat);

    void stopPlay();

    void setTitle(String title);

    void setDuration(String duration);

    void setPath(String path);

    int getOutputFormatId();

    void setDefaultOutputFormat();
}
