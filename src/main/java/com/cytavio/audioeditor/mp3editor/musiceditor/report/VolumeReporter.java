/*
 * Reports the volume feature's analytics events, from screen creation through a save attempt and
 * its outcome. Each one passes a ReportConstants name and an empty Bundle to FAReporter.report.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.report;

import android.os.Bundle;

import com.cytavio.audioeditor.mp3editor.musiceditor.report.util.ReportConstants;

public class VolumeReporter {
    public static void reportVolumeCreated() {
        FAReporter.report(ReportConstants.VOLUME_CREATED, new Bundle());
    }

    public static void reportVolumeSaveClicked() {
        FAReporter.report(ReportConstants.VOLUME_SAVE_CLICKED, new Bundle());
    }

    public static void reportVolumeSaveStart() {
        FAReporter.report(ReportConstants.VOLUME_SAVE_START, new Bundle());
    }

    /**
     * The volume level is not attached; success is known only by its event name.
     */
    public static void reportVolumeSaveSuccess() {
        FAReporter.report(ReportConstants.VOLUME_SAVE_SUCCESS, new Bundle());
    }

    public static void reportVolumeSaveFailure() {
        FAReporter.report(ReportConstants.VOLUME_SAVE_FAILURE, new Bundle());
    }
}
