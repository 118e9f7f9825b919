/*
 * Drives the reverse tool end to end: it opens the tool on one file, switches to a song that is a
 * second of tone followed by a second of silence, previews it and saves it. The saved file must
 * keep its two-second length while its loud and quiet halves trade places.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.reverse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
public class ReverseTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void savesTheAudioBackwards() throws Exception {
        // Only the file picked to open the tool; the song is then chosen with the tool's own
        // select button.
        TestMedia.tone(folder.getRoot(), "first.wav", 1, 660);
        // A second of tone, then a second of silence.
        TestMedia.ffmpeg("-f", "lavfi", "-i", "aevalsrc=exprs='if(lt(t,1),0.8*sin(2*PI*440*t),0)':d=2:s=44100",
                new File(folder.getRoot(), "song.wav").getAbsolutePath());
        DeviceMediaLibrary.install(folder.getRoot());

        ReverseActivity reverse = Flow.open(Flow.more(), R.id.reverse_audio_layout, 10010, "first", ReverseActivity.class);
        Flow.reselect(reverse, 20010, "song");
        assertTrue(Flow.preview(reverse) > 0);
        File[] saved = Flow.save(reverse, "backwards", 10010, 8);

        assertEquals(1, saved.length);
        assertEquals(2.0, TestMedia.seconds(saved[0]), 0.05);
        // Reversed, the silent second comes first, so the earlier window must be near silent and
        // the later one loud.
        assertTrue(TestMedia.rms(saved[0], 0.1, 0.8) < 0.01);
        assertTrue(TestMedia.rms(saved[0], 1.1, 0.8) > 0.3);
    }
}
