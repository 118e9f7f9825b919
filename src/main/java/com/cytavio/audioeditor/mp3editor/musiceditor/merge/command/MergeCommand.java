package com.cytavio.audioeditor.mp3editor.musiceditor.merge.command;

import com.cytavio.audioeditor.mp3editor.musiceditor.base.command.BaseCommand;

import java.util.ArrayList;
import java.util.List;

/**
 * Joins audio files end to end in list order. The inputs may differ in format, so each is
 * resampled to one rate and layout before the concat filter, and the result is re-encoded.
 */
public class MergeCommand extends BaseCommand {

    private List<String> inputPaths;
    private String outputPath;

    public MergeCommand(List<String> inputPaths, String outputPath) {
        this.inputPaths = inputPaths;
        this.outputPath = outputPath;
    }

    @Override
    public void execute() {
        // ffmpeg -i a -i b -filter_complex [0:a]aresample=44100,aformat=...[a0];...[a0][a1]concat=n=2:v=0:a=1[out] -map [out] out
        List<String> args = new ArrayList<>();
        args.add("ffmpeg");
        StringBuilder filter = new StringBuilder();
        StringBuilder labels = new StringBuilder();
        // Inputs and labels are added in the same loop, so concat joins the files in list order.
        for (int i = 0; i < inputPaths.size(); i++) {
            args.add("-i");
            args.add(inputPaths.get(i));
            // Every segment becomes 44100 Hz float planar stereo, because concat needs all its
            // inputs in one format.
            filter.append("[").append(i).append(":a]aresample=44100,aformat=sample_fmts=fltp:channel_layouts=stereo[a")
                    .append(i).append("];");
            labels.append("[a").append(i).append("]");
        }
        // n must equal the number of [ai] labels before it.
        filter.append(labels).append("concat=n=").append(inputPaths.size()).append(":v=0:a=1[out]");

        args.add("-filter_complex");
        args.add(filter.toString());
        args.add("-map");
        args.add("[out]");
        args.add("-map_metadata");
        args.add("-1");
        args.add(outputPath);
        execute(args.toArray(new String[0]));
    }

    /**
     * The output is as long as all the inputs together.
     */
    @Override
    protected int getOutputDuration(List<Integer> inputDurations) {
        // The sum of the lengths in report order, e.g. 60000 and 90000 give 150000 ms.
        int total = 0;
        for (int duration : inputDurations) {
            total += duration;
        }
        return total;
    }
}
