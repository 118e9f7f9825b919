/*
 * Gives the audio play presenter the Activity that hosts playback.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.play;

import android.app.Activity;

public interface IAudioPlayView {
    Activity getActivity();
}
