/*
 * Supplies the shared audio list screen with a fixed origin code, a localized title and the folder
 * whose files it lists. getPath derives that folder from getFrom, so changing the code also
 * changes which directory is shown.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.creation;

import android.os.Build;

import com.cytavio.audioeditor.mp3editor.musiceditor.MusicEditorApplication;
import com.cytavio.audioeditor.mp3editor.musiceditor.R;
import com.cytavio.audioeditor.mp3editor.musiceditor.common.AudioPath;
import com.cytavio.audioeditor.mp3editor.musiceditor.common.AudioPathForR;
import com.cytavio.audioeditor.mp3editor.musiceditor.remove.util.RemoveConstants;

import java.io.File;

public class RemoveFragment extends AudioListFragment {

    public static RemoveFragment instance() {
        return new RemoveFragment();
    }

    @Override
    public int getFrom() {
        return 10012;
    }

    @Override
    public String getTitle() {
        return MusicEditorApplication.applicationContext().getString(R.string.creation_remove_title);
    }

    @Override
    public String getPath(){
        String path;
        // From Android 11 (API R) the directory comes straight from the code; older versions add
        // the RemoveConstants.AUDIO_DIR subfolder under the code's save directory and return its
        // absolute path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            path = AudioPathForR.getSaveDirBy(getFrom());
        }else{
            path = new File(AudioPath.getSaveDirBy(getFrom()), RemoveConstants.AUDIO_DIR).getAbsolutePath();
        }
        return path;
    }
}
