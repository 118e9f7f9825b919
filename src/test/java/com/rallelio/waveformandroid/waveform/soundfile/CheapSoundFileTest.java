/*
 * Checks the sound-file reader directly, under plain JUnit without Robolectric. ffmpeg writes a 4
 * s tone that is quiet for 2 s and then loud. The MP3 and WAV readers must report the sample rate,
 * the duration, rising frame offsets and louder late frames. A WAV cut in half must throw
 * WavFileException, and an m4a must give null.
 */
package com.rallelio.waveformandroid.waveform.soundfile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.cytavio.audioeditor.mp3editor.musiceditor.testing.TestMedia;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.RandomAccessFile;

public class CheapSoundFileTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Four seconds of a tone, quiet for the first two and loud for the last two.
     */
    private File quietThenLoud(String name) throws Exception {
        File file = new File(folder.getRoot(), name);
        // The tone is 440 Hz at amplitude 0.02 before t = 2 s and 0.9 after, 4 s long at 44100 Hz.
        // ffmpeg picks MP3 or WAV from the file name.
        TestMedia.ffmpeg("-f", "lavfi", "-i",
                "aevalsrc=exprs='if(lt(t,2),0.02,0.9)*sin(2*PI*440*t)':d=4:s=44100", file.getAbsolutePath());
        return file;
    }

    /**
     * Averages gains over [from, to), so from must be below to.
     */
    private static double meanGain(int[] gains, int from, int to) {
        double sum = 0;
        for (int i = from; i < to; i++) {
            sum += gains[i];
        }
        return sum / (to - from);
    }

    /**
     * Its sample rate and frame count match four seconds, its frame offsets grow with the frame,
     * and its later frames are louder.
     */
    private void assertReadsFourSecondsQuietThenLoud(CheapSoundFile soundFile) {
        assertEquals(44100, soundFile.getSampleRate());
        // Frames times samples per frame over the rate gives the duration. With 1152-sample MP3
        // frames, 4 s at 44100 Hz is about 153 frames.
        double seconds = (double) soundFile.getNumFrames() * soundFile.getSamplesPerFrame() / soundFile.getSampleRate();
        assertEquals(4.0, seconds, 0.1);
        assertTrue(soundFile.getAvgBitrateKbps() > 0);

        // The loop asks for offsets up to and including frame getNumFrames, one past the last
        // frame, and each must exceed the one before.
        for (int frame = 1; frame <= soundFile.getNumFrames(); frame++) {
            assertTrue(soundFile.getSeekableFrameOffset(frame) > soundFile.getSeekableFrameOffset(frame - 1));
        }

        int[] gains = soundFile.getFrameGains();
        int half = gains.length / 2;
        // Five frames are skipped at each end and on each side of the middle, so the switch at 2 s
        // and the file edges fall in neither mean. The loud half must beat the quiet half by more
        // than 5.
        assertTrue(meanGain(gains, half + 5, gains.length - 5) > meanGain(gains, 5, half - 5) + 5);
    }

    @Test
    public void readsTheFramesOfAnMp3() throws Exception {
        CheapSoundFile soundFile = CheapSoundFile.create(quietThenLoud("tone.mp3").getAbsolutePath(), null);

        assertEquals("MP3", soundFile.getFiletype());
        assertReadsFourSecondsQuietThenLoud(soundFile);
    }

    @Test
    public void readsTheSamplesOfAWavAndRefusesOneCutShort() throws Exception {
        File wav = quietThenLoud("tone.wav");
        CheapSoundFile soundFile = CheapSoundFile.create(wav.getAbsolutePath(), null);

        assertEquals("WAV", soundFile.getFiletype());
        assertReadsFourSecondsQuietThenLoud(soundFile);

        try (RandomAccessFile file = new RandomAccessFile(wav, "rw")) {
            // Keeps only the first half of the bytes, so the header no longer matches the data
            // that follows.
            file.setLength(wav.length() / 2);
        }
        try {
            CheapSoundFile.create(wav.getAbsolutePath(), null);
            fail("A truncated WAV was read");
        } catch (WavFileException expected) {
            // Refused.
        }
    }

    @Test
    public void anotherTypeGivesNull() throws Exception {
        File m4a = TestMedia.tone(folder.getRoot(), "tone.m4a", 1, 440);

        // An unsupported type gives null rather than throwing.
        assertNull(CheapSoundFile.create(m4a.getAbsolutePath(), null));
    }
}
