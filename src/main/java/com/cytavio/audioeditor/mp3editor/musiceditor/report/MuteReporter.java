/*
 * Reports the mute feature's analytics events, from screen creation through a save attempt and its
 * outcome. Each one passes a ReportConstants name and an empty Bundle to FAReporter.report.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.report;

import android.os.Bundle;

import com.cytavio.audioeditor.mp3editor.musiceditor.report.util.ReportConstants;

public class MuteReporter {
    public static void reportMuteCreated() {
        FAReporter.report(ReportConstants.MUTE_CREATED, new Bundle());
    }

    public static void reportMuteSaveClicked() {
        FAReporter.report(ReportConstants.MUTE_SAVE_CLICKED, new Bundle());
    }

    /**
     * Save start is its own event, separate from the click that came before it.
     */
    public static void reportMuteSaveStart() {
        FAReporter.report(ReportConstants.MUTE_SAVE_START, new Bundle());
    }

    public static void reportMuteSaveSuccess() {
        FAReporter.report(ReportConstants.MUTE_SAVE_SUCCESS, new Bundle());
    }

    public static void reportMuteSaveFailure() {
        FAReporter.report(ReportConstants.MUTE_SAVE_FAILURE, new Bundle());
    }
}
