/*
 * Dumps an audio file's metadata to a text file by running ffmpeg with the ffmetadata format. The
 * output holds key=value lines after a header, and TagPresenter.onParseSuccess reads them back
 * once the command reports success.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.tag.command;

import com.cytavio.audioeditor.mp3editor.musiceditor.base.command.BaseCommand;

public class ParseTagCommand extends BaseCommand {

    private String inputPath;
    private String outputPath;

    public ParseTagCommand(String inputPath, String outputPath) {
        this.inputPath = inputPath;
        this.outputPath = outputPath;
    }

    @Override
    public void execute() {
        // ffmpeg -i %s -f ffmetadata %s
        String[] commands = new String[] {
                "ffmpeg", "-i", inputPath, "-f", "ffmetadata", outputPath
        };
        execute(commands);
    }

}
