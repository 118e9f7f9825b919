/*
 * Reports the split feature's analytics events, from screen creation through a save attempt and
 * its outcome. Each one passes a ReportConstants name and an empty Bundle to FAReporter.report.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.report;

import android.os.Bundle;

import com.cytavio.audioeditor.mp3editor.musiceditor.report.util.ReportConstants;

public class SplitReporter {
    public static void reportSplitCreated() {
        FAReporter.report(ReportConstants.SPLIT_CREATED, new Bundle());
    }

    public static void reportSplitSaveClicked() {
        FAReporter.report(ReportConstants.SPLIT_SAVE_CLICKED, new Bundle());
    }

    /**
     * One start event is sent per call, whatever the split produces, since nothing is attached.
     */
    public static void reportSplitSaveStart() {
        FAReporter.report(ReportConstants.SPLIT_SAVE_START, new Bundle());
    }

    public static void reportSplitSaveSuccess() {
        FAReporter.report(ReportConstants.SPLIT_SAVE_SUCCESS, new Bundle());
    }

    public static void reportSplitSaveFailure() {
        FAReporter.report(ReportConstants.SPLIT_SAVE_FAILURE, new Bundle());
    }
}
