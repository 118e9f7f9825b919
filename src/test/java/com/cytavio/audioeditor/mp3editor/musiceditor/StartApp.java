package com.cytavio.audioeditor.mp3editor.musiceditor;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cytavio.audioeditor.mp3editor.musiceditor.testing.DeviceMediaLibrary;
import com.cytavio.audioeditor.mp3editor.musiceditor.testing.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the program as Android does: the launcher's intent for this package opens its launcher
 * activity. Prints the texts the home screen shows and saves it as target/start/home.png. The
 * media library serves the files of the folder named by -Dmedia (none: an empty library).
 * Run with: mvn -q test -Dtest=StartApp -Dmedia=DIR
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // An empty or unset property means no folder, so the media library is empty.
        String media = System.getProperty("media", "");
        DeviceMediaLibrary.install(media.isEmpty() ? null : new File(media));

        Activity activity = Screens.home(false);

        View screen = activity.getWindow().getDecorView();
        // Lays the window out again after the home screen's tile sizes have changed.
        screen.measure(View.MeasureSpec.makeMeasureSpec(screen.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(screen.getHeight(), View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, screen.getWidth(), screen.getHeight());
        System.out.println("Started " + activity.getClass().getName() + "; the screen shows:");
        printTexts(screen);

        // The picture takes the decor view's laid-out size, which the screen qualifiers fix for
        // every run.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/start/home.png");
        // This creates target/start when it is missing; otherwise opening the stream would fail.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + png.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // Views that are invisible or gone are skipped, together with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only text views with text are printed, so empty labels add no blank lines.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
