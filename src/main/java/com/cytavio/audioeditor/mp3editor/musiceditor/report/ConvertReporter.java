/*
 * Reports the convert feature's analytics events, from screen creation through a save attempt and
 * its outcome. Each one passes a ReportConstants name and an empty Bundle to FAReporter.report.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.report;

import android.os.Bundle;

import com.cytavio.audioeditor.mp3editor.musiceditor.report.util.ReportConstants;

public class ConvertReporter {
    public static void reportConvertCreated() {
        FAReporter.report(ReportConstants.CONVERT_CREATED, new Bundle());
    }

    public static void reportConvertSaveClicked() {
        FAReporter.report(ReportConstants.CONVERT_SAVE_CLICKED, new Bundle());
    }

    /**
     * Every method is static and keeps no state, so callers need no instance and may fire events
     * in any order.
     */
    public static void reportConvertSaveStart() {
        FAReporter.report(ReportConstants.CONVERT_SAVE_START, new Bundle());
    }

    public static void reportConvertSaveSuccess() {
        FAReporter.report(ReportConstants.CONVERT_SAVE_SUCCESS, new Bundle());
    }

    public static void reportConvertSaveFailure() {
        FAReporter.report(ReportConstants.CONVERT_SAVE_FAILURE, new Bundle());
    }
}
