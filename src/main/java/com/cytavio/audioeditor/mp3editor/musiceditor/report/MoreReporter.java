/*
 * Reports the More screen's creation and the taps on each feature entry it lists. Each event is a
 * ReportConstants name sent with an empty Bundle to FAReporter.report.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.report;

import android.os.Bundle;

import com.cytavio.audioeditor.mp3editor.musiceditor.report.util.ReportConstants;

public class MoreReporter {
    public static void reportMoreCreated() {
        FAReporter.report(ReportConstants.MORE_CREATED, new Bundle());
    }

    /**
     * Each tap method sends its own click constant. The feature's own reporter then covers what
     * happens after the tap, such as MixReporter for mix.
     */
    public static void reportMixClicked() {
        FAReporter.report(ReportConstants.MIX_CLICKED, new Bundle());
    }

    public static void reportCompressClicked() {
        FAReporter.report(ReportConstants.COMPRESS_CLICKED, new Bundle());
    }

    public static void reportTagClicked() {
        FAReporter.report(ReportConstants.TAG_CLICKED, new Bundle());
    }

    public static void reportSplitClicked() {
        FAReporter.report(ReportConstants.SPLIT_CLICKED, new Bundle());
    }

    public static void reportReverseClicked() {
        FAReporter.report(ReportConstants.REVERSE_CLICKED, new Bundle());
    }

    public static void reportSpeedClicked() {
        FAReporter.report(ReportConstants.SPEED_CLICKED, new Bundle());
    }

    /**
     * The remove tap is recorded here, while the remove screen's own lifecycle events go through
     * RemoveReporter.
     */
    public static void reportRemoveClicked() {
        FAReporter.report(ReportConstants.REMOVE_CLICKED, new Bundle());
    }

    public static void reportMuteClicked() {
        FAReporter.report(ReportConstants.MUTE_CLICKED, new Bundle());
    }

    /**
     * Adding a new entry means adding a matching ReportConstants name and a method in this style.
     */
    public static void reportVolumeClicked() {
        FAReporter.report(ReportConstants.VOLUME_CLICKED, new Bundle());
    }
}
