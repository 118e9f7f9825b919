/*
 * Checked exception that carries only a detail message, no cause.
 */
package com.rallelio.waveformandroid.waveform.soundfile;

public class WavFileException extends Exception {
    public WavFileException(String detailMessage) {
        super(detailMessage);
    }
}
