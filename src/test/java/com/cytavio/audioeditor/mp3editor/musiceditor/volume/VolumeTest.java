/*
 * Saves a WAV louder. The test opens the volume screen from the second home page and reselects
 * song.wav. A save at the opening +0 dB must bring up no dialog. At +6 dB the saved file's
 * loudness is compared with the source's.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.volume;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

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
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class VolumeTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void savesTheAudioAtTheChosenGain() throws Exception {
        TestMedia.tone(folder.getRoot(), "first.mp3", 1, 660);
        File song = TestMedia.tone(folder.getRoot(), "song.wav", 2, 440);
        DeviceMediaLibrary.install(folder.getRoot());

        VolumeActivity volume = Flow.open(Flow.more(), R.id.volume_booster_layout, 10014, "first", VolumeActivity.class);
        Flow.reselect(volume, 20014, "song");
        SeekBar seekBar = volume.findViewById(R.id.volume_seek_bar);
        // The screen opens at 0 dB, which would change nothing, so it is refused.
        assertEquals("+0 dB", ((TextView) volume.findViewById(R.id.volume_view)).getText().toString());
        // Clears dialogs left over from opening the screen, so the null check below counts only
        // what the save click shows.
        ShadowDialog.reset();
        volume.findViewById(R.id.save_view).performClick();
        assertNull(ShadowDialog.getLatestDialog());

        // 26 is the progress the screen labels "+6 dB".
        seekBar.setProgress(26);
        assertEquals("+6 dB", ((TextView) volume.findViewById(R.id.volume_view)).getText().toString());
        assertTrue(Flow.preview(volume) > 0);
        File[] saved = Flow.save(volume, "louder", 10014, 12);

        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".wav"));
        // +6 dB doubles the amplitude.
        assertEquals(2.0, TestMedia.rms(saved[0], 0.2, 1.5) / TestMedia.rms(song, 0.2, 1.5), 0.05);
    }
}
