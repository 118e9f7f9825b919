/*
 * Carries an Audio from its sender to a subscriber; CompressPresenter reads it back through
 * getAudio to replace the audio it shows.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.compress.event;

import com.cytavio.audioeditor.mp3editor.musiceditor.base.event.BaseEvent;
import com.cytavio.audioeditor.mp3editor.musiceditor.select.bean.Audio;

public class CompressSelectAudioEvent extends BaseEvent {
	private Audio audio;

	public CompressSelectAudioEvent(Audio audio) {
		this.audio = audio;
	}

	public Audio getAudio() {
		return audio;
	}
}
