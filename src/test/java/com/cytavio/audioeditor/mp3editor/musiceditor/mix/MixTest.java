/*
 * Checks the mix screen. One test covers the two-clip pick limit, replacing the pair through
 * Select audio and setting the second clip's volume. It then chooses the longest length, previews,
 * and saves one mp3 that carries both inputs and then the longer alone. A second test drives the
 * preview's two MediaPlayers past the end of the shorter clip, then through a pause, a seek and a
 * resume. setUp writes tones of 2, 4 and 1 seconds, points the media library at them and installs
 * a create listener that records every MediaPlayer in creation order.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.mix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cytavio.audioeditor.mp3editor.musiceditor.R;
import com.cytavio.audioeditor.mp3editor.musiceditor.select.SelectActivity;
import com.cytavio.audioeditor.mp3editor.musiceditor.testing.DeviceMediaLibrary;
import com.cytavio.audioeditor.mp3editor.musiceditor.testing.Flow;
import com.cytavio.audioeditor.mp3editor.musiceditor.testing.Screens;
import com.cytavio.audioeditor.mp3editor.musiceditor.testing.TestMedia;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MixTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Filled by the create listener; tests clear it just before opening a preview so that only
     * that preview's players are in it.
     */
    private final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        TestMedia.tone(folder.getRoot(), "short.wav", 2, 440);
        TestMedia.tone(folder.getRoot(), "long.mp3", 4, 1000);
        TestMedia.tone(folder.getRoot(), "third.mp3", 1, 660);
        DeviceMediaLibrary.install(folder.getRoot());
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    /**
     * Picks the two from the Mix tile and opens the Mix screen; a third pick is refused.
     */
    private MixActivity mix(String first, String second) throws Exception {
        // Mix is reached from the More screen and carries code 10006.
        SelectActivity select = Flow.select(Flow.more(), R.id.mix_audio_layout, 10006);
        Flow.pick(select, first);
        Flow.pick(select, second);
        Flow.pick(select, "third");
        // The third pick is over the two-clip limit and only raises a toast; the flow goes on with
        // the first two.
        assertEquals(select.getString(R.string.select_mix_maximum_two_audio), ShadowToast.getTextOfLatestToast());
        select.findViewById(R.id.next_view).performClick();
        return Screens.openNext(MixActivity.class);
    }

    @Test
    public void mixesBothInputsIntoOneFileAsLongAsTheLonger() throws Exception {
        // third and long are picked first so select2 can show that Select audio replaces them
        // both.
        MixActivity mix = mix("third", "long");
        select2(mix);
        // After the swap, slot 1 holds short.
        assertTrue(((TextView) mix.findViewById(R.id.audio_1_title_view)).getText().toString().contains("short"));
        ((SeekBar) mix.findViewById(R.id.audio_2_seek_bar)).setProgress(100);
        // Progress 100 reads as 100%.
        assertEquals("100%", ((TextView) mix.findViewById(R.id.audio_2_volume_view)).getText().toString());
        // Longest makes the output as long as the longer input, the 4-second tone.
        mix.findViewById(R.id.longest_radio_button).performClick();
        assertTrue(Flow.preview(mix) > 0);
        File[] saved = Flow.save(mix, "mixed", 10006, 4);

        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".mp3"));
        assertEquals(4.0, TestMedia.seconds(saved[0]), 0.1);
        // Both inputs sound for the first two seconds, the longer one alone after that.
        double both = TestMedia.rms(saved[0], 0.2, 1.6);
        double longOnly = TestMedia.rms(saved[0], 2.2, 1.6);
        assertTrue(longOnly > 0.1);
        // Over the first window the 2-second tone adds to the 4-second one and must raise the
        // level at least 5% above the long tone alone. The long tone must itself stay above 0.1.
        assertTrue(both > longOnly * 1.05);
    }

    /**
     * "Select audio" replaces the pair.
     */
    private static void select2(MixActivity mix) throws Exception {
        // Selecting from the mix screen uses 20006, the Mix code plus 10000.
        SelectActivity select = Flow.select(mix, R.id.select_audio_view, 20006);
        Flow.pick(select, "short");
        Flow.pick(select, "long");
        select.findViewById(R.id.next_view).performClick();
        // Next on this picker finishes it, returning to the mix screen already open.
        assertTrue(select.isFinishing());
    }

    @Test
    public void pauseStopsTheLongerTrackAfterTheShorterHasEnded() throws Exception {
        MixActivity mix = mix("short", "long");
        mix.findViewById(R.id.longest_radio_button).performClick();
        // Cleared here so that index 0 is the short clip's player and index 1 the long clip's.
        players.clear();
        Dialog preview = Flow.play(mix);
        Flow.playFor(2500);
        assertFalse(players.get(0).isPlaying());
        // At 2.5 s the 2-second clip has ended and only the long clip plays.
        assertTrue(players.get(1).isPlaying());

        // Pause has to stop the long player; the short one has already stopped.
        preview.findViewById(R.id.play_pause_view).performClick();

        assertFalse(players.get(0).isPlaying());
        assertFalse(players.get(1).isPlaying());

        // Moving the bar while paused only moves the position, and play starts both again.
        SeekBar bar = preview.findViewById(R.id.play_seek_bar);
        // Reports a user move of the bar to 1000 ms, as a drag would, while paused.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 1000, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(players.get(0).isPlaying());
        assertFalse(players.get(1).isPlaying());
        // Only the long player's position moves to 1000 ms, and it stays paused.
        assertEquals(1000, players.get(1).getCurrentPosition());
        preview.findViewById(R.id.play_pause_view).performClick();
        // Play restarts both, the short clip included, because 1000 ms is within its 2 seconds.
        assertTrue(players.get(0).isPlaying());
        assertTrue(players.get(1).isPlaying());
    }
}
