/*
 * Checks that the speed tool shows its default label, that the label follows the seek bar, and
 * that the preview's MediaPlayer is set to the chosen speed. It also checks that the saved file is
 * shortened to match. Each player the platform creates is recorded, so the preview's own player
 * can be read back after it plays.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.speed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.media.MediaPlayer;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cytavio.audioeditor.mp3editor.musiceditor.R;
import com.cytavio.audioeditor.mp3editor.musiceditor.testing.DeviceMediaLibrary;
import com.cytavio.audioeditor.mp3editor.musiceditor.testing.Flow;
import com.cytavio.audioeditor.mp3editor.musiceditor.testing.TestMedia;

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
public class SpeedTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void savesAndPreviewsAtTheChosenSpeed() throws Exception {
        TestMedia.tone(folder.getRoot(), "first.mp3", 1, 660);
        TestMedia.tone(folder.getRoot(), "song.mp3", 4, 440);
        DeviceMediaLibrary.install(folder.getRoot());
        List<MediaPlayer> players = new ArrayList<>();
        // Player creation is reported through the shadow's listener, which lets the test reach a
        // player that the screen keeps to itself.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));

        SpeedActivity speed = Flow.open(Flow.more(), R.id.speed_editor_layout, 10011, "first", SpeedActivity.class);
        // The default speed is set from the start.
        assertEquals("1.2x", ((TextView) speed.findViewById(R.id.speed_view)).getText().toString());
        Flow.reselect(speed, 20011, "song");
        ((SeekBar) speed.findViewById(R.id.speed_seek_bar)).setProgress(15);
        assertEquals("2.0x", ((TextView) speed.findViewById(R.id.speed_view)).getText().toString());

        // Players made before the preview are dropped, so index 0 is the preview's own.
        players.clear();
        assertTrue(Flow.preview(speed) > 0);
        // The speed can be read back only because the library's Player shadow keeps the
        // PlaybackParams it is given.
        assertEquals(2.0f, players.get(0).getPlaybackParams().getSpeed(), 0.001f);
        File[] saved = Flow.save(speed, "fast", 10011, 9);

        assertEquals(1, saved.length);
        // A 4-second song played at 2.0x saves as about 2 seconds.
        assertEquals(2.0, TestMedia.seconds(saved[0]), 0.1);
    }
}
