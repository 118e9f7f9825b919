/*
 * Checks the merge flow end to end. Three generated tones of different loudness and length are
 * picked, then pruned and reordered in the selected panel and reordered again on the merge screen.
 * The removed clip is picked again, and the result is saved as one mp3. The saved length and the
 * loudness of a window inside each clip show the clips are joined end to end in list order. The
 * end of the test removes clips until one is left and checks that saving is then refused.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.merge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cytavio.audioeditor.mp3editor.musiceditor.R;
import com.cytavio.audioeditor.mp3editor.musiceditor.select.SelectActivity;
import com.cytavio.audioeditor.mp3editor.musiceditor.select.adapter.AudioSelectedListAdapter;
import com.cytavio.audioeditor.mp3editor.musiceditor.testing.DeviceMediaLibrary;
import com.cytavio.audioeditor.mp3editor.musiceditor.testing.Flow;
import com.cytavio.audioeditor.mp3editor.musiceditor.testing.Screens;
import com.cytavio.audioeditor.mp3editor.musiceditor.testing.TestMedia;
import com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MergeTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private void tone(String name, double seconds, double amplitude) throws Exception {
        // Writes a 44.1 kHz, 440 Hz sine of the given length and amplitude with ffmpeg's lavfi
        // source, the format following the file extension. Only the amplitude tells the clips
        // apart later.
        TestMedia.ffmpeg("-f", "lavfi", "-i", "aevalsrc=exprs='" + amplitude + "*sin(2*PI*440*t)':d=" + seconds + ":s=44100",
                new File(folder.getRoot(), name).getAbsolutePath());
    }

    private static String title(MergeActivity merge, int position) {
        return ((TextView) Flow.row(merge, R.id.merge_list_view, position).findViewById(R.id.title_view)).getText().toString();
    }

    /**
     * Opens the row's more menu and taps the action.
     */
    private static void more(MergeActivity merge, int position, int actionId) {
        Flow.row(merge, R.id.merge_list_view, position).findViewById(R.id.more_view).performClick();
        Flow.dialog().findViewById(actionId).performClick();
    }

    @Test
    public void mergesTheClipsEndToEndInTheListOrder() throws Exception {
        tone("loud.mp3", 1, 0.8);
        tone("quiet.wav", 2, 0.02);
        tone("medium.m4a", 1.5, 0.3);
        DeviceMediaLibrary.install(folder.getRoot());

        SelectActivity select = Flow.select(Screens.home(true), R.id.merge_audio_layout, 10003);
        Flow.pick(select, "loud");
        Flow.pick(select, "medium");
        Flow.pick(select, "quiet");
        RecyclerView panel = select.findViewById(R.id.audio_selected_list_view);
        // Picked in the order loud, medium, quiet, so all three are in the panel.
        assertEquals(3, panel.getAdapter().getItemCount());
        // In the selected panel: medium is removed, and quiet is dragged to the top.
        Flow.row(select, R.id.audio_selected_list_view, 1).findViewById(R.id.remove_view).performClick();
        // Removing row 1 drops medium, leaving loud, quiet. Calling onMoveItem(1, 0) on the inner
        // adapter does what a drag to the top would and gives quiet, loud.
        WrapperAdapterUtils.findWrappedAdapter(panel.getAdapter(), AudioSelectedListAdapter.class).onMoveItem(1, 0);
        assertEquals(2, panel.getAdapter().getItemCount());
        select.findViewById(R.id.next_view).performClick();

        MergeActivity merge = Screens.openNext(MergeActivity.class);
        // The merge screen keeps the order the panel handed over.
        assertEquals("quiet", title(merge, 0));
        more(merge, 1, R.id.move_to_up_view);
        more(merge, 1, R.id.move_to_top_view);
        // Up on row 1 gives loud, quiet; Top on the new row 1 lifts quiet again, so the order is
        // back to quiet, loud.
        assertEquals("quiet", title(merge, 0));
        // A row's preview plays.
        Flow.row(merge, R.id.merge_list_view, 0).findViewById(R.id.play_view).performClick();
        assertEquals(View.VISIBLE, Flow.row(merge, R.id.merge_list_view, 0).findViewById(R.id.playing_view).getVisibility());

        // Selecting from the merge screen uses 20003, the merge tile code plus 10000, and appends
        // the pick: medium becomes row 2.
        select = Flow.select(merge, R.id.select_audio_view, 20003);
        Flow.pick(select, "medium");
        select.findViewById(R.id.next_view).performClick();
        assertEquals("medium", title(merge, 2));
        File[] saved = Flow.save(merge, "joined", 10003, 1);

        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".mp3"));
        // The list is quiet 2 s, loud 1 s and medium 1.5 s, so 2 + 1 + 1.5 = 4.5 s, with 0.15 s of
        // slack.
        assertEquals(4.5, TestMedia.seconds(saved[0]), 0.15);
        // Quiet, then loud, then medium.
        double quiet = TestMedia.rms(saved[0], 0.2, 1.6);
        double loud = TestMedia.rms(saved[0], 2.2, 0.6);
        // Taken as start and length in seconds, each window lies inside one clip clear of the
        // joins: 0.2 to 1.8, 2.2 to 2.8 and 3.3 to 4.3.
        double medium = TestMedia.rms(saved[0], 3.3, 1.0);
        // Amplitudes 0.02, 0.3 and 0.8 give ratios of 15 and about 2.7, well past the factors of 5
        // and 2 required.
        assertTrue(quiet < medium / 5 && medium < loud / 2);

        // Fewer than two clips are refused.
        more(merge, 2, R.id.remove_view);
        more(merge, 1, R.id.move_to_bottom_view);
        // Removing row 2 leaves quiet, loud; moving the last row to the bottom changes nothing;
        // removing row 1 leaves quiet alone.
        more(merge, 1, R.id.remove_view);
        // Dialogs are cleared so a null latest dialog proves the save tap raised no dialog, only
        // the toast.
        ShadowDialog.reset();
        merge.findViewById(R.id.save_view).performClick();
        assertEquals(merge.getString(R.string.select_merge_requires_two_audio), ShadowToast.getTextOfLatestToast());
        assertEquals(null, ShadowDialog.getLatestDialog());
    }
}
