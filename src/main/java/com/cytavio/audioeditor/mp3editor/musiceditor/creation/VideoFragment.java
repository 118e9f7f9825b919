/*
 * Gives the shared audio list screen a fixed origin code, a localized title and the folder to
 * list, and getPath looks that folder up by the code.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.creation;

import android.os.Build;

import com.cytavio.audioeditor.mp3editor.musiceditor.MusicEditorApplication;
import com.cytavio.audioeditor.mp3editor.musiceditor.R;
import com.cytavio.audioeditor.mp3editor.musiceditor.common.AudioPath;
import com.cytavio.audioeditor.mp3editor.musiceditor.common.AudioPathForR;

public class VideoFragment extends AudioListFragment {

    public static VideoFragment instance() {
        return new VideoFragment();
    }

    @Override
    public int getFrom() {
        return 10005;
    }

    @Override
    public String getTitle() {
        return MusicEditorApplication.applicationContext().getString(R.string.creation_video_title);
    }

    @Override
    public String getPath(){
        String path;
        // On API R and newer AudioPathForR resolves the directory; older versions use AudioPath.
        // The code from getFrom is the only input to either.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            path = AudioPathForR.getSaveDirBy(getFrom());
        }else{
            path = AudioPath.getSaveDirBy(getFrom());
    }
    return path;
    }

}
