/*
 * Lets the more-tools presenter get a Context and close the screen.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.more;

import android.content.Context;

public interface IMoreView {
    Context getContext();
    void doFinish();
}
