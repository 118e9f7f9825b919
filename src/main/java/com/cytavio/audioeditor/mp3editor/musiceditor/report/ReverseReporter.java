/*
 * Reports the reverse feature's analytics events, from screen creation through a save attempt and
 * its outcome. Each one passes a ReportConstants name and an empty Bundle to FAReporter.report.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.report;

import android.os.Bundle;

import com.cytavio.audioeditor.mp3editor.musiceditor.report.util.ReportConstants;

public class ReverseReporter {
    public static void reportReverseCreated() {
        FAReporter.report(ReportConstants.REVERSE_CREATED, new Bundle());
    }

    /**
     * Save clicked, save start and the two outcomes are four separate event names; nothing in this
     * class ties them into one record.
     */
    public static void reportReverseSaveClicked() {
        FAReporter.report(ReportConstants.REVERSE_SAVE_CLICKED, new Bundle());
    }

    public static void reportReverseSaveStart() {
        FAReporter.report(ReportConstants.REVERSE_SAVE_START, new Bundle());
    }

    public static void reportReverseSaveSuccess() {
        FAReporter.report(ReportConstants.REVERSE_SAVE_SUCCESS, new Bundle());
    }

    public static void reportReverseSaveFailure() {
        FAReporter.report(ReportConstants.REVERSE_SAVE_FAILURE, new Bundle());
    }
}
