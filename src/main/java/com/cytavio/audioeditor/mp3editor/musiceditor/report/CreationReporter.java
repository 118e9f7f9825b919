/*
 * Reports CREATION_CREATED to FAReporter with an empty Bundle; the class holds no other method.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.report;

import android.os.Bundle;

import com.cytavio.audioeditor.mp3editor.musiceditor.report.util.ReportConstants;

public class CreationReporter {
    public static void reportCreationCreated() {
        FAReporter.report(ReportConstants.CREATION_CREATED, new Bundle());
    }
}
