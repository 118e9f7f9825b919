/*
 * Reports the trim feature's analytics events, from screen creation through a save attempt and its
 * outcome. Each one passes a ReportConstants name and an empty Bundle to FAReporter.report.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.report;

import android.os.Bundle;

import com.cytavio.audioeditor.mp3editor.musiceditor.report.util.ReportConstants;

public class TrimReporter {
    public static void reportTrimCreated() {
        FAReporter.report(ReportConstants.TRIM_CREATED, new Bundle());
    }

    public static void reportTrimSaveClicked() {
        FAReporter.report(ReportConstants.TRIM_SAVE_CLICKED, new Bundle());
    }

    /**
     * Each method builds a new empty Bundle, so events carry only their name.
     */
    public static void reportTrimSaveStart() {
        FAReporter.report(ReportConstants.TRIM_SAVE_START, new Bundle());
    }

    public static void reportTrimSaveSuccess() {
        FAReporter.report(ReportConstants.TRIM_SAVE_SUCCESS, new Bundle());
    }

    public static void reportTrimSaveFailure() {
        FAReporter.report(ReportConstants.TRIM_SAVE_FAILURE, new Bundle());
    }
}
