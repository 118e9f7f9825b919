package com.cytavio.audioeditor.mp3editor.musiceditor.remove.command;

import com.cytavio.audioeditor.mp3editor.musiceditor.base.command.BaseCommand;

import java.util.Arrays;
import java.util.List;

/**
 * Removes the span between two times from an audio file: the part before it and the part after
 * it are cut into part1 and part2, which are then joined into the output.
 */
public class RemoveCommand extends BaseCommand {

    private String startTime;
    private String endTime;
    private int outputDuration;
    private String inputPath;
    private String part1Path;
    private String part2Path;
    private String outputPath;

    /**
     * Start and end are in seconds; the total duration of the input is in milliseconds.
     */
    public RemoveCommand(float startTime, float endTime, int totalDuration, String inputPath,
                         String part1Path, String part2Path, String outputPath) {
        this.startTime = String.valueOf(startTime);
        this.endTime = String.valueOf(endTime);
        // e.g. a total of 180000 ms with a span from 30.0 to 45.5 s gives 180000 - 15500 = 164500
        // ms.
        this.outputDuration = totalDuration - Math.round((endTime - startTime) * 1000);
        this.inputPath = inputPath;
        this.part1Path = part1Path;
        this.part2Path = part2Path;
        this.outputPath = outputPath;
    }

    @Override
    public void execute() {
        // The runs go in order, and the join reads both parts, so a failed cut stops it. -c copy
        // cuts without re-encoding, and -ss before -i seeks in the input. The part files are not
        // deleted here.
        execute(Arrays.asList(
                // The part before the span.
                new String[]{"ffmpeg", "-i", inputPath, "-to", startTime, "-vn", "-map_metadata", "-1",
                        "-c", "copy", part1Path},
                // The part after the span, to the end of the file.
                new String[]{"ffmpeg", "-ss", endTime, "-i", inputPath, "-vn", "-map_metadata", "-1",
                        "-c", "copy", part2Path},
                new String[]{"ffmpeg", "-i", part1Path, "-i", part2Path, "-filter_complex",
                        "[0:a][1:a]concat=n=2:v=0:a=1[out]", "-map", "[out]", "-map_metadata", "-1",
                        outputPath}));
    }

    @Override
    protected int getOutputDuration(List<Integer> inputDurations) {
        // All three runs use this one total, so each run's progress is measured against the output
        // length.
        return outputDuration;
    }
}
