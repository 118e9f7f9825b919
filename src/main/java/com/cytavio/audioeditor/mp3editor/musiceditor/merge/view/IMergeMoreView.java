/*
 * Lets a presenter close the merge options screen without knowing the dialog type.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.merge.view;

public interface IMergeMoreView {
    void doDismiss();
}
