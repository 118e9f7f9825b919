/*
 * Drives the home screen for MainActivity. The constructor raises a capped app-open counter and
 * reports creation. onResume decides from stored preferences whether to show the rating dialog,
 * and onViewClicked maps each view id to an action. Except for the pro dialog, every action first
 * passes PermissionManager.checkStoragePermission and only then starts the next screen and sends
 * the matching MainReporter event.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.main.presenter;

import com.cytavio.audioeditor.mp3editor.musiceditor.R;
import com.cytavio.audioeditor.mp3editor.musiceditor.common.PermissionManager;
import com.cytavio.audioeditor.mp3editor.musiceditor.common.PreferenceManager;
import com.cytavio.audioeditor.mp3editor.musiceditor.creation.CreationActivity;
import com.cytavio.audioeditor.mp3editor.musiceditor.main.IMainView;
import com.cytavio.audioeditor.mp3editor.musiceditor.main.view.ProDialog;
import com.cytavio.audioeditor.mp3editor.musiceditor.more.MoreActivity;
import com.cytavio.audioeditor.mp3editor.musiceditor.rating.RatingDialog;
import com.cytavio.audioeditor.mp3editor.musiceditor.report.MainReporter;
import com.cytavio.audioeditor.mp3editor.musiceditor.select.SelectActivity;

public class MainPresenter {

    /**
     * Supplies the Activity for every dialog, permission check and screen start; getActivity is
     * called afresh at each use.
     */
    private IMainView mainView;

    public MainPresenter(IMainView mainView) {
        this.mainView = mainView;

        // The counter stops at 8: a stored 7 becomes 8, a stored 8 stays 8. It rises once per
        // presenter construction, not per click or resume.
        int openCount = PreferenceManager.getInstance().getAppOpenCount();
        if (openCount < 8) {
            PreferenceManager.getInstance().setAppOpenCount(openCount + 1);
        }

        MainReporter.reportMainCreated();
    }

    public void onResume() {
        // Once the rating OK flag is set, this method never offers the dialog again.
        boolean hasOkClicked = PreferenceManager.getInstance().isRatingOkClicked();
        if (!hasOkClicked) {
            boolean isFirstProcessFinish = PreferenceManager.getInstance().isFirstProcessFinish();
            long ratingDialogShowTime = PreferenceManager.getInstance().getRatingDialogShowTime();
            // A negative stored show time selects the first branch, which also needs a finished
            // first process; a positive one needs more than 86,400,000 ms (24 h) since then. For
            // example, shown at 1,000 and now 86,401,001 gives a gap of 86,400,001, so it shows. A
            // stored value of exactly 0 matches neither branch. This method only reads these
            // preferences.
            long currentTimeMillis = System.currentTimeMillis();
            // Show on first finished process, or again once a day has passed since last shown
            if ((isFirstProcessFinish && ratingDialogShowTime < 0) ||
                    (ratingDialogShowTime > 0 && (currentTimeMillis - ratingDialogShowTime) > 86400000L)) {
                RatingDialog ratingDialog = new RatingDialog(mainView.getActivity());
                ratingDialog.show();
            }
        }
    }

    public void onViewClicked(int viewId) {
        // Ids with no case fall through and nothing happens.
        switch (viewId) {
            case R.id.pro_view:
                onProClicked();
                break;
            case R.id.trim_audio_layout:
                onTrimAudioClicked();
                break;
            case R.id.merge_audio_layout:
                onMergeAudioClicked();
                break;
            case R.id.audio_converter_layout:
                onAudioConverterClicked();
                break;
            case R.id.video_to_audio_layout:
                onVideoToAudioClicked();
                break;
            case R.id.my_creations_layout:
                onMyCreationsClicked();
                break;
            case R.id.more_layout:
                onMoreClicked();
                break;
        }
    }

    private void onProClicked() {
        // The pro dialog is the only action here shown without a storage-permission check.
        ProDialog proDialog = new ProDialog(mainView.getActivity());
        proDialog.show();
    }

    private void onTrimAudioClicked() {
        // If checkStoragePermission returns false, nothing is started and no report is sent. The
        // four SelectActivity entries differ only in the code passed to start (10002 to 10005) and
        // in the report.
        if (PermissionManager.checkStoragePermission(mainView.getActivity())) {
            SelectActivity.start(mainView.getActivity(), 10002);

            MainReporter.reportTrimClicked();
        }
    }

    private void onMergeAudioClicked() {
        if (PermissionManager.checkStoragePermission(mainView.getActivity())) {
            SelectActivity.start(mainView.getActivity(), 10003);

            MainReporter.reportMergeClicked();
        }
    }

    private void onAudioConverterClicked() {
        if (PermissionManager.checkStoragePermission(mainView.getActivity())) {
            SelectActivity.start(mainView.getActivity(), 10004);

            MainReporter.reportConvertClicked();
        }
    }

    private void onVideoToAudioClicked() {
        if (PermissionManager.checkStoragePermission(mainView.getActivity())) {
            SelectActivity.start(mainView.getActivity(), 10005);

            MainReporter.reportVideoToAudioClicked();
        }
    }

    private void onMyCreationsClicked() {
        if (PermissionManager.checkStoragePermission(mainView.getActivity())) {
            // My Creations opens CreationActivity with code 10001 instead of SelectActivity.
            CreationActivity.start(mainView.getActivity(), 10001);

            MainReporter.reportMyCreationsClicked();
        }
    }

    private void onMoreClicked() {
        if (PermissionManager.checkStoragePermission(mainView.getActivity())) {
            // MoreActivity.start is the one screen start here that takes no code.
            MoreActivity.start(mainView.getActivity());

            MainReporter.reportMoreClicked();
        }
    }

}
