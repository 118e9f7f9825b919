package com.cytavio.audioeditor.mp3editor.musiceditor.report;

import android.os.Bundle;

/**
 * Analytics event for opening the creations screen, with no parameters.
 */
public class CreationReporter {
    public static void reportCreationCreated() {
        FAReporter.report("CREATION_CREATED", new Bundle());
    }
}
