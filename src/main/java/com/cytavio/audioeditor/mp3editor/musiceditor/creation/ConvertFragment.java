/*
 * Creations list tab for the value 10004, the same value ConvertPresenter saves under, titled with
 * creation_convert_title.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.creation;

import android.os.Build;

import com.cytavio.audioeditor.mp3editor.musiceditor.MusicEditorApplication;
import com.cytavio.audioeditor.mp3editor.musiceditor.R;
import com.cytavio.audioeditor.mp3editor.musiceditor.common.AudioPath;
import com.cytavio.audioeditor.mp3editor.musiceditor.common.AudioPathForR;

public class ConvertFragment extends AudioListFragment {

    public static ConvertFragment instance() {
        return new ConvertFragment();
    }

    @Override
    public String getPath() {
        // Below Android 11 this resolves AudioPath.getSaveDirBy(10004), the same folder that
        // ConvertPresenter writes converted files into.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return AudioPathForR.getSaveDirBy(getFrom());
        } else {
            return AudioPath.getSaveDirBy(getFrom());
        }
    }

    @Override
    public int getFrom() {
        return 10004;
    }

    @Override
    public String getTitle() {
        return MusicEditorApplication.applicationContext().getString(R.string.creation_convert_title);
    }

}
