/*
 * Builds an ffmpeg argument list that retimes one audio file and runs it through the inherited
 * execute(String[]).
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.speed.command;

import com.cytavio.audioeditor.mp3editor.musiceditor.base.command.BaseCommand;

public class SpeedCommand extends BaseCommand {
    private float speed;
    private String inputPath;
    private String outputPath;

    public SpeedCommand(float speed, String inputPath, String outputPath) {
        this.speed = speed;
        this.inputPath = inputPath;
        this.outputPath = outputPath;
    }

    @Override
    public void execute() {
        // -vn drops video streams, -map_metadata -1 copies no metadata, and a speed of 1.5f
        // becomes atempo=1.5.
        execute(new String[]{"ffmpeg",
                "-i",
                inputPath,
                "-filter:a",
                "atempo="+speed,
                "-vn",
                "-map_metadata",
                "-1",
                outputPath});
    }
}
