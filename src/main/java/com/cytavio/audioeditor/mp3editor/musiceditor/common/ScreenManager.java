/*
 * Converts density-independent pixels to pixels and reads the default display's width, both
 * through the application context.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.common;

import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

import com.cytavio.audioeditor.mp3editor.musiceditor.MusicEditorApplication;

public class ScreenManager {

    /**
     * Adding 0.5 before truncation rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5 +
     * 0.5 = 5 px.
     */
    public static int dp2px(int dp) {
        float density = MusicEditorApplication.applicationContext().getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    public static int getScreenWidth() {
        Point size = new Point();
        WindowManager windowManager = (WindowManager) MusicEditorApplication.applicationContext().getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getSize(size);
        return size.x;
    }
}
