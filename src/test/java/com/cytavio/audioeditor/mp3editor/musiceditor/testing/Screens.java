package com.cytavio.audioeditor.mp3editor.musiceditor.testing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.cytavio.audioeditor.mp3editor.musiceditor.common.PreferenceManager;
import com.cytavio.audioeditor.mp3editor.musiceditor.main.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/**
 * Starts screens the way the program does: from the launcher, and then from the intents the
 * screens start.
 */
public class Screens {

    /**
     * The home screen, opened by the launcher's intent, with the storage permission granted or not.
     */
    public static MainActivity home(boolean storageGranted) {
        // Each call resets the singleton and the controller map, so call it once per test, before
        // any open.
        return homeController(storageGranted).get();
    }

    /**
     * The home screen's controller, to leave the screen and come back to it.
     */
    public static ActivityController<MainActivity> homeController(boolean storageGranted) {
        // Each test is a new install, but static fields outlive a test in Robolectric's sandbox:
        // the preferences singleton would keep the last test's application and answers.
        ReflectionHelpers.setStaticField(PreferenceManager.class, "instance", null);
        // The map is static and would keep the last test's screens and controllers; only screens
        // opened after this home are tracked.
        controllers.clear();
        if (storageGranted) {
            // Granted before the activity is built, so its first permission check in setup already
            // sees it.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Fails early if the launcher entry of the manifest stops naming MainActivity.
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
        // Runs work the screen posted during setup, so the caller gets a screen that has handled
        // it.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /**
     * The next intent any screen or the application started, or null.
     */
    public static Intent nextStarted() {
        // Posted work may start the activity, so the queue is drained before its intents are read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Creates, starts and resumes the activity the intent names.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) {
        try {
            // The cast is unchecked: a screen of another type fails only at the caller, with a
            // ClassCastException.
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
            // Only screens opened here are kept, so destroy works only for them and not for the
            // home screen.
            controllers.put(controller.get(), controller);
            shadowOf(Looper.getMainLooper()).idle();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static final Map<Activity, ActivityController<?>> controllers = new HashMap<>();

    /**
     * Destroys an open screen as the system does when it takes the screen away, without finishing it.
     */
    public static void destroy(Activity screen) {
        // Pause, stop and destroy run in lifecycle order, and the screen leaves the map so it is
        // not held.
        controllers.remove(screen).pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Opens the next started screen, which must be of the given type.
     */
    public static <T extends Activity> T openNext(Class<T> type) {
        Intent intent = nextStarted();
        // The null check comes first, so "nothing started" fails with this message, not a
        // NullPointerException.
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("Expected " + type.getSimpleName() + " to start, got " + intent);
        }
        return open(intent);
    }
}
