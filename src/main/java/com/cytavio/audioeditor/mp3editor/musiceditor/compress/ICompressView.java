/*
 * Operations the compression screen exposes: playback, finishing, showing audio details, reading
 * the checked channel, bitrate and sampling-rate ids, and resetting them to defaults.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.compress;

import android.app.Activity;

import com.cytavio.audioeditor.mp3editor.musiceditor.select.bean.Audio;

public interface ICompressView {
    void startPlay(Audio audio);

    void stopPlay();

    void doFinish();

    void setTitle(String title);

    void setDuration(String duration);

    void setPath(String path);

    int getChannelId();

    int getBitrateId();

    int getSamplingRateId();

    void setDefaultOutputFormat();

    Activity getActivity();

    boolean isFinishing();
}
