/*
 * Test-side stand-in for the device's media library, which Robolectric does not have: the
 * MediaStore provider, MediaMetadataRetriever and MediaPlayer's media info. It serves the audio,
 * video and picture files of one folder as the platform would, each measured from the real file with
 * ffprobe and ffmpeg, and is registered through Robolectric's own API: a ContentProvider for the
 * "media" authority, a MediaMetadataRetriever shadow, a ShadowMediaPlayer that keeps the playback
 * speed (both named in robolectric.properties) and ShadowMediaPlayer's media info provider.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.testing;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.provider.MediaStore;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The folder and probe cache are static, so one install serves every later query, player and
 * retriever until the next install replaces the folder.
 */
public class DeviceMediaLibrary {

    /**
     * Listed afresh on each query, so files added or deleted after install show up; null leaves
     * every query empty.
     */
    private static File folder;
    /**
     * Keyed by path, size and modification time; failed probes are stored as null, so a non-media
     * file is not run through ffprobe again.
     */
    private static final Map<String, Probe> probes = new HashMap<>();

    /**
     * Serves the files of the folder (none when it is null) from now on.
     */
    public static void install(File mediaFolder) {
        folder = mediaFolder;
        // Queries from the app's content resolver to the MediaStore authority now reach Provider.
        Robolectric.setupContentProvider(Provider.class, MediaStore.AUTHORITY);
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> {
            Probe probe = probe(pathOf(dataSource));
            // Prepares at once; an unreadable file fails to prepare, as on a device.
            return probe == null ? null : new ShadowMediaPlayer.MediaInfo(probe.durationMs, 0);
        });
    }

    /**
     * The string the data source holds, read from its private dataSource field by reflection.
     */
    private static String pathOf(DataSource dataSource) {
        return ReflectionHelpers.getField(dataSource, "dataSource");
    }

    /**
     * What ffprobe reads from a file, or null for a file that is not media.
     */
    static synchronized Probe probe(String path) {
        // A null path, or one that is not a regular file, gives null without touching the cache.
        File file = path == null ? null : new File(path);
        if (file == null || !file.isFile()) {
            return null;
        }
        // Rewriting a file changes its size or time, so a saved output is probed fresh instead of
        // being served from an older entry.
        String key = path + ":" + file.length() + ":" + file.lastModified();
        if (probes.containsKey(key)) {
            return probes.get(key);
        }
        Probe probe = null;
        try {
            JSONObject json = new JSONObject(new String(run("ffprobe", "-v", "error", "-print_format", "json",
                    "-show_format", "-show_streams", path), StandardCharsets.UTF_8));
            JSONObject format = json.getJSONObject("format");
            JSONArray streams = json.optJSONArray("streams");
            probe = new Probe();
            // Seconds become rounded milliseconds: a duration of 2.0004 gives 2000, and a missing
            // duration gives 0.
            probe.durationMs = (int) Math.round(format.optDouble("duration", 0) * 1000);
            String formatName = format.optString("format_name");
            // Still pictures are told apart by ffprobe's format name: either the image2 demuxer or
            // a per-codec pipe demuxer.
            probe.isImage = formatName.equals("image2") || formatName.endsWith("_pipe");
            JSONObject tags = format.optJSONObject("tags");
            // The lowercase title key wins over the uppercase one; with neither, or with no tags,
            // the title stays null and the provider falls back to the file name.
            probe.title = tags == null ? null : tags.optString("title", tags.optString("TITLE", null));
            for (int i = 0; streams != null && i < streams.length(); i++) {
                JSONObject stream = streams.getJSONObject(i);
                String type = stream.optString("codec_type");
                JSONObject disposition = stream.optJSONObject("disposition");
                // A video stream flagged as an attached picture is a cover, not video, so a tagged
                // song still lists as audio.
                boolean picture = disposition != null && disposition.optInt("attached_pic") == 1;
                if ("audio".equals(type)) {
                    probe.hasAudio = true;
                } else if ("video".equals(type) && picture) {
                    probe.hasPicture = true;
                } else if ("video".equals(type)) {
                    probe.hasVideo = true;
                }
            }
        } catch (Exception e) {
            probe = null;
        }
        probes.put(key, probe);
        return probe;
    }

    /**
     * Runs a tool and returns its standard output. Standard error is dropped and standard input is
     * closed at once, so the tool never waits on it. Output is drained before waiting for exit,
     * which keeps a large output such as a picture from filling the pipe and stalling the process.
     * A non-zero exit throws with the command line.
     */
    static byte[] run(String... command) throws Exception {
        Process process = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.DISCARD).start();
        process.getOutputStream().close();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = process.getInputStream()) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
        if (process.waitFor() != 0) {
            throw new IllegalStateException(String.join(" ", command) + " failed");
        }
        return out.toByteArray();
    }

    static class Probe {
        int durationMs;
        String title;
        boolean hasAudio;
        boolean hasVideo;
        boolean hasPicture;
        boolean isImage;
    }

    /**
     * The lowercased text after the last dot, or empty when there is no dot: song.MP3 gives mp3.
     */
    private static String extensionOf(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.US);
    }

    /**
     * Listed extensions map to fixed types; any other extension is joined to the family, so
     * clip.mp4 as video gives video/mp4 and a name with no dot gives audio/.
     */
    private static String mimeTypeOf(File file, boolean video) {
        String extension = extensionOf(file);
        switch (extension) {
            case "mp3":
                return "audio/mpeg";
            case "m4a":
                return "audio/mp4";
            case "wav":
                return "audio/x-wav";
            case "mkv":
                return "video/x-matroska";
            case "3gp":
                return "video/3gpp";
            default:
                return (video ? "video/" : "audio/") + extension;
        }
    }

    /**
     * The MediaStore provider: audio and video rows for the folder's files.
     */
    public static class Provider extends ContentProvider {

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            boolean video = uri.getPathSegments().contains("video");
            boolean audio = uri.getPathSegments().contains("audio");
            boolean image = uri.getPathSegments().contains("images");
            // A row's own Uri ends with its id.
            String rowId = uri.getPathSegments().size() == 4 ? uri.getLastPathSegment() : null;
            String[] columns = projection != null ? projection : new String[]{MediaStore.MediaColumns._ID,
                    MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.TITLE, MediaStore.MediaColumns.DISPLAY_NAME,
                    MediaStore.MediaColumns.DURATION, MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.MIME_TYPE};
            MatrixCursor cursor = new MatrixCursor(columns);
            // No folder, or a Uri for none of the three kinds, gives an empty cursor with the
            // requested columns.
            if (folder == null || !(audio || video || image)) {
                return cursor;
            }
            File[] files = folder.listFiles();
            List<File> sorted = new ArrayList<>(files == null ? new ArrayList<>() : Arrays.asList(files));
            // Sorting by name keeps ids stable across queries. Every file counts toward the id,
            // matching or not, so ids never collide between kinds: with blue.jpg, first.mp3 and
            // song.mp3, the picture is 1 and the songs are 2 and 3.
            sorted.sort((a, b) -> a.getName().compareTo(b.getName()));
            long id = 0;
            for (File file : sorted) {
                id++;
                Probe probe = probe(file.getAbsolutePath());
                // Images need an image format; video needs real video and no image; audio needs an
                // audio stream and no real video, so a cover picture does not make a song video.
                boolean kind = image ? probe != null && probe.isImage
                        : video ? probe != null && probe.hasVideo && !probe.isImage
                        : probe != null && probe.hasAudio && !probe.hasVideo;
                if (!kind || (rowId != null && !rowId.equals(String.valueOf(id)))) {
                    continue;
                }
                String name = file.getName();
                // The title tag when present, else the name before its last dot: first.mp3 gives
                // first.
                String title = probe.title != null ? probe.title
                        : name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name;
                Object[] row = new Object[columns.length];
                for (int i = 0; i < columns.length; i++) {
                    switch (columns[i]) {
                        case MediaStore.MediaColumns._ID:
                            row[i] = id;
                            break;
                        case MediaStore.MediaColumns.DATA:
                            row[i] = file.getAbsolutePath();
                            break;
                        case MediaStore.MediaColumns.TITLE:
                            row[i] = title;
                            break;
                        case MediaStore.MediaColumns.DISPLAY_NAME:
                            row[i] = name;
                            break;
                        case MediaStore.MediaColumns.DURATION:
                            row[i] = probe.durationMs;
                            break;
                        case MediaStore.MediaColumns.SIZE:
                            row[i] = file.length();
                            break;
                        case MediaStore.MediaColumns.MIME_TYPE:
                            // Pictures report image/ plus the extension, so blue.jpg gives
                            // image/jpg.
                            row[i] = image ? "image/" + extensionOf(file) : mimeTypeOf(file, video);
                            break;
                        default:
                            row[i] = null;
                    }
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * Writes are accepted and ignored: nothing is stored, and the rows always come from the
         * folder.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /**
     * MediaPlayer as ShadowMediaPlayer plays it, keeping the playback parameters (the speed) that
     * the platform would apply. Named in robolectric.properties.
     */
    @Implements(MediaPlayer.class)
    public static class Player extends ShadowMediaPlayer {

        /**
         * Starts at normal speed, so a player read before any set reports 1.
         */
        private PlaybackParams playbackParams = new PlaybackParams().setSpeed(1f);

        @Implementation
        protected PlaybackParams getPlaybackParams() {
            return playbackParams;
        }

        @Implementation
        protected void setPlaybackParams(PlaybackParams params) {
            playbackParams = params;
        }

        /**
         * A byte range of an open file plays as those bytes alone, as a device's player reads them.
         */
        @Implementation
        protected void setDataSource(FileDescriptor fd, long offset, long length) throws IOException {
            // The descriptor's number is read from its private field and resolved through the
            // process's /proc fd link to the file it has open, which needs a system that provides
            // /proc.
            Path file = Files.readSymbolicLink(Paths.get("/proc/self/fd/" + ReflectionHelpers.getField(fd, "fd")));
            // The temp name ends with the source's file name, so the copy keeps its extension.
            File range = File.createTempFile("range", file.getFileName().toString());
            range.deleteOnExit();
            byte[] bytes = new byte[(int) length];
            try (RandomAccessFile in = new RandomAccessFile(file.toFile(), "r")) {
                // Copies exactly length bytes from offset; readFully throws if the file ends
                // first.
                in.seek(offset);
                in.readFully(bytes);
            }
            Files.write(range.toPath(), bytes);
            // Playing the copy by path lets the media info provider probe just those bytes, so the
            // duration is that of the range.
            setDataSource(range.getPath());
        }
    }

    /**
     * MediaMetadataRetriever answered from the real file: duration, title and the embedded
     * picture. Named in robolectric.properties.
     */
    @Implements(MediaMetadataRetriever.class)
    public static class Retriever {

        private String path;

        @Implementation
        protected void setDataSource(String path) {
            // A file ffprobe cannot read is refused with IllegalArgumentException, as the platform
            // retriever refuses a bad source.
            if (probe(path) == null) {
                throw new IllegalArgumentException("Not a media file: " + path);
            }
            this.path = path;
        }

        @Implementation
        protected String extractMetadata(int keyCode) {
            Probe probe = probe(path);
            if (probe == null) {
                return null;
            }
            // Only the duration, as milliseconds in text, and the title are answered; every other
            // key gives null.
            switch (keyCode) {
                case MediaMetadataRetriever.METADATA_KEY_DURATION:
                    return String.valueOf(probe.durationMs);
                case MediaMetadataRetriever.METADATA_KEY_TITLE:
                    return probe.title;
                default:
                    return null;
            }
        }

        @Implementation
        protected byte[] getEmbeddedPicture() {
            Probe probe = probe(path);
            if (probe == null || !probe.hasPicture) {
                return null;
            }
            try {
                // The first video stream is copied unchanged to standard output, giving the
                // picture's encoded bytes. A failure gives null, as does a file with no cover.
                return run("ffmpeg", "-v", "error", "-i", path, "-an", "-map", "0:v:0", "-c", "copy",
                        "-f", "image2pipe", "pipe:1");
            } catch (Exception e) {
                return null;
            }
        }

        @Implementation
        protected void release() {
            // After release the path is null, so later extractions and picture requests give null.
            path = null;
        }
    }
}
