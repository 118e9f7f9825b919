/*
 * Checks the tag editor against a song whose tags and red cover were written by ffmpeg. One test
 * reads every field and the cover, edits the title and track, takes a blue picture from the
 * gallery and saves. It then removes the cover and saves again. The other test opens the song
 * straight from the first list and checks that the track comes from its own key. Each step waits
 * for the latest dialog to close before reading the fields.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.tag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;

import com.cytavio.audioeditor.mp3editor.musiceditor.R;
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
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class TagTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The song is muxed from a plain tone and a small red picture marked as an attached picture.
     * Both sources are then deleted, so the library lists only first.mp3, song.mp3 and the blue
     * gallery picture.
     */
    @Before
    public void setUp() throws Exception {
        File dir = folder.getRoot();
        TestMedia.tone(dir, "first.mp3", 1, 660);
        File plain = TestMedia.tone(dir, "plain.wav", 2, 440);
        TestMedia.ffmpeg("-i", plain.getAbsolutePath(), "-i", TestMedia.picture(dir, "red.jpg", "red", 64).getAbsolutePath(),
                "-map", "0:a", "-map", "1:v", "-c:v", "copy", "-disposition:v", "attached_pic",
                "-metadata", "title=Old Title", "-metadata", "artist=Old Artist", "-metadata", "album=Album",
                "-metadata", "composer=Composer", "-metadata", "year=1999", "-metadata", "disc=2",
                "-metadata", "track=3", "-metadata", "genre=Rock", new File(dir, "song.mp3").getAbsolutePath());
        new File(dir, "plain.wav").delete();
        new File(dir, "red.jpg").delete();
        TestMedia.picture(dir, "blue.jpg", "blue", 400);
        DeviceMediaLibrary.install(dir);
    }

    private static String text(Activity screen, int id) {
        return ((EditText) screen.findViewById(id)).getText().toString();
    }

    /**
     * Opens the Tag editor on the file and waits until its tags are read.
     */
    private static TagActivity open(String title) throws Exception {
        TagActivity tag = Flow.open(Flow.more(), R.id.tag_editor_layout, 10008, title, TagActivity.class);
        TestMedia.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        return tag;
    }

    /**
     * Reads the middle pixel of the bitmap; the drawable must already be a BitmapDrawable, which
     * is why callers wait for that first.
     */
    private static int centreColour(Drawable drawable) {
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /**
     * Looks the picture up through the library's images query by the end of its path and builds
     * its content Uri from the row id; no match fails the test.
     */
    private Uri pictureUri(String name) {
        try (Cursor cursor = org.robolectric.RuntimeEnvironment.getApplication().getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA},
                null, null, null)) {
            while (cursor.moveToNext()) {
                if (cursor.getString(1).endsWith(name)) {
                    return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0));
                }
            }
        }
        throw new AssertionError("No picture " + name);
    }

    @Test
    public void showsTheTagsAndSavesNewTagsAndCover() throws Exception {
        TagActivity tag = open("first");
        // The song's row is found by its title tag, because the library titles a row from that tag
        // before falling back to its file name.
        Flow.reselect(tag, 20008, "Old Title");
        TestMedia.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Old Title", text(tag, R.id.title_view));
        assertEquals("Old Artist", text(tag, R.id.artist_view));
        assertEquals("Album", text(tag, R.id.album_view));
        assertEquals("Composer", text(tag, R.id.composer_view));
        assertEquals("1999", text(tag, R.id.year_view));
        // The disc tag shows in the disk number field.
        assertEquals("2", text(tag, R.id.disk_no_view));
        assertEquals("3", text(tag, R.id.track_no_view));
        ImageView preview = tag.findViewById(R.id.preview_view);
        // The cover may not be shown yet, so the test waits for a bitmap before sampling it.
        TestMedia.idleUntil(() -> preview.getDrawable() instanceof BitmapDrawable);
        assertTrue(Color.red(centreColour(preview.getDrawable())) > 200);

        ((EditText) tag.findViewById(R.id.title_view)).setText("New Title");
        ((EditText) tag.findViewById(R.id.track_no_view)).setText("4");
        // A new cover from the gallery.
        tag.findViewById(R.id.gallery_view).performClick();
        Intent pick = Screens.nextStarted();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The gallery's answer is delivered straight to the screen as a result that carries the
        // blue picture's Uri.
        shadowOf(tag).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(pictureUri("blue.jpg")));
        TestMedia.idleUntil(() -> preview.getDrawable() instanceof BitmapDrawable && Color.blue(centreColour(preview.getDrawable())) > 200);
        File[] saved = Flow.save(tag, "tagged", 10008, 6);

        assertEquals(1, saved.length);
        // Edited fields carry the new values and untouched ones keep the old.
        assertEquals("New Title", TestMedia.probe(saved[0], "format_tags=title", null));
        assertEquals("Old Artist", TestMedia.probe(saved[0], "format_tags=artist", null));
        assertEquals("4", TestMedia.probe(saved[0], "format_tags=track", null));
        assertEquals("1999", TestMedia.probe(saved[0], "format_tags=year", null));
        // The cover stream in the saved file must be 300 wide and blue at its centre.
        assertEquals("300", TestMedia.probe(saved[0], "stream=width", "v:0"));
        assertTrue(Color.blue(TestMedia.pictureColour(saved[0])) > 200);

        // Without a cover.
        tag.findViewById(R.id.remove_view).performClick();
        // With the cover gone, the save runs past its progress timer. The file must hold no video
        // stream at all while keeping the edited title.
        File[] bare = Flow.saveSlowly(tag, "bare", 10008, 6);
        assertEquals(1, bare.length);
        assertEquals("", TestMedia.probe(bare[0], "stream=codec_type", "v"));
        assertEquals("New Title", TestMedia.probe(bare[0], "format_tags=title", null));
    }

    @Test
    public void readsTheTrackFromItsOwnKeyOnly() throws Exception {
        // The file also holds genre and encoder keys, which are no track.
        TagActivity tag = open("Old Title");

        // Opened straight on the song without reselecting, the track field still shows 3 from the
        // track key.
        assertEquals("3", text(tag, R.id.track_no_view));
        assertEquals("Old Title", text(tag, R.id.title_view));
    }
}
