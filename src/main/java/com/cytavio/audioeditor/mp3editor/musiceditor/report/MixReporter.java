/*
 * Reports the mix feature's analytics events, from screen creation through a save attempt and its
 * outcome. Each one passes a ReportConstants name and an empty Bundle to FAReporter.report.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.report;

import android.os.Bundle;

import com.cytavio.audioeditor.mp3editor.musiceditor.report.util.ReportConstants;

public class MixReporter {
    public static void reportMixCreated() {
        FAReporter.report(ReportConstants.MIX_CREATED, new Bundle());
    }

    public static void reportMixSaveClicked() {
        FAReporter.report(ReportConstants.MIX_SAVE_CLICKED, new Bundle());
    }

    /**
     * Nothing here links start to its outcome; each call is an independent event.
     */
    public static void reportMixSaveStart() {
        FAReporter.report(ReportConstants.MIX_SAVE_START, new Bundle());
    }

    public static void reportMixSaveSuccess() {
        FAReporter.report(ReportConstants.MIX_SAVE_SUCCESS, new Bundle());
    }

    public static void reportMixSaveFailure() {
        FAReporter.report(ReportConstants.MIX_SAVE_FAILURE, new Bundle());
    }
}
