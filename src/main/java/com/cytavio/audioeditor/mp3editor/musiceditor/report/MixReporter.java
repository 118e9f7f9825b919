package com.cytavio.audioeditor.mp3editor.musiceditor.report;

import android.os.Bundle;

/**
 * Analytics events for the mix screen, each with an empty Bundle.
 */
public class MixReporter {
    public static void reportMixCreated() {
        FAReporter.report("MIX_CREATED", new Bundle());
    }

    public static void reportMixSaveClicked() {
        FAReporter.report("MIX_SAVE_CLICKED", new Bundle());
    }

    /**
     * Start, then success or failure, for each save attempt.
     */
    public static void reportMixSaveStart() {
        FAReporter.report("MIX_SAVE_START", new Bundle());
    }

    public static void reportMixSaveSuccess() {
        FAReporter.report("MIX_SAVE_SUCCESS", new Bundle());
    }

    public static void reportMixSaveFailure() {
        FAReporter.report("MIX_SAVE_FAILURE", new Bundle());
    }
}
