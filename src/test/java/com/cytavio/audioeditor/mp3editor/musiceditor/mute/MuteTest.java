/*
 * Checks the mute-part screen. After opening with one clip and reselecting a 4-second tone, the
 * range 1 to 3 seconds is set on the bar. The preview's player plays at full volume before the
 * range and at zero inside it. The saved file keeps its 4 seconds and is silent only between 1 and
 * 3 seconds.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.mute;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.media.MediaPlayer;

import com.cytavio.audioeditor.mp3editor.musiceditor.R;
import com.cytavio.audioeditor.mp3editor.musiceditor.testing.DeviceMediaLibrary;
import com.cytavio.audioeditor.mp3editor.musiceditor.testing.Flow;
import com.cytavio.audioeditor.mp3editor.musiceditor.testing.TestMedia;
import com.jaygoo.widget.RangeSeekBar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MuteTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void silencesTheRangeOnlyAndKeepsTheLength() throws Exception {
        TestMedia.tone(folder.getRoot(), "first.mp3", 1, 660);
        TestMedia.tone(folder.getRoot(), "song.wav", 4, 440);
        DeviceMediaLibrary.install(folder.getRoot());
        List<MediaPlayer> players = new ArrayList<>();
        // Records each player as it is created, so the preview's player can be read after players
        // is cleared.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));

        MuteActivity mute = Flow.open(Flow.more(), R.id.mute_part_layout, 10013, "first", MuteActivity.class);
        // Reselecting with 20013, the mute code plus 10000, swaps first for song, so the edit
        // works on the 4-second clip.
        Flow.reselect(mute, 20013, "song");
        ((RangeSeekBar) mute.findViewById(R.id.mute_seek_bar)).setValue(1000, 3000);

        // The preview is silent inside the range.
        players.clear();
        Dialog preview = Flow.play(mute);
        Flow.playFor(500);
        assertEquals(1f, shadowOf(players.get(0)).getLeftVolume(), 0f);
        Flow.playFor(1500);
        // At 0.5 s, before the range, the left volume is 1. After another 1.5 s, at 2 s, it is
        // inside 1 to 3 s and the volume is 0.
        assertEquals(0f, shadowOf(players.get(0)).getLeftVolume(), 0f);
        preview.dismiss();

        File[] saved = Flow.save(mute, "quiet", 10013, 11);

        assertEquals(1, saved.length);
        // Muting keeps the length: still 4 s within 0.05 s.
        assertEquals(4.0, TestMedia.seconds(saved[0]), 0.05);
        assertTrue(TestMedia.rms(saved[0], 0.1, 0.8) > 0.05);
        // Inside the muted range the level must be under 0.001, while windows before and after it
        // keep the tone above 0.05.
        assertTrue(TestMedia.rms(saved[0], 1.1, 1.8) < 0.001);
        assertTrue(TestMedia.rms(saved[0], 3.1, 0.8) > 0.05);
    }
}
