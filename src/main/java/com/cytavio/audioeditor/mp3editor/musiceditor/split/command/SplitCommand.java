package com.cytavio.audioeditor.mp3editor.musiceditor.split.command;

import com.cytavio.audioeditor.mp3editor.musiceditor.base.command.BaseCommand;

import java.util.Arrays;

/**
 * Splits an audio file at one time into two files, without re-encoding: the first holds the
 * audio up to the split time, the second the rest to the end of the file.
 */
public class SplitCommand extends BaseCommand {

    private String splitTime;
    private String inputPath;
    private String output1Path;
    private String output2Path;

    /**
     * Times are in seconds. The second part runs to the end of the file, so the duration, which
     * the caller rounds down to whole seconds, does not shorten it.
     */
    public SplitCommand(float splitTime, float duration, String inputPath, String output1Path, String output2Path) {
        // String.valueOf gives decimal seconds that ffmpeg takes as a time, e.g. 12.5f becomes
        // "12.5".
        this.splitTime = String.valueOf(splitTime);
        this.inputPath = inputPath;
        this.output1Path = output1Path;
        this.output2Path = output2Path;
    }

    @Override
    public void execute() {
        // The commands run in list order. -to after -i ends the first output at the split; -ss
        // before -i starts reading there. -c copy does not re-encode, -vn drops any picture stream
        // and -map_metadata -1 drops the tags.
        execute(Arrays.asList(
                new String[]{"ffmpeg", "-i", inputPath, "-to", splitTime, "-vn", "-map_metadata", "-1",
                        "-c", "copy", output1Path},
                new String[]{"ffmpeg", "-ss", splitTime, "-i", inputPath, "-vn", "-map_metadata", "-1",
                        "-c", "copy", output2Path}));
    }
}
