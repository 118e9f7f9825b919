package com.cytavio.audioeditor.mp3editor.musiceditor.testing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cytavio.audioeditor.mp3editor.musiceditor.R;
import com.cytavio.audioeditor.mp3editor.musiceditor.common.AudioPathForR;
import com.cytavio.audioeditor.mp3editor.musiceditor.creation.CreationActivity;
import com.cytavio.audioeditor.mp3editor.musiceditor.more.MoreActivity;
import com.cytavio.audioeditor.mp3editor.musiceditor.select.SelectActivity;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

/**
 * The steps a user takes through the program, from a tile to a saved file.
 */
public class Flow {

    /**
     * The More screen, opened from the home screen's tile.
     */
    public static MoreActivity more() {
        Screens.home(true).findViewById(R.id.more_layout).performClick();
        return Screens.openNext(MoreActivity.class);
    }

    /**
     * Taps a tile or button that opens the Select screen with this code, and waits for its list.
     */
    public static SelectActivity select(Activity screen, int viewId, int from) throws Exception {
        screen.findViewById(viewId).performClick();
        Intent intent = Screens.nextStarted();
        assertEquals(SelectActivity.class.getName(), intent.getComponent().getClassName());
        // FROM reads as 0 when the intent lacks it, which fails this check.
        assertEquals(from, intent.getIntExtra("FROM", 0));
        SelectActivity select = Screens.open(intent);
        ListView list = list(select);
        // Waits until the list has at least one row.
        TestMedia.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return select;
    }

    private static ListView list(Activity select) {
        ListView list = select.findViewById(R.id.audio_list_view);
        // Audio screens show the audio list; otherwise the video list is used.
        return list != null ? list : select.findViewById(R.id.video_list_view);
    }

    /**
     * Taps the row whose title is this.
     */
    public static void pick(SelectActivity select, String title) {
        ListView list = list(select);
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Builds each row's view to read its title.
            TextView titleView = adapter.getView(i, null, list).findViewById(R.id.title_view);
            if (title.contentEquals(titleView.getText())) {
                // The position doubles as the row id; no view is passed.
                list.performItemClick(null, i, i);
                // Runs what the tap posts, such as finishing or starting a screen.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("No row titled " + title);
    }

    /**
     * From a tile, picks one file and opens the tool's screen.
     */
    public static <T extends Activity> T open(Activity screen, int tileId, int from, String title, Class<T> tool) throws Exception {
        SelectActivity select = select(screen, tileId, from);
        pick(select, title);
        return Screens.openNext(tool);
    }

    /**
     * Uses the tool's "select audio" button to pick another file for the open screen.
     */
    public static void reselect(Activity tool, int from, String title) throws Exception {
        SelectActivity select = select(tool, R.id.select_audio_view, from);
        pick(select, title);
        // Picking a file must close the select screen and return to the tool.
        assertTrue(select.isFinishing());
    }

    /**
     * The row view at the position of a RecyclerView, once it is laid out.
     */
    public static View row(Activity screen, int listId, int position) {
        // A layout pass runs on the next frame.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView list = screen.findViewById(listId);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // The holder is null when the row isn't laid out or the position is out of range.
        assertNotNull("No row " + position, holder);
        return holder.itemView;
    }

    /**
     * The dialog on top.
     */
    public static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /**
     * Types the name into the name dialog that is showing and confirms it.
     */
    public static void name(String name) {
        Dialog dialog = dialog();
        ((EditText) dialog.findViewById(R.id.name_view)).setText(name);
        dialog.findViewById(R.id.ok_view).performClick();
    }

    /**
     * Taps save and names the output, then lets the command run (and any progress timer end)
     * until My creations opens; checks that it opens on the tool's tab and returns the files
     * saved under that name.
     */
    public static File[] save(Activity tool, String name, int code, int tab) throws Exception {
        tool.findViewById(R.id.save_view).performClick();
        name(name);
        return creations(name, code, tab);
    }

    /**
     * As save, but the command outlasts the progress timer, as a long file's does on a device.
     */
    public static File[] saveSlowly(Activity tool, String name, int code, int tab) throws Exception {
        tool.findViewById(R.id.save_view).performClick();
        name(name);
        outlastTimer(tool);
        return creations(name, code, tab);
    }

    /**
     * Moves the clock past the end of a save's progress timer before ffmpeg can report, so the
     * timer ends first; the save is not reported as failed for that.
     */
    public static void outlastTimer(Activity tool) {
        // Moves the clock ten seconds on, past the timer's end.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(10));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotEquals(tool.getString(R.string.common_save_failed), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Waits for My creations to open after a save, and returns the files saved under the name.
     */
    public static File[] creations(String name, int code, int tab) throws Exception {
        Intent intent = awaitStarted();
        assertEquals(CreationActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(code, intent.getIntExtra("FROM", 0));
        CreationActivity creations = Screens.open(intent);
        assertEquals(tab, ((ViewPager) creations.findViewById(R.id.creation_view_pager)).getCurrentItem());

        // The "_" after the name keeps "fast" from matching "faster_1". Sorting puts "left_1_"
        // before "left_2_".
        File[] saved = new File(AudioPathForR.getSaveDirBy(code)).listFiles((dir, file) -> file.startsWith(name + "_"));
        assertNotNull(saved);
        Arrays.sort(saved);
        return saved;
    }

    /**
     * Runs the main looper until a screen is started. The clock moves on only while no ffmpeg
     * runs, so a progress timer ends after the command, as it would on a device.
     */
    public static Intent awaitStarted() throws Exception {
        // Gives up after two minutes of real time.
        long end = System.currentTimeMillis() + 120_000;
        while (System.currentTimeMillis() < end) {
            Intent intent = Screens.nextStarted();
            if (intent != null) {
                return intent;
            }
            // While ffmpeg runs, real time passes but the clock stays, so no progress timer ends
            // early.
            if (ffmpegRunning()) {
                Thread.sleep(20);
            } else {
                // Moves the clock half a second per turn.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            }
        }
        throw new AssertionError("No screen started");
    }

    /**
     * Lets the command finish and the clock run on; no screen starts.
     */
    public static void awaitNoneStarted() throws Exception {
        // The clock stays until ffmpeg is done, then runs 10 s so a late start would show.
        TestMedia.idleUntil(() -> !ffmpegRunning());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertNull(Screens.nextStarted());
    }

    private static boolean ffmpegRunning() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // The command's thread is recognized only by its name.
            if ("ffmpeg".equals(thread.getName()) && thread.isAlive()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Taps play and returns the preview dialog, playing.
     */
    public static Dialog play(Activity tool) {
        tool.findViewById(R.id.play_view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog();
    }

    /**
     * Lets the preview play on for the time, and its progress timer, which runs on its own
     * thread in real time, report it.
     */
    public static void playFor(int ms) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        // A real-time wait for the timer thread to post its update.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Taps play, lets a second of the preview play and returns how far its seek bar moved, in ms;
     * then closes the preview.
     */
    public static int preview(Activity tool) throws Exception {
        // A progress above 0 shows the preview played.
        Dialog dialog = play(tool);
        playFor(1000);
        int progress = ((SeekBar) dialog.findViewById(R.id.play_seek_bar)).getProgress();
        // Closes the preview before the caller goes on.
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        return progress;
    }
}
