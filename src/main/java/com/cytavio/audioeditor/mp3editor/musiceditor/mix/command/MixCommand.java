package com.cytavio.audioeditor.mp3editor.musiceditor.mix.command;

import com.cytavio.audioeditor.mp3editor.musiceditor.base.command.BaseCommand;
import com.cytavio.audioeditor.mp3editor.musiceditor.mix.util.MixConstants;

import java.util.List;

/**
 * Mixes two audio files into one, each at its own gain; the result is as long as the shorter or
 * the longer input.
 */
public class MixCommand extends BaseCommand {

    private String input1Path;
    private String input2Path;
    private float input1Volume;
    private float input2Volume;
    private String duration;
    private String outputPath;

    /**
     * Volumes are linear gains, 1.0 keeps a track as it is; duration is "shortest" or "longest",
     * the values of amix's duration option.
     */
    public MixCommand(String input1Path, String input2Path, float input1Volume, float input2Volume,
                      String duration, String outputPath) {
        this.input1Path = input1Path;
        this.input2Path = input2Path;
        this.input1Volume = input1Volume;
        this.input2Volume = input2Volume;
        this.duration = duration;
        this.outputPath = outputPath;
    }

    @Override
    public void execute() {
        // normalize=0 keeps each track at its own gain instead of dividing both by two.
        String filter = "[0:a]volume=" + input1Volume + "[a0];[1:a]volume=" + input2Volume + "[a1];"
                + "[a0][a1]amix=inputs=2:duration=" + duration + ":normalize=0[out]";
        execute(new String[]{
                "ffmpeg",
                "-i",
                input1Path,
                "-i",
                input2Path,
                "-filter_complex",
                filter,
                "-map",
                "[out]",
                "-map_metadata",
                "-1",
                outputPath
        });
    }

    @Override
    protected int getOutputDuration(List<Integer> inputDurations) {
        // Until both inputs have reported a length, the first one is used.
        if (inputDurations.size() < 2) {
            return inputDurations.get(0);
        }
        // Any duration other than MixConstants.LONGEST takes the shorter input. For example, 60000
        // and 90000 give 90000 for longest and 60000 otherwise.
        return MixConstants.LONGEST.equals(duration)
                ? Math.max(inputDurations.get(0), inputDurations.get(1))
                : Math.min(inputDurations.get(0), inputDurations.get(1));
    }
}
