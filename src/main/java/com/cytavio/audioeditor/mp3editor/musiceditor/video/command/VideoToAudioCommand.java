package com.cytavio.audioeditor.mp3editor.musiceditor.video.command;

import com.cytavio.audioeditor.mp3editor.musiceditor.base.command.BaseCommand;

/**
 * Converts a video file to audio through BaseCommand's execute(String[]).
 */
public class VideoToAudioCommand extends BaseCommand {

    private String inputPath;
    private String outputPath;

    public VideoToAudioCommand(String inputPath, String outputPath) {
        this.inputPath = inputPath;
        this.outputPath = outputPath;
    }

    @Override
    public void execute() {
        // No codec options are given, so ffmpeg picks the output format from the extension of
        // outputPath; "-vn" keeps the video stream out of it. A null path would be put into the
        // argument array as is.
        execute(new String[]{"ffmpeg", "-i", inputPath, "-vn", outputPath});
    }
}
