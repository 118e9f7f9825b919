/*
 * Converts an MP3 to WAV through the converter screen opened from home. The first pick is a WAV,
 * so the WAV option is hidden; after reselecting the MP3, the MP3 option is hidden and WAV shows
 * again. The saved file must be 16-bit PCM and as long as the 3-second source.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.convert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.cytavio.audioeditor.mp3editor.musiceditor.R;
import com.cytavio.audioeditor.mp3editor.musiceditor.testing.DeviceMediaLibrary;
import com.cytavio.audioeditor.mp3editor.musiceditor.testing.Flow;
import com.cytavio.audioeditor.mp3editor.musiceditor.testing.Screens;
import com.cytavio.audioeditor.mp3editor.musiceditor.testing.TestMedia;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ConvertTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void convertsThePickedAudioToTheChosenFormat() throws Exception {
        TestMedia.tone(folder.getRoot(), "first.wav", 2, 660);
        TestMedia.tone(folder.getRoot(), "song.mp3", 3, 440);
        DeviceMediaLibrary.install(folder.getRoot());

        ConvertActivity convert = Flow.open(Screens.home(true), R.id.audio_converter_layout, 10004, "first", ConvertActivity.class);
        // With first.wav picked, its own format is hidden.
        assertEquals(View.GONE, convert.findViewById(R.id.wav_radio_button).getVisibility());
        Flow.reselect(convert, 20004, "song");
        // The title follows the reselected file.
        assertTrue(((TextView) convert.findViewById(R.id.title_view)).getText().toString().contains("song"));
        // The source's own format is not offered.
        assertEquals(View.GONE, convert.findViewById(R.id.mp3_radio_button).getVisibility());
        assertEquals(View.VISIBLE, convert.findViewById(R.id.wav_radio_button).getVisibility());

        convert.findViewById(R.id.wav_radio_button).performClick();
        // Preview must report a positive amount before saving.
        assertTrue(Flow.preview(convert) > 0);
        File[] saved = Flow.save(convert, "converted", 10004, 2);

        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".wav"));
        // pcm_s16le is 16-bit signed little-endian PCM, the stream format checked for the WAV
        // output.
        assertEquals("pcm_s16le", TestMedia.probe(saved[0], "stream=codec_name", "a:0"));
        // Within 0.1 s of the source's 3 seconds, so the whole sound was converted.
        assertEquals(3.0, TestMedia.seconds(saved[0]), 0.1);
    }
}
