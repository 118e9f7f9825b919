/*
 * Builds an ffmpeg argument array that writes a reversed copy of the input file's audio to the
 * output path, then passes it to the inherited execute(String[]) to run.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.reverse.command;

import com.cytavio.audioeditor.mp3editor.musiceditor.base.command.BaseCommand;

public class ReverseCommand extends BaseCommand {

    private String inputPath;
    private String outputPath;

    public ReverseCommand(String inputPath, String outputPath) {
        this.inputPath = inputPath;
        this.outputPath = outputPath;
    }

    @Override
    public void execute() {
        // The areverse filter plays the samples backwards, -vn drops any video stream, and
        // -map_metadata -1 leaves out the source's tags.
        String command[] = {
                "ffmpeg",
                "-i",
                inputPath,
                "-af",
                "areverse",
                "-vn",
                "-map_metadata",
                "-1",
                outputPath
        };
        execute(command);
    }
}
