/*
 * Checks, for tool codes 10002 through 10014, that AudioPathForR gives a save folder matching
 * AudioPath's, except for two codes where it is a subfolder.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class AudioPathForRTest {

    @Test
    public void listsTheFolderEachToolSavesInto() {
        for (int code = 10002; code <= 10014; code++) {
            String saveDir = AudioPath.getSaveDirBy(code);
            assertFalse(saveDir.isEmpty());
            // Tag and Remove write their outputs into an "Audio" folder inside their own.
            String expected = code == 10008 || code == 10012 ? new File(saveDir, "Audio").getAbsolutePath() : saveDir;
            // The code goes into the failure message, so a mismatch names its tool.
            assertEquals("code " + code, expected, AudioPathForR.getSaveDirBy(code));
        }
    }
}
