/*
 * Creations list tab whose folder and event tag both come from the value 10003, titled with
 * creation_merge_title.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.creation;

import android.os.Build;

import com.cytavio.audioeditor.mp3editor.musiceditor.MusicEditorApplication;
import com.cytavio.audioeditor.mp3editor.musiceditor.R;
import com.cytavio.audioeditor.mp3editor.musiceditor.common.AudioPath;
import com.cytavio.audioeditor.mp3editor.musiceditor.common.AudioPathForR;

public class MergeFragment extends AudioListFragment {

    public static MergeFragment instance() {
        return new MergeFragment();
    }

    @Override
    public String getPath() {
        // Android 11 (VERSION_CODES.R) and later use AudioPathForR, and earlier releases use
        // AudioPath; both are given the same tag.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return AudioPathForR.getSaveDirBy(getFrom());
        } else {
            return AudioPath.getSaveDirBy(getFrom());
        }
    }

    @Override
    public int getFrom() {
        return 10003;
    }

    @Override
    public String getTitle() {
        return MusicEditorApplication.applicationContext().getString(R.string.creation_merge_title);
    }

}
