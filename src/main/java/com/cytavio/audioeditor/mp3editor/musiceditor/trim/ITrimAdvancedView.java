/*
 * Methods the advanced trim screen offers its presenter: the presenter pushes text and range
 * values in, and reads back the host activity, the finishing state and the play-only-selected
 * choice.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.trim;

import android.app.Activity;

public interface ITrimAdvancedView {
    void doFinish();

    boolean isFinishing();

    Activity getActivity();

    void setTitle(String title);

    void setDuration(String duration);

    void setPath(String path);

    /**
     * Sets the bar's outer bounds; setTrimValue then places the two thumbs inside them.
     */
    void setRangeValue(float minValue, float maxValue);

    void setTrimValue(float leftValue, float rightValue);

    void setStartDuration(String startDuration);

    void setEndDuration(String endDuration);

    boolean isPlayOnlySelected();
}
