/*
 * Reports the merge feature's analytics events, from screen creation through a save attempt and
 * its outcome. Each one passes a ReportConstants name and an empty Bundle to FAReporter.report.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.report;

import android.os.Bundle;

import com.cytavio.audioeditor.mp3editor.musiceditor.report.util.ReportConstants;

public class MergeReporter {
    public static void reportMergeCreated() {
        FAReporter.report(ReportConstants.MERGE_CREATED, new Bundle());
    }

    public static void reportMergeSaveClicked() {
        FAReporter.report(ReportConstants.MERGE_SAVE_CLICKED, new Bundle());
    }

    public static void reportMergeSaveStart() {
        FAReporter.report(ReportConstants.MERGE_SAVE_START, new Bundle());
    }

    /**
     * Success and failure use distinct constants, so an outcome is told apart by event name alone.
     */
    public static void reportMergeSaveSuccess() {
        FAReporter.report(ReportConstants.MERGE_SAVE_SUCCESS, new Bundle());
    }

    public static void reportMergeSaveFailure() {
        FAReporter.report(ReportConstants.MERGE_SAVE_FAILURE, new Bundle());
    }
}
