/*
 * Reports the advanced trim feature's analytics events, from screen creation through a save
 * attempt and its outcome. Each one passes a ReportConstants name and an empty Bundle to
 * FAReporter.report.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.report;

import android.os.Bundle;

import com.cytavio.audioeditor.mp3editor.musiceditor.report.util.ReportConstants;

public class TrimAdvancedReporter {
    public static void reportTrimAdvancedCreated() {
        FAReporter.report(ReportConstants.TRIM_ADVANCED_CREATED, new Bundle());
    }

    /**
     * These constants are distinct from TrimReporter's, so advanced and plain trim are counted
     * apart.
     */
    public static void reportTrimAdvancedSaveClicked() {
        FAReporter.report(ReportConstants.TRIM_ADVANCED_SAVE_CLICKED, new Bundle());
    }

    public static void reportTrimAdvancedSaveStart() {
        FAReporter.report(ReportConstants.TRIM_ADVANCED_SAVE_START, new Bundle());
    }

    public static void reportTrimAdvancedSaveSuccess() {
        FAReporter.report(ReportConstants.TRIM_ADVANCED_SAVE_SUCCESS, new Bundle());
    }

    public static void reportTrimAdvancedSaveFailure() {
        FAReporter.report(ReportConstants.TRIM_ADVANCED_SAVE_FAILURE, new Bundle());
    }
}
