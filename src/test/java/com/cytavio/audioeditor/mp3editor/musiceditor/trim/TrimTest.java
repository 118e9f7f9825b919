/*
 * Exercises both trim screens from the home screen under Robolectric. Each test writes real tones
 * with ffmpeg into a temporary folder and installs them as the device's media. It opens one file,
 * reselects another, drives the screen's controls and checks the length of the saved file with
 * ffprobe. The first test works the waveform markers and playback of TrimActivity. The second
 * opens an m4a, gets a dialog whose OK leads to TrimAdvancedActivity, and trims there with the
 * range bar. Every MediaPlayer made during a test is collected so its state can be checked.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.trim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.cytavio.audioeditor.mp3editor.musiceditor.R;
import com.cytavio.audioeditor.mp3editor.musiceditor.testing.DeviceMediaLibrary;
import com.cytavio.audioeditor.mp3editor.musiceditor.testing.Flow;
import com.cytavio.audioeditor.mp3editor.musiceditor.testing.Screens;
import com.cytavio.audioeditor.mp3editor.musiceditor.testing.TestMedia;
import com.jaygoo.widget.RangeSeekBar;
import com.rallelio.waveformandroid.waveform.view.WaveformView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TrimTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Filled in creation order by the listener set in setUp. The first test takes the newest
     * player; the second clears the list so that index 0 is the preview's player.
     */
    private final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // The lengths differ so each saved file can be told apart: first.mp3 is 2 s, song.mp3 5 s,
        // other.m4a 3 s and voice.m4a 4 s.
        TestMedia.tone(folder.getRoot(), "first.mp3", 2, 660);
        TestMedia.tone(folder.getRoot(), "song.mp3", 5, 440);
        TestMedia.tone(folder.getRoot(), "other.m4a", 3, 550);
        TestMedia.tone(folder.getRoot(), "voice.m4a", 4, 440);
        // Runs after all four files are written, so the installed media holds every one of them.
        DeviceMediaLibrary.install(folder.getRoot());
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    /**
     * The layout turns visible only once loading has called back on the main looper. The clock
     * then moves 200 ms so the 100 ms label refresh runs at least once.
     */
    private static void awaitWaveform(TrimActivity trim) throws Exception {
        TestMedia.idleUntil(() -> trim.findViewById(R.id.waveform_layout).getVisibility() == View.VISIBLE);
        // The time labels refresh every 100 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void savesTheSpanBetweenTheMarkersOfTheWaveform() throws Exception {
        TrimActivity trim = Flow.open(Screens.home(true), R.id.trim_audio_layout, 10002, "first", TrimActivity.class);
        awaitWaveform(trim);
        Flow.reselect(trim, 20001, "song");
        awaitWaveform(trim);
        assertEquals("song", text(trim.getWindow().getDecorView(), R.id.title_view));

        // Each marker moves a second inwards.
        float start = trim.getStartTime();
        float end = trim.getEndTime();
        // Green plus moves the start a second later and red minus moves the end a second earlier.
        // The "0:01" label means the start was at 0 s, so for the 5 s song the markers go from 0
        // and 5 s to 1 and 4 s.
        trim.findViewById(R.id.green_plus_view).performClick();
        trim.findViewById(R.id.red_minus_view).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(start + 1, trim.getStartTime(), 0.01);
        assertEquals(end - 1, trim.getEndTime(), 0.01);
        assertEquals("0:01", text(trim.getWindow().getDecorView(), R.id.green_value_view));

        ((CheckBox) trim.findViewById(R.id.play_only_selected_checkbox)).setChecked(true);
        trim.findViewById(R.id.play_view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The newest player is the one this play click made.
        MediaPlayer player = players.get(players.size() - 1);
        assertTrue(player.isPlaying());
        // Stopped, a tap at 3 s plays from there: the player is given the bytes from 3 s on.
        trim.findViewById(R.id.play_view).performClick();
        // The second click stops playback, then a touch lands at the pixel of 3000 ms. A position
        // under 500 ms afterwards shows that the player counts from the new start rather than
        // seeking to 3 s.
        trim.waveformTouchStart(((WaveformView) trim.findViewById(R.id.waveform_view)).millisecsToPixels(3000));
        trim.waveformTouchEnd();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player.isPlaying());
        assertTrue(player.getCurrentPosition() < 500);

        // Read before saving, so the saved file must last this span within 0.1 s.
        float span = trim.getEndTime() - trim.getStartTime();
        File[] saved = Flow.saveSlowly(trim, "cut", 10002, 0);

        assertEquals(1, saved.length);
        assertEquals(span, TestMedia.seconds(saved[0]), 0.1);
    }

    @Test
    public void anAudioTheWaveformCannotReadIsTrimmedInTrimAdvanced() throws Exception {
        TrimActivity trim = Flow.open(Screens.home(true), R.id.trim_audio_layout, 10002, "other", TrimActivity.class);
        // The dialog comes from background work, so the looper runs until it appears.
        TestMedia.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        Flow.dialog().findViewById(R.id.ok_view).performClick();
        TrimAdvancedActivity advanced = Screens.openNext(TrimAdvancedActivity.class);
        assertTrue(trim.isFinishing());
        Flow.reselect(advanced, 20002, "voice");
        assertTrue(text(advanced.getWindow().getDecorView(), R.id.title_view).contains("voice"));

        RangeSeekBar range = advanced.findViewById(R.id.trim_seek_bar);
        // An empty range is refused with a notice.
        range.setValue(2000, 2000);
        advanced.findViewById(R.id.save_view).performClick();
        Dialog notice = Flow.dialog();
        assertEquals(advanced.getString(R.string.trim_start_time_equal_end_time), text(notice.getWindow().getDecorView(), R.id.message_view));
        notice.dismiss();

        // The values are in milliseconds: 1000 labels as 0:01, and 3000 − 1000 gives the 2.0 s
        // saved file.
        range.setValue(1000, 3000);
        assertEquals("0:01", text(advanced.getWindow().getDecorView(), R.id.start_duration_view));
        // The preview of the selection only starts at its start.
        ((CheckBox) advanced.findViewById(R.id.play_only_selected_checkbox)).setChecked(true);
        players.clear();
        Dialog preview = Flow.play(advanced);
        Flow.playFor(500);
        // After 500 ms of play, a position of at least 1000 ms shows that playback began at the
        // selection's start and not at 0.
        assertTrue(players.get(0).getCurrentPosition() >= 1000);
        preview.dismiss();
        File[] saved = Flow.saveSlowly(advanced, "part", 10002, 0);

        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".m4a"));
        assertEquals(2.0, TestMedia.seconds(saved[0]), 0.1);
    }
}
