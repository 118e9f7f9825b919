/*
 * Toggles the selected-audio list between two heights on each drag-view click and passes the
 * height in pixels to the view. initData must run first, because it applies the small height and
 * sets up the flag for later clicks.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.select.presenter;

import com.cytavio.audioeditor.mp3editor.musiceditor.R;
import com.cytavio.audioeditor.mp3editor.musiceditor.common.ScreenManager;
import com.cytavio.audioeditor.mp3editor.musiceditor.select.IAudioSelectedView;

public class AudioSelectedPresenter {
    private IAudioSelectedView audioSelectedView;

    private boolean isSmallLayout;

    public AudioSelectedPresenter(IAudioSelectedView audioSelectedView) {
        this.audioSelectedView = audioSelectedView;
    }

    public void initData() {
        isSmallLayout = true;
        onDragClicked();
    }

    public void onViewClicked(int viewId) {
        if (R.id.drag_view == viewId) {
            onDragClicked();
        }
    }

    private void onDragClicked() {
        int dragListHeight;
        if (isSmallLayout) {
            dragListHeight = ScreenManager.dp2px(150);
        } else {
            dragListHeight = ScreenManager.dp2px(300);
        }
        audioSelectedView.setAudioSelectedListHeight(dragListHeight);
        // The flag is flipped after the height is applied, so it names the size the next click
        // will use. For example, initData applies 150dp and leaves the flag false, so the first
        // drag click applies 300dp.
        isSmallLayout = !isSmallLayout;
    }
}
