/*
 * Builds an ffmpeg argument list that changes the gain of one audio file by db decibels and writes
 * the result to outputPath, handing the array to BaseCommand to run.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.volume.command;

import com.cytavio.audioeditor.mp3editor.musiceditor.base.command.BaseCommand;

public class VolumeCommand extends BaseCommand {
    /**
     * 设置音量，负数减小音量，正数增加音量
     */
    private int db;
    private String inputPath;
    private String outputPath;

    public VolumeCommand(int db, String inputPath, String outputPath) {
        this.db = db;
        this.inputPath = inputPath;
        this.outputPath = outputPath;
    }

    @Override
    public void execute() {
        // For example, db = -6 gives the filter "volume=-6dB"; "-vn" drops any video stream, and
        // "-map_metadata -1" writes no global tags from the input.
        super.execute(new String[]{
                "ffmpeg",
                "-i",
                inputPath,
                "-filter:a",
                "volume=" + db + "dB",
                "-vn",
                "-map_metadata",
                "-1",
                outputPath
        });
    }
}
