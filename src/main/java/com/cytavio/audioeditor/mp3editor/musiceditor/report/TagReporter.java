/*
 * Reports the tag feature's analytics events, from screen creation through a save attempt and its
 * outcome. Each one passes a ReportConstants name and an empty Bundle to FAReporter.report.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.report;

import android.os.Bundle;

import com.cytavio.audioeditor.mp3editor.musiceditor.report.util.ReportConstants;

public class TagReporter {
    public static void reportTagCreated() {
        FAReporter.report(ReportConstants.TAG_CREATED, new Bundle());
    }

    /**
     * The class is static-only and stateless, so calls from any thread need no setup.
     */
    public static void reportTagSaveClicked() {
        FAReporter.report(ReportConstants.TAG_SAVE_CLICKED, new Bundle());
    }

    public static void reportTagSaveStart() {
        FAReporter.report(ReportConstants.TAG_SAVE_START, new Bundle());
    }

    public static void reportTagSaveSuccess() {
        FAReporter.report(ReportConstants.TAG_SAVE_SUCCESS, new Bundle());
    }

    public static void reportTagSaveFailure() {
        FAReporter.report(ReportConstants.TAG_SAVE_FAILURE, new Bundle());
    }
}
