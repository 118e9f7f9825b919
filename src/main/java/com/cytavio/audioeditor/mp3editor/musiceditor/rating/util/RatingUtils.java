package com.cytavio.audioeditor.mp3editor.musiceditor.rating.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.cytavio.audioeditor.mp3editor.musiceditor.common.CommonException;

public class RatingUtils {

    /**
     * Opens the store page of packageName, or its web page when no store app answers. The
     * context may be a dialog's or the application's, so the screen starts as a new task.
     */
    public static void openGooglePlay(Context context, String packageName) {
        try {
            // The market: link opens only when a store app handles it. Otherwise startActivity
            // throws ActivityNotFoundException and the web page is tried.
            context.startActivity(storeIntent("market://details?id=" + packageName));
        } catch (ActivityNotFoundException e) {
            try {
                context.startActivity(storeIntent("https://play.google.com/store/apps/details?id=" + packageName));
            } catch (Exception exception) {
                // When no browser handles the link either, the failure is reported and nothing
                // opens.
                CommonException.crash(exception);
            }
        }
    }

    private static Intent storeIntent(String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
