/*
 * Reports the remove feature's analytics events, from screen creation through a save attempt and
 * its outcome. Each one passes a ReportConstants name and an empty Bundle to FAReporter.report.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.report;

import android.os.Bundle;

import com.cytavio.audioeditor.mp3editor.musiceditor.report.util.ReportConstants;

public class RemoveReporter {
    public static void reportRemoveCreated() {
        FAReporter.report(ReportConstants.REMOVE_CREATED, new Bundle());
    }

    public static void reportRemoveSaveClicked() {
        FAReporter.report(ReportConstants.REMOVE_SAVE_CLICKED, new Bundle());
    }

    public static void reportRemoveSaveStart() {
        FAReporter.report(ReportConstants.REMOVE_SAVE_START, new Bundle());
    }

    public static void reportRemoveSaveSuccess() {
        FAReporter.report(ReportConstants.REMOVE_SAVE_SUCCESS, new Bundle());
    }

    /**
     * A fresh empty Bundle per call means failures carry no detail beyond the event name.
     */
    public static void reportRemoveSaveFailure() {
        FAReporter.report(ReportConstants.REMOVE_SAVE_FAILURE, new Bundle());
    }
}
