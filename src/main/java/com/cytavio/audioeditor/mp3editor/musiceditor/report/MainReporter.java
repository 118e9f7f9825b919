/*
 * Reports the main screen's creation and the taps on its feature entries. Each event is a
 * ReportConstants name sent with an empty Bundle to FAReporter.report.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.report;

import android.os.Bundle;

import com.cytavio.audioeditor.mp3editor.musiceditor.report.util.ReportConstants;

public class MainReporter {
    public static void reportMainCreated() {
        FAReporter.report(ReportConstants.MAIN_CREATED, new Bundle());
    }

    /**
     * No parameters are attached, so the taps differ only by their event names. Telling which
     * entry was used therefore depends on the constants staying distinct.
     */
    public static void reportTrimClicked() {
        FAReporter.report(ReportConstants.TRIM_CLICKED, new Bundle());
    }

    public static void reportMergeClicked() {
        FAReporter.report(ReportConstants.MERGE_CLICKED, new Bundle());
    }

    public static void reportConvertClicked() {
        FAReporter.report(ReportConstants.CONVERT_CLICKED, new Bundle());
    }

    public static void reportVideoToAudioClicked() {
        FAReporter.report(ReportConstants.VIDEO_TO_AUDIO_CLICKED, new Bundle());
    }

    public static void reportMyCreationsClicked() {
        FAReporter.report(ReportConstants.MY_CREATIONS_CLICKED, new Bundle());
    }

    /**
     * This records only the tap on the More entry. Events from the screen it opens go through
     * MoreReporter.
     */
    public static void reportMoreClicked() {
        FAReporter.report(ReportConstants.MORE_CLICKED, new Bundle());
    }
}
