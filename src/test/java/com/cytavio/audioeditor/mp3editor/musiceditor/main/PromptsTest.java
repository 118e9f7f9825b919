/*
 * Checks the prompts the home screen raises: the rating dialog after a first save, the pro upgrade
 * dialog, and the storage permission rationale and settings dialogs. The rating tests drive an
 * ActivityController through a full leave-and-return cycle with returnTo, so ratingShows judges
 * only a dialog raised by that return. Elapsed time is simulated by moving the stored show time in
 * PreferenceManager back, not by changing a clock. The permission test feeds refusals straight
 * into onRequestPermissionsResult. It toggles Robolectric's rationale flag to choose between the
 * explaining dialog and the settings offer.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import com.cytavio.audioeditor.mp3editor.musiceditor.R;
import com.cytavio.audioeditor.mp3editor.musiceditor.common.PreferenceManager;
import com.cytavio.audioeditor.mp3editor.musiceditor.convert.ConvertActivity;
import com.cytavio.audioeditor.mp3editor.musiceditor.rating.RatingDialog;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PromptsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Looks only at the most recent dialog, so a rating dialog covered by a newer dialog counts as
     * not showing.
     */
    private static boolean ratingShows() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof RatingDialog && dialog.isShowing();
    }

    /**
     * Leaves the home screen and comes back to it.
     */
    private static void returnTo(ActivityController<MainActivity> home) {
        // Clears recorded dialogs first; otherwise a dialog from before the return would still be
        // the latest and could pass for a new one.
        ShadowDialog.reset();
        // Runs the full pause, stop, restart, start, resume sequence the activity sees when the
        // user leaves and comes back, not just a resume.
        home.pause().stop().restart().start().resume();
        // Runs posted main-thread work so a dialog shown from a posted task is up before the
        // caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Saves a file once, from the home screen through Audio converter.
     */
    private void saveOnce(MainActivity home) throws Exception {
        TestMedia.tone(folder.getRoot(), "song.mp3", 1, 440);
        DeviceMediaLibrary.install(folder.getRoot());
        // Opens the converter from its home tile with code 10004 and picks the one-second tone
        // named song, which the library now lists from the temporary folder.
        ConvertActivity convert = Flow.open(home, R.id.audio_converter_layout, 10004, "song", ConvertActivity.class);
        Flow.save(convert, "saved", 10004, 2);
    }

    @Test
    public void ratingShowsAfterTheFirstSaveAndOkOpensTheStoreForGood() throws Exception {
        ActivityController<MainActivity> home = Screens.homeController(true);
        // Before any save, starting the home screen raises no rating dialog.
        assertFalse(ratingShows());
        saveOnce(home.get());

        returnTo(home);
        // The first return after a save brings up the rating dialog.
        assertTrue(ratingShows());
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_view).performClick();
        Intent store = Screens.nextStarted();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // OK opens the store page of this app's own package.
        assertEquals("market://details?id=" + RuntimeEnvironment.getApplication().getPackageName(), store.getDataString());

        // Two days back is past the one-day wait that brings the dialog back after No (next test),
        // yet it stays hidden. So OK switches the prompt off for good.
        PreferenceManager.getInstance().setRatingDialogShowTime(
                PreferenceManager.getInstance().getRatingDialogShowTime() - Duration.ofDays(2).toMillis());
        returnTo(home);
        assertFalse(ratingShows());
    }

    @Test
    public void ratingClosedWithNoShowsAgainAfterADay() throws Exception {
        ActivityController<MainActivity> home = Screens.homeController(true);
        saveOnce(home.get());
        returnTo(home);
        ShadowDialog.getLatestDialog().findViewById(R.id.no_view).performClick();
        // No hides the dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        returnTo(home);
        // Straight after No, a return does not raise it again.
        assertFalse(ratingShows());
        // A day passes: the app reads the wall clock, so the time it was shown moves back instead.
        PreferenceManager.getInstance().setRatingDialogShowTime(
                PreferenceManager.getInstance().getRatingDialogShowTime() - Duration.ofHours(25).toMillis());
        returnTo(home);
        // 25 hours back is past the wait, so the dialog returns; the test does not pin the exact
        // limit.
        assertTrue(ratingShows());
    }

    @Test
    public void proOpensTheStorePageOfTheProPackage() {
        MainActivity home = Screens.home(true);

        home.findViewById(R.id.pro_view).performClick();
        // Pro first shows a confirming dialog; only OK on it leads to the store.
        Flow.dialog().findViewById(R.id.ok_view).performClick();

        Intent store = Screens.nextStarted();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.cytavio.audioeditor.mp3editor.musiceditor.pro", store.getDataString());
        // FLAG_ACTIVITY_NEW_TASK must be set, so the store opens in its own task.
        assertTrue((store.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void storagePermissionRefusedExplainsThenSendsToSettings() {
        String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        MainActivity home = Screens.home(false);

        // Refused once: the next tap explains before asking again.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        // The refusal is delivered directly with the home screen's request code 10001. With the
        // rationale flag true it counts as a first refusal.
        home.onRequestPermissionsResult(10001, new String[]{permission}, new int[]{PackageManager.PERMISSION_DENIED});
        home.findViewById(R.id.trim_audio_layout).performClick();
        Dialog rationale = Flow.dialog();
        // The rationale dialog's message is the permission_storage string.
        assertEquals(home.getString(R.string.permission_storage), ((TextView) rationale.findViewById(R.id.message_view)).getText().toString());
        rationale.findViewById(R.id.ok_view).performClick();
        // OK on the rationale asks for the permission again.
        assertEquals(permission, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", Screens.nextStarted().getAction());

        // Refused for good: the next tap offers the app's settings page.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(permission, false);
        // A refusal with the rationale flag false is how Android reports that the user chose not
        // to be asked again. So the next tap offers settings instead of a request.
        home.onRequestPermissionsResult(10001, new String[]{permission}, new int[]{PackageManager.PERMISSION_DENIED});
        home.findViewById(R.id.trim_audio_layout).performClick();
        Flow.dialog().findViewById(R.id.ok_view).performClick();

        Intent settings = Screens.nextStarted();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings intent points at this app's details page through a package: URI.
        assertEquals("package:" + home.getPackageName(), settings.getDataString());
        // Nothing else is started after the settings page.
        assertNull(Screens.nextStarted());
    }
}
