package com.cytavio.audioeditor.mp3editor.musiceditor.remove;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.media.MediaPlayer;

import com.cytavio.audioeditor.mp3editor.musiceditor.R;
import com.cytavio.audioeditor.mp3editor.musiceditor.testing.DeviceMediaLibrary;
import com.cytavio.audioeditor.mp3editor.musiceditor.testing.Flow;
import com.cytavio.audioeditor.mp3editor.musiceditor.testing.Screens;
import com.cytavio.audioeditor.mp3editor.musiceditor.testing.TestMedia;
import com.jaygoo.widget.RangeSeekBar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RemoveTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Selects the range, saves it under the name, slowly or not, and returns the length of the
     * saved file.
     */
    private static double removeAndMeasure(RemoveActivity remove, int from, int to, String name, boolean slowly) throws Exception {
        ((RangeSeekBar) remove.findViewById(R.id.remove_seek_bar)).setValue(from, to);
        // Both paths save under code 10012 and return the files saved.
        File[] saved = slowly ? Flow.saveSlowly(remove, name, 10012, 10) : Flow.save(remove, name, 10012, 10);
        assertEquals(1, saved.length);
        return TestMedia.seconds(saved[0]);
    }

    @Test
    public void savesTheAudioLessTheRangeWhereverItLies() throws Exception {
        TestMedia.tone(folder.getRoot(), "first.mp3", 1, 660);
        // The 6.5 s length makes every cut below leave 4.5 s.
        TestMedia.tone(folder.getRoot(), "song.mp3", 6.5, 440);
        DeviceMediaLibrary.install(folder.getRoot());
        List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));

        RemoveActivity remove = Flow.open(Flow.more(), R.id.remove_part_layout, 10012, "first", RemoveActivity.class);
        Flow.reselect(remove, 20012, "song");
        RangeSeekBar range = remove.findViewById(R.id.remove_seek_bar);

        // The whole track selected is refused; the bar stops at the track's end.
        range.setValue(0, Integer.MAX_VALUE);
        // After the reset, any dialog would mean the save went ahead. Null means the whole-track
        // range was refused.
        ShadowDialog.reset();
        remove.findViewById(R.id.save_view).performClick();
        assertNull(ShadowDialog.getLatestDialog());

        // The preview of 2 to 4 s jumps over the range.
        range.setValue(2000, 4000);
        players.clear();
        Dialog preview = Flow.play(remove);
        Flow.playFor(2500);
        // Playback from 0 for 2.5 s reaches 2 s, then jumps over 2000–4000 ms, so the position is
        // at least 4000.
        assertTrue(players.get(0).getCurrentPosition() >= 4000);
        preview.dismiss();

        // 6.5 − 2 = 4.5 s.
        assertEquals(4.5, removeAndMeasure(remove, 2000, 4000, "middle", false), 0.1);
        // From the start, only the tail is kept, to its last fraction of a second, even when its
        // trim outlasts the progress timer.
        assertEquals(4.5, removeAndMeasure(remove, 0, 2000, "head", true), 0.1);
        // To the end, only the head is kept.
        assertEquals(4.5, removeAndMeasure(remove, 4500, Integer.MAX_VALUE, "tail", false), 0.1);

        // The screen taken away while a save counts down: the save reports nothing to it.
        range.setValue(0, 1000);
        // A short range, so the save starts a countdown that the screen does not outlive.
        remove.findViewById(R.id.save_view).performClick();
        Flow.name("gone");
        Screens.destroy(remove);
        // After the screen is destroyed, no screen may be started.
        Flow.awaitNoneStarted();
    }
}
