/*
 * Checks that the split tool cuts a 5-second song at the seek bar's point and saves both parts
 * under two names. The naming dialog must refuse names that are empty or equal ignoring case, and
 * stay open when it does. A valid pair then lets the save run past its progress timer and on to My
 * creations.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.split;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.SeekBar;

import com.cytavio.audioeditor.mp3editor.musiceditor.R;
import com.cytavio.audioeditor.mp3editor.musiceditor.common.AudioPath;
import com.cytavio.audioeditor.mp3editor.musiceditor.testing.DeviceMediaLibrary;
import com.cytavio.audioeditor.mp3editor.musiceditor.testing.Flow;
import com.cytavio.audioeditor.mp3editor.musiceditor.testing.TestMedia;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SplitTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Fills both name fields and taps OK; a refused pair leaves the dialog showing, so it can be
     * filled again.
     */
    private static void names(Dialog dialog, String name1, String name2) {
        ((EditText) dialog.findViewById(R.id.name_1_view)).setText(name1);
        ((EditText) dialog.findViewById(R.id.name_2_view)).setText(name2);
        dialog.findViewById(R.id.ok_view).performClick();
    }

    @Test
    public void savesTheTwoPartsAroundTheSplitPoint() throws Exception {
        TestMedia.tone(folder.getRoot(), "first.mp3", 1, 660);
        TestMedia.tone(folder.getRoot(), "song.mp3", 5, 440);
        DeviceMediaLibrary.install(folder.getRoot());

        SplitActivity split = Flow.open(Flow.more(), R.id.split_audio_layout, 10009, "first", SplitActivity.class);
        Flow.reselect(split, 20009, "song");
        ((SeekBar) split.findViewById(R.id.split_seek_bar)).setProgress(2000);
        assertTrue(Flow.preview(split) > 0);

        split.findViewById(R.id.save_view).performClick();
        Dialog dialog = Flow.dialog();
        // Names that are empty or the same are refused.
        names(dialog, "part", "PART");
        // Part and PART count as the same name, so case is ignored in the check.
        assertTrue(dialog.isShowing());
        names(dialog, "", "right");
        assertTrue(dialog.isShowing());
        names(dialog, "left", "right");
        Flow.outlastTimer(split);
        // Only the first name's files come back from creations; the second part, saved under
        // right_2_, is listed directly from the save folder for the code.
        File[] left = Flow.creations("left", 10009, 7);
        File[] right = new File(AudioPath.getSaveDirBy(10009)).listFiles((dir, name) -> name.startsWith("right_2_"));

        assertEquals(1, left.length);
        assertTrue(left[0].getName().startsWith("left_1_"));
        assertEquals(1, right.length);
        // The seek bar at 2000 cuts the 5 seconds into 2 and 3.
        assertEquals(2.0, TestMedia.seconds(left[0]), 0.1);
        assertEquals(3.0, TestMedia.seconds(right[0]), 0.1);
    }
}
