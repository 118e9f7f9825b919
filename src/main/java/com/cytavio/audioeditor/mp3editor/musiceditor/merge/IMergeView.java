/*
 * Callbacks the merge screen offers: its Activity, its finishing state, and setting, appending or
 * redrawing the merge list.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.merge;

import android.app.Activity;

import com.cytavio.audioeditor.mp3editor.musiceditor.select.bean.Audio;

import java.util.ArrayList;

public interface IMergeView {

    Activity getActivity();

    void doFinish();

    boolean isFinishing();

    void onInitFinish(ArrayList<Audio> audioList);

    void addAudioList(ArrayList<Audio> audioList);

    void refreshMergeList();

}
