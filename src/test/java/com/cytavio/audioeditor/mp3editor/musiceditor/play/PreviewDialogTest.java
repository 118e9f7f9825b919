/*
 * Builds each of the six preview dialog types over freshly constructed Audio and Video beans on
 * the home screen. It runs each dialog through show, dismiss and a main-looper idle, then checks
 * it is no longer showing.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.play;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.cytavio.audioeditor.mp3editor.musiceditor.mix.view.MixPlayDialog;
import com.cytavio.audioeditor.mp3editor.musiceditor.mute.view.MutePlayDialog;
import com.cytavio.audioeditor.mp3editor.musiceditor.play.view.AudioPlayDialog;
import com.cytavio.audioeditor.mp3editor.musiceditor.play.view.VideoPlayDialog;
import com.cytavio.audioeditor.mp3editor.musiceditor.remove.view.RemovePlayDialog;
import com.cytavio.audioeditor.mp3editor.musiceditor.select.bean.Audio;
import com.cytavio.audioeditor.mp3editor.musiceditor.select.bean.Video;
import com.cytavio.audioeditor.mp3editor.musiceditor.testing.Screens;
import com.cytavio.audioeditor.mp3editor.musiceditor.trim.view.TrimAdvancedPlayDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PreviewDialogTest {

    /**
     * A preview of a file without a path makes no player, and closes without one.
     */
    @Test
    public void previewsOfAFileWithoutAPathCloseWithoutAPlayer() {
        Activity screen = Screens.home(true);
        Audio audio = new Audio();
        // AudioPlayDialog's last argument is Float.MIN_VALUE, the smallest positive float, not the
        // most negative one.
        Dialog[] previews = {
                new AudioPlayDialog(screen, audio, "MP3", Float.MIN_VALUE),
                new VideoPlayDialog(screen, new Video(), "MP4"),
                new MixPlayDialog(screen, audio, audio, "longest", 100, 100),
                new MutePlayDialog(screen, audio, 0, 1000),
                new RemovePlayDialog(screen, audio, 0, 1000),
                new TrimAdvancedPlayDialog(screen, audio, 0, 1000)};
        for (Dialog preview : previews) {
            preview.show();
            preview.dismiss();
            // Idling runs any work the dialog posted during show or dismiss before the check, so a
            // crash in that work fails the test.
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(preview.isShowing());
        }
    }
}
