/*
 * Carries the Audio the user chose for the split screen; SplitPresenter reads it and ignores the
 * event if it holds null.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.split.event;

import com.cytavio.audioeditor.mp3editor.musiceditor.base.event.BaseEvent;
import com.cytavio.audioeditor.mp3editor.musiceditor.select.bean.Audio;

public class SplitSelectAudioEvent extends BaseEvent {

  private Audio audio;

  public SplitSelectAudioEvent(Audio audio) {
    this.audio = audio;
  }

  public Audio getAudio() {
    return audio;
  }
}
