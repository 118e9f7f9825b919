/*
 * Checks, under Robolectric, that Glide turns an AudioCover built from an mp3's path into the
 * picture embedded in that file, and that the load fails for an mp3 without one. The test writes a
 * one-second tone, a red 64-pixel image and a copy of the tone carrying that image as its cover.
 * It then loads both files through the load helper.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.glide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.cytavio.audioeditor.mp3editor.musiceditor.MusicEditorApplication;
import com.cytavio.audioeditor.mp3editor.musiceditor.testing.TestMedia;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.concurrent.ExecutionException;

@RunWith(RobolectricTestRunner.class)
public class AudioCoverTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private FutureTarget<Bitmap> load(File file) throws Exception {
        FutureTarget<Bitmap> target = Glide.with(MusicEditorApplication.applicationContext()).asBitmap()
                .load(new AudioCover(file.getAbsolutePath())).submit();
        // Waits until the target reports done, so the later get() either returns the bitmap or
        // throws at once instead of waiting.
        TestMedia.idleUntil(target::isDone);
        return target;
    }

    @Test
    public void loadsThePictureEmbeddedInAnMp3AndNoneWithoutOne() throws Exception {
        File dir = folder.getRoot();
        File plain = TestMedia.tone(dir, "plain.mp3", 1, 440);
        File red = TestMedia.picture(dir, "red.jpg", "red", 64);
        File covered = TestMedia.withCover(plain, red, new File(dir, "covered.mp3"));

        Bitmap cover = load(covered).get();
        assertEquals(64, cover.getWidth());
        int pixel = cover.getPixel(32, 32);
        // The centre pixel of the 64-pixel picture at (32, 32) must be clearly red: red above 200,
        // green and blue below 60. This leaves room for colour drift from JPEG encoding.
        assertTrue(Color.red(pixel) > 200 && Color.green(pixel) < 60 && Color.blue(pixel) < 60);

        try {
            // get() wraps the failed load in ExecutionException, which is the expected path; only
            // a returned bitmap reaches fail.
            load(plain).get();
            fail("An mp3 without a picture gave a cover");
        } catch (ExecutionException expected) {
            // No picture: the load fails and the view keeps its placeholder.
        }
    }
}
