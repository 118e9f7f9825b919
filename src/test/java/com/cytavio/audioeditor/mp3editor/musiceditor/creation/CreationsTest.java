/*
 * Checks the My Creations screen: thirteen tabs, each listing the files in one tool's save folder,
 * and the play, details, share, delete and delete-all actions on a row. A copy of one tone is put
 * in every tool's folder, plus a second file in the first tool's, before the screen opens. The
 * tabs are visited from last to first, then the first tab, which holds two files, is used for the
 * actions.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.creation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.cytavio.audioeditor.mp3editor.musiceditor.R;
import com.cytavio.audioeditor.mp3editor.musiceditor.common.AudioPathForR;
import com.cytavio.audioeditor.mp3editor.musiceditor.creation.adapter.CreationPagerAdapter;
import com.cytavio.audioeditor.mp3editor.musiceditor.testing.DeviceMediaLibrary;
import com.cytavio.audioeditor.mp3editor.musiceditor.testing.Flow;
import com.cytavio.audioeditor.mp3editor.musiceditor.testing.Screens;
import com.cytavio.audioeditor.mp3editor.musiceditor.testing.TestMedia;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class CreationsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The list of the tab, once the tab shows and its files are read.
     */
    private static ListView tab(CreationActivity creations, int index) throws Exception {
        ViewPager pager = creations.findViewById(R.id.creation_view_pager);
        pager.setCurrentItem(index);
        ListView list = ((CreationPagerAdapter) pager.getAdapter()).getItem(index).getView().findViewById(R.id.audio_list_view);
        // Without this wait the adapter could still be null or empty when the caller reads rows.
        TestMedia.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return list;
    }

    private static String title(ListView list, int position) {
        // Builds a new, unattached row view for the position just to read its title.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.title_view)).getText().toString();
    }

    /**
     * Opens the more menu of the row and taps the action; confirms it where it asks.
     */
    private static void more(ListView list, int position, int actionId, boolean confirm) {
        list.getAdapter().getView(position, null, list).findViewById(R.id.more_view).performClick();
        Flow.dialog().findViewById(actionId).performClick();
        if (confirm) {
            Flow.dialog().findViewById(R.id.ok_view).performClick();
        }
    }

    @Test
    public void listsEachToolsFilesAndPlaysSharesDetailsAndDeletesThem() throws Exception {
        File tone = TestMedia.tone(folder.getRoot(), "tone.mp3", 2, 440);
        // Codes 10002 to 10014 match tabs 0 to 12, so tab index = code − 10002.
        for (int code = 10002; code <= 10014; code++) {
            // Tag and Remove save into a folder inside their own.
            new File(AudioPathForR.getSaveDirBy(code)).mkdirs();
            // Naming each copy after its code lets a tab's title show which folder it came from.
            Files.copy(tone.toPath(), new File(AudioPathForR.getSaveDirBy(code), "saved" + code + "_1.mp3").toPath());
        }
        // A second file in the first tool's folder gives tab 0 two rows.
        File trimmed = new File(AudioPathForR.getSaveDirBy(10002), "second_2.mp3");
        Files.copy(tone.toPath(), trimmed.toPath());
        // An empty media library, so the lists can only come from the save folders.
        DeviceMediaLibrary.install(null);

        Screens.home(true).findViewById(R.id.my_creations_layout).performClick();
        CreationActivity creations = Screens.openNext(CreationActivity.class);
        for (int index = 12; index >= 0; index--) {
            ListView list = tab(creations, index);
            String shown = title(list, list.getAdapter().getCount() - 1);
            // The last row is the tab's own file or, in tab 0, second_2, since the row order is
            // not assumed.
            assertTrue(shown, shown.equals("saved" + (10002 + index) + "_1") || shown.equals("second_2"));
        }
        ListView list = tab(creations, 0);
        assertEquals(2, list.getAdapter().getCount());
        // Finds second_2 whichever row it is in.
        int second = title(list, 0).equals("second_2") ? 0 : 1;

        // Play.
        list.getAdapter().getView(second, null, list).findViewById(R.id.play_view).performClick();
        Flow.playFor(1000);
        // After about a second of playing, the seek bar must have moved off zero.
        assertTrue(((SeekBar) Flow.dialog().findViewById(R.id.play_seek_bar)).getProgress() > 0);
        Flow.dialog().dismiss();

        // Details.
        more(list, second, R.id.details_view, false);
        String details = ((TextView) Flow.dialog().findViewById(R.id.message_view)).getText().toString();
        // Details must show the name, the 2-second tone's length as 0:02, and the full path.
        assertTrue(details, details.contains("second_2") && details.contains("0:02") && details.contains(trimmed.getAbsolutePath()));
        Flow.dialog().dismiss();

        // Share: a chooser for the file's FileProvider Uri, which reads the file.
        more(list, second, R.id.share_view, false);
        Intent chooser = Screens.nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The share Uri's authority is the package name plus ".fileprovider"; reading it whole and
        // comparing byte counts shows it serves the file.
        assertEquals(RuntimeEnvironment.getApplication().getPackageName() + ".fileprovider", uri.getAuthority());
        try (InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(uri)) {
            assertEquals(trimmed.length(), in.readAllBytes().length);
        }

        // Delete, then delete all.
        more(list, second, R.id.delete_view, true);
        // Deleting removes the file from disk, and the list drops to one row, the saved copy.
        assertFalse(trimmed.exists());
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("saved10002_1", title(list, 0));
        more(list, 0, R.id.delete_all_view, true);
        // Delete-all may finish later, so the test waits until the first tool's folder is empty.
        TestMedia.idleUntil(() -> new File(AudioPathForR.getSaveDirBy(10002)).list().length == 0);
        ListAdapter adapter = list.getAdapter();
        // The list must then show no rows.
        assertEquals(0, adapter.getCount());
    }
}
