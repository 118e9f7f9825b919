/*
 * Checks that every tile on the home screen, and every tile on the More screen, starts the
 * expected activity with the expected FROM code. It also checks that, without storage permission,
 * a tap only asks for that permission. tapOpens clicks a tile, takes the next intent Screens
 * recorded, and checks its target class and code. It then opens that intent as a live screen and
 * checks the screen did not finish itself. The More screen returned from the home tap is reused as
 * the source for the second row of tiles.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.cytavio.audioeditor.mp3editor.musiceditor.R;
import com.cytavio.audioeditor.mp3editor.musiceditor.creation.CreationActivity;
import com.cytavio.audioeditor.mp3editor.musiceditor.more.MoreActivity;
import com.cytavio.audioeditor.mp3editor.musiceditor.select.SelectActivity;
import com.cytavio.audioeditor.mp3editor.musiceditor.testing.DeviceMediaLibrary;
import com.cytavio.audioeditor.mp3editor.musiceditor.testing.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    @Before
    public void setUp() {
        DeviceMediaLibrary.install(null);
    }

    /**
     * Taps the tile, checks that the screen it starts carries the code, and opens that screen.
     */
    private static Activity tapOpens(Activity screen, int tileId, Class<? extends Activity> type, int from) {
        screen.findViewById(tileId).performClick();
        Intent intent = Screens.nextStarted();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // A from of 0 skips the extra check; the More tile is passed 0 because only its target
        // class is checked.
        if (from != 0) {
            assertEquals(from, intent.getIntExtra("FROM", 0));
        }
        // Robolectric only records started intents, so the screen is built from the captured
        // intent. isFinishing being false shows the screen accepted the extras it got.
        Activity opened = Screens.open(intent);
        assertFalse(opened.isFinishing());
        return opened;
    }

    @Test
    public void eachTileOpensItsScreen() {
        MainActivity home = Screens.home(true);

        // The four editing tiles on home carry codes 10002 to 10005, and My creations carries
        // 10001.
        tapOpens(home, R.id.trim_audio_layout, SelectActivity.class, 10002);
        tapOpens(home, R.id.merge_audio_layout, SelectActivity.class, 10003);
        tapOpens(home, R.id.audio_converter_layout, SelectActivity.class, 10004);
        tapOpens(home, R.id.video_to_audio_layout, SelectActivity.class, 10005);
        tapOpens(home, R.id.my_creations_layout, CreationActivity.class, 10001);
        Activity more = tapOpens(home, R.id.more_layout, MoreActivity.class, 0);

        int[] moreTiles = {R.id.mix_audio_layout, R.id.compress_audio_layout, R.id.tag_editor_layout,
                R.id.split_audio_layout, R.id.reverse_audio_layout, R.id.speed_editor_layout,
                R.id.remove_part_layout, R.id.mute_part_layout, R.id.volume_booster_layout};
        // The More tiles take consecutive codes from 10006 in array order: mix is 10006, remove
        // part is 10012, mute part is 10013 and volume booster, the ninth, is 10014. Reordering
        // the array breaks the check.
        for (int i = 0; i < moreTiles.length; i++) {
            tapOpens(more, moreTiles[i], SelectActivity.class, 10006 + i);
        }
    }

    @Test
    public void withoutStoragePermissionATapAsksForItAndOpensNothing() {
        MainActivity home = Screens.home(false);

        home.findViewById(R.id.trim_audio_layout).performClick();

        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
        // The request code is 10001 even though the tapped trim tile's own screen code is 10002.
        assertEquals(10001, shadowOf(home).getLastRequestedPermission().requestCode);
        // The only screen started is the system's permission request.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", Screens.nextStarted().getAction());
        // A null next intent shows the tap queued no select screen behind the permission request.
        assertNull(Screens.nextStarted());
    }
}
