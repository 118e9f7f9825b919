/*
 * Bus event carrying the audio items chosen for mixing. MixActivity receives it on the main thread
 * and passes it to its presenter. The list is stored and returned as the same reference, without
 * copying, so changes made by the sender stay visible to the receiver.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.mix.event;

import com.cytavio.audioeditor.mp3editor.musiceditor.base.event.BaseEvent;
import com.cytavio.audioeditor.mp3editor.musiceditor.select.bean.Audio;

import java.util.ArrayList;

public class MixSelectAudioEvent extends BaseEvent {

    private ArrayList<Audio> audioList;

    public MixSelectAudioEvent(ArrayList<Audio> audioList) {
        this.audioList = audioList;
    }

    public ArrayList<Audio> getAudioList() {
        return audioList;
    }
}
