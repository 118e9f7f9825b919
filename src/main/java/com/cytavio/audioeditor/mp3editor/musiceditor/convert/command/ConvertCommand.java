/*
 * Wraps one ffmpeg run that converts inputPath into outputPath, with ffmpeg picking the output
 * format from the output file's extension.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.convert.command;

import com.cytavio.audioeditor.mp3editor.musiceditor.base.command.BaseCommand;

public class ConvertCommand extends BaseCommand {

    private String inputPath;
    private String outputPath;

    public ConvertCommand(String inputPath, String outputPath) {
        this.inputPath = inputPath;
        this.outputPath = outputPath;
    }

    @Override
    public void execute() {
        // -vn drops video streams and -map_metadata -1 drops the input's metadata.
        execute(new String[]{"ffmpeg", "-i", inputPath, "-vn", "-map_metadata", "-1", outputPath});
    }

}
