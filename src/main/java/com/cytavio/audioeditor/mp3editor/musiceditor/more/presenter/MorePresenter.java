/*
 * Maps clicks on the more-tools screen to actions. onViewClicked switches on the view id. The back
 * id asks the view to finish. Each of the nine tool ids starts SelectActivity with its own integer
 * code, from 10006 through 10014, and then logs a matching MoreReporter event. The constructor
 * also sends a creation report, so each new presenter reports once.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.more.presenter;

import com.cytavio.audioeditor.mp3editor.musiceditor.R;
import com.cytavio.audioeditor.mp3editor.musiceditor.more.IMoreView;
import com.cytavio.audioeditor.mp3editor.musiceditor.report.MoreReporter;
import com.cytavio.audioeditor.mp3editor.musiceditor.select.SelectActivity;

public class MorePresenter {

    /**
     * Kept for the presenter's lifetime; it supplies the Context for every launch and receives the
     * finish call.
     */
    private IMoreView moreView;

    public MorePresenter(IMoreView view) {
        moreView = view;
        MoreReporter.reportMoreCreated();
    }

    /**
     * Ids not listed match no case and do nothing, so a new tool row needs a case here as well as
     * a listener in the activity.
     */
    public void onViewClicked(int id) {
        switch (id) {
            case R.id.back_view:
                onBackClicked();
                break;
            case R.id.mix_audio_layout:
                onMixAudioClicked();
                break;
            case R.id.compress_audio_layout:
                onCompressAudioClicked();
                break;
            case R.id.tag_editor_layout:
                onTagEditorClicked();
                break;
            case R.id.split_audio_layout:
                onSplitAudioClicked();
                break;
            case R.id.reverse_audio_layout:
                onReverseAudioClicked();
                break;
            case R.id.speed_editor_layout:
                onSpeedEditorClicked();
                break;
            case R.id.remove_part_layout:
                onRemovePartClicked();
                break;
            case R.id.mute_part_layout:
                onMutePartClicked();
                break;
            case R.id.volume_booster_layout:
                onVolumeBoosterClicked();
                break;
        }
    }

    /**
     * Closing is delegated to the view through IMoreView, and no report is sent for back.
     */
    private void onBackClicked() {
        moreView.doFinish();
    }

    /**
     * The code passed here differs from those of the other eight handlers; each handler below
     * repeats this launch-then-report pattern, with the code rising by one up to 10014.
     */
    private void onMixAudioClicked() {
        SelectActivity.start(moreView.getContext(), 10006);
        MoreReporter.reportMixClicked();
    }

    private void onCompressAudioClicked() {
        SelectActivity.start(moreView.getContext(), 10007);
        MoreReporter.reportCompressClicked();
    }

    private void onTagEditorClicked() {
        SelectActivity.start(moreView.getContext(), 10008);
        MoreReporter.reportTagClicked();
    }

    private void onSplitAudioClicked() {
        SelectActivity.start(moreView.getContext(), 10009);
        MoreReporter.reportSplitClicked();
    }

    private void onReverseAudioClicked() {
        SelectActivity.start(moreView.getContext(), 10010);
        MoreReporter.reportReverseClicked();
    }

    private void onSpeedEditorClicked() {
        SelectActivity.start(moreView.getContext(), 10011);
        MoreReporter.reportSpeedClicked();
    }

    private void onRemovePartClicked() {
        SelectActivity.start(moreView.getContext(), 10012);
        MoreReporter.reportRemoveClicked();
    }

    private void onMutePartClicked() {
        SelectActivity.start(moreView.getContext(), 10013);
        MoreReporter.reportMuteClicked();
    }

    private void onVolumeBoosterClicked() {
        SelectActivity.start(moreView.getContext(), 10014);
        MoreReporter.reportVolumeClicked();
    }
}
