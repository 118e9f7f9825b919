package com.cytavio.audioeditor.mp3editor.musiceditor.testing;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

/**
 * Makes media files with ffmpeg, measures them with ffprobe, and runs the main looper until
 * background work has called back.
 */
public class TestMedia {

    /**
     * A sine tone of the given length.
     */
    public static File tone(File dir, String name, double seconds, int frequency) throws Exception {
        File file = new File(dir, name);
        // ffmpeg picks the container and codec from the extension of the name.
        ffmpeg("-f", "lavfi", "-i", "sine=frequency=" + frequency + ":duration=" + seconds, file.getAbsolutePath());
        return file;
    }

    /**
     * A solid-colour picture, e.g. "red", as a JPEG.
     */
    public static File picture(File dir, String name, String colour, int size) throws Exception {
        File file = new File(dir, name);
        // The colour source never ends, so one frame is taken to make a single picture.
        ffmpeg("-f", "lavfi", "-i", "color=c=" + colour + ":s=" + size + "x" + size, "-frames:v", "1", file.getAbsolutePath());
        return file;
    }

    /**
     * The audio file with the picture embedded as its cover.
     */
    public static File withCover(File audio, File picture, File out) throws Exception {
        // -c copy keeps the audio bytes; ID3v2.3 with the attached_pic disposition stores the
        // picture as the cover.
        ffmpeg("-i", audio.getAbsolutePath(), "-i", picture.getAbsolutePath(), "-map", "0:a", "-map", "1:v",
                "-c", "copy", "-id3v2_version", "3", "-disposition:v", "attached_pic", out.getAbsolutePath());
        return out;
    }

    public static void ffmpeg(String... args) throws Exception {
        // Four fixed options go in front: report only errors, and with -y overwrite the output, so
        // a test can write a file again.
        String[] command = new String[args.length + 4];
        command[0] = "ffmpeg";
        command[1] = "-v";
        command[2] = "error";
        command[3] = "-y";
        System.arraycopy(args, 0, command, 4, args.length);
        DeviceMediaLibrary.run(command);
    }

    /**
     * ffprobe's answer for one entry, e.g. ("format=duration") or ("stream=sample_rate", "a:0").
     */
    public static String probe(File file, String entries, String streams) throws Exception {
        // nw=1:nk=1 prints bare values without keys or section lines; a stream that is not there
        // gives "".
        byte[] out = streams == null
                ? DeviceMediaLibrary.run("ffprobe", "-v", "error", "-show_entries", entries, "-of", "default=nw=1:nk=1", file.getAbsolutePath())
                : DeviceMediaLibrary.run("ffprobe", "-v", "error", "-select_streams", streams, "-show_entries", entries, "-of", "default=nw=1:nk=1", file.getAbsolutePath());
        return new String(out, StandardCharsets.UTF_8).trim();
    }

    /**
     * The loudness of a span of the file, as the root mean square of its samples (0 to 1).
     */
    public static double rms(File file, double start, double duration) throws Exception {
        // Mono signed 16-bit little-endian at 8 kHz: two bytes per sample, low byte first.
        byte[] pcm = DeviceMediaLibrary.run("ffmpeg", "-v", "error", "-ss", String.valueOf(start), "-t", String.valueOf(duration),
                "-i", file.getAbsolutePath(), "-f", "s16le", "-ac", "1", "-ar", "8000", "pipe:1");
        double sum = 0;
        for (int i = 0; i + 1 < pcm.length; i += 2) {
            // The short cast keeps the low 16 bits of the sign-extended shift; e.g. 0x00, 0x80
            // gives -32768 and so -1.0.
            double sample = (short) ((pcm[i] & 0xff) | (pcm[i + 1] << 8)) / 32768.0;
            sum += sample * sample;
        }
        // Empty output divides by 1 and gives 0 instead of NaN.
        return Math.sqrt(sum / Math.max(1, pcm.length / 2));
    }

    /**
     * The average colour of the file's picture, e.g. an audio file's cover.
     */
    public static int pictureColour(File file) throws Exception {
        // Scaling to 1x1 blends the picture into one pixel, given as three bytes r, g, b; a file
        // with no picture gives no bytes and the indexing throws.
        byte[] rgb = DeviceMediaLibrary.run("ffmpeg", "-v", "error", "-i", file.getAbsolutePath(), "-an", "-vf", "scale=1:1",
                "-f", "rawvideo", "-pix_fmt", "rgb24", "pipe:1");
        return Color.rgb(rgb[0] & 0xff, rgb[1] & 0xff, rgb[2] & 0xff);
    }

    public static double seconds(File file) throws Exception {
        return Double.parseDouble(probe(file, "format=duration", null));
    }

    /**
     * Runs the main looper until the condition holds, for up to a minute.
     */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // The limit is in wall-clock time, since the background work runs on real threads.
        long end = System.currentTimeMillis() + 60_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out waiting on the main looper");
            }
            shadowOf(Looper.getMainLooper()).idle();
            // The sleep lets background threads progress; idle runs what they posted to the main
            // looper.
            Thread.sleep(10);
        }
        // A last pass runs whatever was posted together with the change that met the condition.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
