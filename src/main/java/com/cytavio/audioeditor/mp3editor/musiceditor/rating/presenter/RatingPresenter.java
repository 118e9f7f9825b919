/*
 * Drives the rating dialog: initData records the current time as the dialog's show time, and
 * clicks are routed by view id. The no button only dismisses, while the OK button opens the Google
 * Play page for this app's own package name, records that OK was clicked, then dismisses.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.rating.presenter;

import com.cytavio.audioeditor.mp3editor.musiceditor.R;
import com.cytavio.audioeditor.mp3editor.musiceditor.common.PreferenceManager;
import com.cytavio.audioeditor.mp3editor.musiceditor.rating.IRatingView;
import com.cytavio.audioeditor.mp3editor.musiceditor.rating.util.RatingUtils;

public class RatingPresenter {

    private IRatingView ratingView;

    public RatingPresenter(IRatingView ratingView) {
        this.ratingView = ratingView;
    }

    public void initData() {
        PreferenceManager.getInstance().setRatingDialogShowTime(System.currentTimeMillis());
    }

    /**
     * Ids other than the two buttons are ignored.
     */
    public void onViewClicked(int id) {
        if (id == R.id.no_view) {
            onNoViewClicked();
        } else if (id == R.id.ok_view) {
            onOkViewClicked();
        }
    }

    private void onNoViewClicked() {
        ratingView.doDismiss();
    }

    private void onOkViewClicked() {
        RatingUtils.openGooglePlay(ratingView.getContext(), ratingView.getContext().getPackageName());
        PreferenceManager.getInstance().setRatingOkClicked(true);
        ratingView.doDismiss();
    }
}
