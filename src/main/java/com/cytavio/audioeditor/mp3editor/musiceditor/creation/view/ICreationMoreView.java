/*
 * What the presenter needs from its dialog: the host Activity and a way to dismiss it.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.creation.view;

import android.app.Activity;

public interface ICreationMoreView {
    Activity getActivity();
    void doDismiss();
}
