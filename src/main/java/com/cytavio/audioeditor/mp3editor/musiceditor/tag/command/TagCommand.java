/*
 * Writes a copy of an audio file with new metadata by building an ffmpeg argument array and
 * running it through BaseCommand.execute(String[]). Each of the three branches writes all seven
 * text tags and uses -c copy, so streams are copied without re-encoding. Only the cover handling
 * differs between the branches. Each value is its own array element rather than part of a
 * formatted string, so a title with spaces stays one argument.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.tag.command;

import android.text.TextUtils;

import com.cytavio.audioeditor.mp3editor.musiceditor.base.command.BaseCommand;

public class TagCommand extends BaseCommand {

    private String title;
    private String artist;
    private String album;
    private String composer;
    private String year;
    private String disc;
    private String track;
    private String coverPath;
    private String inputPath;
    private String outputPath;
    /**
     * True once the user has picked or removed a cover; it selects between the plain copy and the
     * two cover branches.
     */
    private boolean isCoverChanged;

    /**
     * Values are stored as given, so an empty year, disc or track still produces an argument such
     * as "year=" in every branch.
     */
    public TagCommand(String title, String artist, String album,
                      String composer, String year, String disc, String track,
                      String coverPath, String inputPath,
                      String outputPath, boolean isCoverChanged) {
        this.title = title;
        this.artist = artist;
        this.album = album;
        this.composer = composer;
        this.year = year;
        this.disc = disc;
        this.track = track;
        this.coverPath = coverPath;
        this.inputPath = inputPath;
        this.outputPath = outputPath;
        this.isCoverChanged = isCoverChanged;
    }

    @Override
    public void execute() {
        // With the cover unchanged there is one input and no -map, so ffmpeg's default stream
        // selection decides which input streams, such as an attached picture, reach the output.
        if (!isCoverChanged) {
            // ffmpeg -i %s -c copy -metadata title=%s -metadata artist=%s -metadata album=%s -metadata composer=%s -metadata year=%s -metadata disc=%s -metadata track=%s %s
            String[] commands = new String[] {
                    "ffmpeg",
                    "-i", inputPath,
                    "-c", "copy",
                    "-metadata", "title=" + title,
                    "-metadata", "artist=" + artist,
                    "-metadata", "album=" + album,
                    "-metadata", "composer=" + composer,
                    "-metadata", "year=" + year,
                    "-metadata", "disc=" + disc,
                    "-metadata", "track=" + track,
                    outputPath
            };
            execute(commands);
        } else {
            // An empty coverPath means the cover was removed, and -vn drops the video streams in
            // which an embedded picture is stored. Otherwise the image is a second input, and -map
            // 0:0 with -map 1:0 keep only the first stream of the audio file and the first stream
            // of the image, which replaces any old cover.
            if (TextUtils.isEmpty(coverPath)) {
                // ffmpeg -i %s -vn -c copy -metadata title=%s -metadata artist=%s -metadata album=%s -metadata composer=%s -metadata year=%s -metadata disc=%s -metadata track=%s %s
                String[] commands = new String[] {
                        "ffmpeg",
                        "-i", inputPath,
                        "-vn",
                        "-c", "copy",
                        "-metadata", "title=" + title,
                        "-metadata", "artist=" + artist,
                        "-metadata", "album=" + album,
                        "-metadata", "composer=" + composer,
                        "-metadata", "year=" + year,
                        "-metadata", "disc=" + disc,
                        "-metadata", "track=" + track,
                        outputPath
                };
                execute(commands);
            } else {
                // ffmpeg -i %s -i %s -map 0:0 -map 1:0 -c copy -metadata title=%s -metadata artist=%s -metadata album=%s -metadata composer=%s -metadata year=%s -metadata disc=%s -metadata track=%s %s
                String[] commands = new String[] {
                        "ffmpeg",
                        "-i", inputPath,
                        "-i", coverPath,
                        "-map", "0:0",
                        "-map", "1:0",
                        "-c", "copy",
                        "-metadata", "title=" + title,
                        "-metadata", "artist=" + artist,
                        "-metadata", "album=" + album,
                        "-metadata", "composer=" + composer,
                        "-metadata", "year=" + year,
                        "-metadata", "disc=" + disc,
                        "-metadata", "track=" + track,
                        outputPath
                };
                execute(commands);
            }
        }
    }
}
