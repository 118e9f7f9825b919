/*
 * Video counterpart of the audio-picking callbacks. It also exposes the view's Context, which its
 * presenter can use.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.select;

import android.content.Context;

import com.cytavio.audioeditor.mp3editor.musiceditor.select.bean.Video;

import java.util.List;

public interface ISelectVideoView {

    Context getContext();

    void onInitStart();

    void onInitSuccess(List<Video> videoList);

    void onInitFailure();

    void refreshVideoList();

    void doFinish();

    boolean isFinishing();
}
