/*
 * Lists what a convert presenter can ask of its screen: start or stop playback, finish, set the
 * audio labels, show or hide the four output-format buttons, and read the checked format id.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.convert;

import android.app.Activity;

import com.cytavio.audioeditor.mp3editor.musiceditor.select.bean.Audio;

public interface IConvertView {

	Activity getActivity();

	void startPlay(Audio audio);

	void startPlay(Audio audio, String outputFormat);

	void stopPlay();

	void doFinish();

	void setTitle(String title);

	void setDuration(String duration);

	void setPath(String path);

	void showAllRadioButton();

	void hideMP3RadioButton();

	void hideAACRadioButton();

	void hideM4ARadioButton();

	void hideWAVRadioButton();

	int getOutputFormatId();

	boolean isFinishing();
}
