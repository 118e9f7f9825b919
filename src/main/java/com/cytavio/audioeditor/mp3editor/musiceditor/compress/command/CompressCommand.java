package com.cytavio.audioeditor.mp3editor.musiceditor.compress.command;

import com.cytavio.audioeditor.mp3editor.musiceditor.base.command.BaseCommand;

/**
 * Re-encodes an audio file with the given channel count, bit rate and sample rate.
 */
public class CompressCommand extends BaseCommand {

    private String channel;
    private String bitRate;
    private String sampleRate;
    private String inputPath;
    private String outputPath;

    /**
     * The bit rate is in bits per second, e.g. 128000, and the sample rate in Hz.
     */
    public CompressCommand(int channel, int bitRate, int sampleRate, String inputPath, String outputPath) {
        // The numbers become argument strings once here. For example, channel 1 asks ffmpeg for
        // mono and 2 for stereo.
        this.channel = String.valueOf(channel);
        this.bitRate = String.valueOf(bitRate);
        this.sampleRate = String.valueOf(sampleRate);
        this.inputPath = inputPath;
        this.outputPath = outputPath;
    }

    /**
     * -vn drops any picture stream and -map_metadata -1 strips the tags, so only the audio is
     * written.
     */
    @Override
    public void execute() {
        // The output format follows the extension of outputPath; a PCM format such as wav has
        // no bit rate of its own, so "-b:a" does not change it.
        execute(new String[]{
                "ffmpeg",
                "-i",
                inputPath,
                "-ac",
                channel,
                "-ar",
                sampleRate,
                "-b:a",
                bitRate,
                "-vn",
                "-map_metadata",
                "-1",
                outputPath
        });
    }
}
