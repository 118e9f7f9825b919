/*
 * Carries a list of Audio items. MergePresenter.onMergeSelectAudioEvent passes a non-empty list on
 * to the view to append to the merge list.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.merge.event;

import com.cytavio.audioeditor.mp3editor.musiceditor.base.event.BaseEvent;
import com.cytavio.audioeditor.mp3editor.musiceditor.select.bean.Audio;

import java.util.ArrayList;

public class MergeSelectAudioEvent extends BaseEvent {
    private ArrayList<Audio> audioList;

    public MergeSelectAudioEvent(ArrayList<Audio> audioList){
        this.audioList = audioList;
    }

    public ArrayList<Audio> getAudioList() {
        return audioList;
    }
}
