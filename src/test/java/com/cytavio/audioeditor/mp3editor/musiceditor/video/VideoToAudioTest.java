/*
 * Converts a picked video to audio. It builds two small test videos, each with a sine soundtrack,
 * plus an audio-only tone, and installs them. Then it opens the screen, reselects clip.mp4, picks
 * M4A and saves. ffprobe checks that the result has an audio stream, no video stream, and the
 * clip's 2 s.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
public class VideoToAudioTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private void video(String name, int seconds) throws Exception {
        // A 160x120 test pattern at 10 fps in MPEG-4, with AAC sine audio. Both sources last the
        // given seconds, and -shortest ends the file with the shorter stream.
        TestMedia.ffmpeg("-f", "lavfi", "-i", "testsrc=size=160x120:rate=10:duration=" + seconds,
                "-f", "lavfi", "-i", "sine=duration=" + seconds, "-c:v", "mpeg4", "-c:a", "aac", "-shortest",
                new File(folder.getRoot(), name).getAbsolutePath());
    }

    @Test
    public void savesTheAudioOfThePickedVideo() throws Exception {
        video("first.mp4", 1);
        video("clip.mp4", 2);
        TestMedia.tone(folder.getRoot(), "song.mp3", 1, 440);
        DeviceMediaLibrary.install(folder.getRoot());

        VideoToAudioActivity screen = Flow.open(Screens.home(true), R.id.video_to_audio_layout, 10005, "first", VideoToAudioActivity.class);
        Flow.reselect(screen, 20005, "clip");
        assertTrue(((TextView) screen.findViewById(R.id.title_view)).getText().toString().contains("clip"));

        screen.findViewById(R.id.m4a_radio_button).performClick();
        assertTrue(Flow.preview(screen) > 0);
        File[] saved = Flow.save(screen, "sound", 10005, 3);

        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".m4a"));
        assertEquals("audio", TestMedia.probe(saved[0], "stream=codec_type", "a"));
        // ffprobe prints nothing when the "v" selector matches no stream, so an empty answer means
        // the saved file has no video.
        assertEquals("", TestMedia.probe(saved[0], "stream=codec_type", "v"));
        // The whole 2 s clip survives the conversion; e.g. 1.9 s would pass and 1.8 s would not.
        assertEquals(2.0, TestMedia.seconds(saved[0]), 0.15);
    }
}
