package com.cytavio.audioeditor.mp3editor.musiceditor.mute.command;

import com.cytavio.audioeditor.mp3editor.musiceditor.base.command.BaseCommand;

/**
 * Silences one span of an audio file and keeps the rest and the length unchanged.
 */
public class MuteCommand extends BaseCommand {

    private float startTime;
    private float endTime;
    private String inputPath;
    private String outputPath;

    /**
     * Times are in seconds, e.g. 1.5.
     */
    public MuteCommand(float startTime, float endTime, String inputPath, String outputPath) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.inputPath = inputPath;
        this.outputPath = outputPath;
    }

    /**
     * The times are written with a dot in every locale, e.g. 1.5f as "1.5". between is true for
     * start <= t <= end, and the filter means the audio is re-encoded.
     */
    @Override
    public void execute() {
        // The volume filter is only enabled between the two times, where it sets the volume to 0.
        execute(new String[]{
                "ffmpeg",
                "-i",
                inputPath,
                "-af",
                "volume=enable='between(t," + startTime + "," + endTime + ")':volume=0",
                "-vn",
                "-map_metadata",
                "-1",
                outputPath
        });
    }
}
