/*
 * Reports the compress feature's analytics events, from screen creation through a save attempt and
 * its outcome. Each one hands a ReportConstants event name and an empty Bundle to
 * FAReporter.report.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.report;

import android.os.Bundle;

import com.cytavio.audioeditor.mp3editor.musiceditor.report.util.ReportConstants;

public class CompressReporter {
    public static void reportCompressCreated() {
        FAReporter.report(ReportConstants.COMPRESS_CREATED, new Bundle());
    }

    /**
     * Each call builds its own new Bundle, so no parameter set is shared between events.
     */
    public static void reportCompressSaveClicked() {
        FAReporter.report(ReportConstants.COMPRESS_SAVE_CLICKED, new Bundle());
    }

    public static void reportCompressSaveStart() {
        FAReporter.report(ReportConstants.COMPRESS_SAVE_START, new Bundle());
    }

    public static void reportCompressSaveSuccess() {
        FAReporter.report(ReportConstants.COMPRESS_SAVE_SUCCESS, new Bundle());
    }

    public static void reportCompressSaveFailure() {
        FAReporter.report(ReportConstants.COMPRESS_SAVE_FAILURE, new Bundle());
    }
}
