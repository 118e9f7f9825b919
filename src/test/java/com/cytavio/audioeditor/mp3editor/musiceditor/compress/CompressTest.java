/*
 * Compresses a tone end to end: opens Compress from the More screen, swaps the picked file for
 * another, chooses stereo, 128 kbps and 22050 Hz, previews and saves, then reads the saved file's
 * stream properties back. Two files sit in the library so the reselect step really changes the
 * source.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.compress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.RadioButton;

import com.cytavio.audioeditor.mp3editor.musiceditor.R;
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
public class CompressTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void savesWithTheChosenChannelsBitRateAndSampleRate() throws Exception {
        // first.mp3 is the file picked on opening; song.mp3, a 3-second 440 Hz tone, replaces it
        // and is the one compressed.
        TestMedia.tone(folder.getRoot(), "first.mp3", 1, 660);
        TestMedia.tone(folder.getRoot(), "song.mp3", 3, 440);
        DeviceMediaLibrary.install(folder.getRoot());

        CompressActivity compress = Flow.open(Flow.more(), R.id.compress_audio_layout, 10007, "first", CompressActivity.class);
        Flow.reselect(compress, 20007, "song");
        compress.findViewById(R.id.stereo_radio_button).performClick();
        // The bit rates sit in three groups that act as one choice.
        compress.findViewById(R.id.bitrate_128_radio_button).performClick();
        // Choosing 128 must leave 32 unchecked.
        assertFalse(((RadioButton) compress.findViewById(R.id.bitrate_32_radio_button)).isChecked());
        compress.findViewById(R.id.sample_rate_22050_radio_button).performClick();
        // Likewise, choosing 22050 must leave 8000 unchecked.
        assertFalse(((RadioButton) compress.findViewById(R.id.sampling_rate_8000_radio_button)).isChecked());
        // Preview must report a positive amount before saving.
        assertTrue(Flow.preview(compress) > 0);
        File[] saved = Flow.save(compress, "small", 10007, 5);

        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".mp3"));
        // Each probe reads one property of the first audio stream as text; bit rate is in bits per
        // second, so 128 kbps reads "128000".
        assertEquals("2", TestMedia.probe(saved[0], "stream=channels", "a:0"));
        assertEquals("22050", TestMedia.probe(saved[0], "stream=sample_rate", "a:0"));
        assertEquals("128000", TestMedia.probe(saved[0], "stream=bit_rate", "a:0"));
    }
}
