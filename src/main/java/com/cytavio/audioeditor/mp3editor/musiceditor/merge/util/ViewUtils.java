/*
 * Tests whether a point in the parent's coordinates falls inside a view's layout box moved by its
 * translation; points on any edge count as inside.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.merge.util;

import android.view.View;

public class ViewUtils {
    public static boolean hitTest(View view, int x, int y) {
        // Adding 0.5 before the cast rounds a positive translation to the nearest pixel, so 2.6
        // becomes 3 while 2.4 becomes 2.
        int tx = (int) (view.getTranslationX() + 0.5f);
        int ty = (int) (view.getTranslationY() + 0.5f);
        final int left = tx + view.getLeft();
        final int right = tx + view.getRight();
        final int top = ty + view.getTop();
        final int bottom = ty + view.getBottom();

        return (x >= left && x <= right && y >= top && y <= bottom);
    }
}
