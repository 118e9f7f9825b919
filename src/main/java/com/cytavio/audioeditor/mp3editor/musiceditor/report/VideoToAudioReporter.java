/*
 * Reports the video-to-audio feature's analytics events, from screen creation through a save
 * attempt and its outcome. Each one passes a ReportConstants name and an empty Bundle to
 * FAReporter.report.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.report;

import android.os.Bundle;

import com.cytavio.audioeditor.mp3editor.musiceditor.report.util.ReportConstants;

public class VideoToAudioReporter {
    public static void reportVideoToAudioCreated() {
        FAReporter.report(ReportConstants.VIDEO_TO_AUDIO_CREATED, new Bundle());
    }

    /**
     * The tap that opens this feature is reported by MainReporter; this class covers only events
     * after that point.
     */
    public static void reportVideoToAudioSaveClicked() {
        FAReporter.report(ReportConstants.VIDEO_TO_AUDIO_SAVE_CLICKED, new Bundle());
    }

    public static void reportVideoToAudioSaveStart() {
        FAReporter.report(ReportConstants.VIDEO_TO_AUDIO_SAVE_START, new Bundle());
    }

    public static void reportVideoToAudioSaveSuccess() {
        FAReporter.report(ReportConstants.VIDEO_TO_AUDIO_SAVE_SUCCESS, new Bundle());
    }

    public static void reportVideoToAudioSaveFailure() {
        FAReporter.report(ReportConstants.VIDEO_TO_AUDIO_SAVE_FAILURE, new Bundle());
    }
}
