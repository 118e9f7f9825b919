/*
 * Gives MainPresenter the host Activity it needs for dialogs and navigation.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.main;

import android.app.Activity;

public interface IMainView {

    Activity getActivity();

}
