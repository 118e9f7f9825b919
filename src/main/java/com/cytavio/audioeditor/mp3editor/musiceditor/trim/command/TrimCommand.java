/*
 * Builds an ffmpeg argument list that cuts an audio file and hands it to BaseCommand's
 * execute(String[]). The float times are stored as text by String.valueOf, so 12.5f becomes
 * "12.5".
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.trim.command;

import com.cytavio.audioeditor.mp3editor.musiceditor.base.command.BaseCommand;

public class TrimCommand extends BaseCommand {

    private String startTime;
    private String duration;
    private String inputPath;
    private String outputPath;

    public TrimCommand(float startTime, float duration, String inputPath, String outputPath) {
        this.startTime = String.valueOf(startTime);
        this.duration = String.valueOf(duration);
        this.inputPath = inputPath;
        this.outputPath = outputPath;
    }

    @Override
    public void execute() {
        // -ss before -i seeks the input and resets its timestamps, so -to then measures from the
        // cut point. -vn drops video streams, -map_metadata -1 drops the tags, and -c copy avoids
        // re-encoding.
        String[] args = new String[]{
                "ffmpeg",
                "-ss",
                startTime,
                "-i",
                inputPath,
                "-to",
                duration,
                "-vn",
                "-map_metadata",
                "-1",
                "-c",
                "copy",
                outputPath
        };
        execute(args);
    }
}
