/*
 * Supplies the shared audio list screen with a fixed origin code, a localized title and the folder
 * to list. getPath derives that folder from the code, and on older platforms it adds a
 * tag-specific subfolder.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.creation;

import android.os.Build;

import com.cytavio.audioeditor.mp3editor.musiceditor.MusicEditorApplication;
import com.cytavio.audioeditor.mp3editor.musiceditor.R;
import com.cytavio.audioeditor.mp3editor.musiceditor.common.AudioPath;
import com.cytavio.audioeditor.mp3editor.musiceditor.common.AudioPathForR;
import com.cytavio.audioeditor.mp3editor.musiceditor.tag.util.TagConstants;

import java.io.File;

public class TagFragment extends AudioListFragment {

    public static TagFragment instance() {
        return new TagFragment();
    }

    @Override
    public int getFrom() {
        return 10008;
    }

    @Override
    public String getTitle() {
        return MusicEditorApplication.applicationContext().getString(R.string.creation_tag_title);
    }

    @Override
    public String getPath(){
        String path;
        // On API R and later the directory comes from the code alone. Earlier versions join
        // TagConstants.AUDIO_DIR onto the code's save directory and return its absolute path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            path = AudioPathForR.getSaveDirBy(getFrom());
        }else{
            path = new File(AudioPath.getSaveDirBy(getFrom()), TagConstants.AUDIO_DIR).getAbsolutePath();
        }
        return path;
    }
}
