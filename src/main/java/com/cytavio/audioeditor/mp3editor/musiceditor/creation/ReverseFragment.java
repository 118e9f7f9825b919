/*
 * Supplies the shared audio list screen with a fixed origin code, a localized title and the folder
 * to list, which getPath resolves from that same code.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.creation;

import android.os.Build;

import com.cytavio.audioeditor.mp3editor.musiceditor.MusicEditorApplication;
import com.cytavio.audioeditor.mp3editor.musiceditor.R;
import com.cytavio.audioeditor.mp3editor.musiceditor.common.AudioPath;
import com.cytavio.audioeditor.mp3editor.musiceditor.common.AudioPathForR;

public class ReverseFragment extends AudioListFragment {

    public static ReverseFragment instance() {
        return new ReverseFragment();
    }

    @Override
    public int getFrom() {
        return 10010;
    }

    @Override
    public String getTitle() {
        return MusicEditorApplication.applicationContext().getString(R.string.creation_reverse_title);
    }

    @Override
    public String getPath(){
        String path;
        // Android 11 (API R) and later ask AudioPathForR; older versions ask AudioPath. Both are
        // keyed only by getFrom, with no extra subfolder appended.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            path = AudioPathForR.getSaveDirBy(getFrom());
        }else{
            path = AudioPath.getSaveDirBy(getFrom());
        }
        return path;
    }
}
