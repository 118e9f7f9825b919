/*
 * Reports the speed feature's analytics events, from screen creation through a save attempt and
 * its outcome. Each one passes a ReportConstants name and an empty Bundle to FAReporter.report.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.report;

import android.os.Bundle;

import com.cytavio.audioeditor.mp3editor.musiceditor.report.util.ReportConstants;

public class SpeedReporter {
    public static void reportSpeedCreated() {
        FAReporter.report(ReportConstants.SPEED_CREATED, new Bundle());
    }

    public static void reportSpeedSaveClicked() {
        FAReporter.report(ReportConstants.SPEED_SAVE_CLICKED, new Bundle());
    }

    public static void reportSpeedSaveStart() {
        FAReporter.report(ReportConstants.SPEED_SAVE_START, new Bundle());
    }

    /**
     * The chosen speed is not sent; the Bundle stays empty, as in every other method here.
     */
    public static void reportSpeedSaveSuccess() {
        FAReporter.report(ReportConstants.SPEED_SAVE_SUCCESS, new Bundle());
    }

    public static void reportSpeedSaveFailure() {
        FAReporter.report(ReportConstants.SPEED_SAVE_FAILURE, new Bundle());
    }
}
