/*
 * Entry point that the feature reporter classes call with an event name and a parameter bundle.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.report;

import android.os.Bundle;

public class FAReporter {
    public static void report(String event, Bundle param) {
    }
}
