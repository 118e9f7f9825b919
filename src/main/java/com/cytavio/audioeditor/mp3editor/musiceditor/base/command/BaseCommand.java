package com.cytavio.audioeditor.mp3editor.musiceditor.base.command;

import android.os.Handler;
import android.os.Looper;

import com.cytavio.audioeditor.mp3editor.musiceditor.MusicEditorApplication;
import com.cytavio.audioeditor.mp3editor.musiceditor.R;
import com.cytavio.audioeditor.mp3editor.musiceditor.common.CommonException;
import com.cytavio.audioeditor.mp3editor.musiceditor.common.DurationFormatter;
import com.cytavio.audioeditor.mp3editor.musiceditor.common.PreferenceManager;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Runs an ffmpeg argv (element 0 is "ffmpeg") as a process off the main thread. The listener hears
 * onStart once, then progress, then exactly one of onSuccess or onFailure, all on the main thread.
 */
public abstract class BaseCommand {

    /**
     * Matches the header line ffmpeg writes per input, e.g. "Duration: 00:03:25.41", which gives
     * 205410 ms.
     */
    private static final Pattern DURATION = Pattern.compile("Duration: (\\d+):(\\d{2}):(\\d{2}(?:\\.\\d+)?)");
    /**
     * Matches the "time=" field of a progress line, in the same h:mm:ss.ff form.
     */
    private static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d{2}):(\\d{2}(?:\\.\\d+)?)");

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Checked inside each posted runnable, so the listener heard is the one set when the post
     * runs. Null makes every callback a no-op.
     */
    private Listener listener;

    public abstract void execute();

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void execute(String[] args) {
        execute(Collections.singletonList(args));
    }

    /**
     * Runs the argvs one after another and stops at the first that fails; the listener still
     * hears one start and one outcome.
     */
    protected void execute(final List<String[]> runs) {
        // Posted before the worker starts. The main looper runs posts in order, so onStart always
        // comes before any progress or outcome.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onStart();
                }
            }
        });

        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean success = true;
                // An empty list of runs counts as success.
                for (String[] args : runs) {
                    if (!runProcess(args)) {
                        success = false;
                        break;
                    }
                }
                if (success) {
                    // Set only when every run succeeded; this runs on the worker thread.
                    PreferenceManager.getInstance().setFirstProcessFinish(true);
                }

                final boolean result = success;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            if (result) {
                                listener.onSuccess();
                            } else {
                                listener.onFailure();
                            }
                        }
                    }
                });
            }
        }, "ffmpeg").start();
    }

    /**
     * The length of the output in ms for the progress text, given the inputs' lengths in the
     * order ffmpeg reports them; by default that of the first input.
     */
    protected int getOutputDuration(List<Integer> inputDurations) {
        // Throws on an empty list. readProgress calls this only once a Duration line has been
        // seen.
        return inputDurations.get(0);
    }

    /**
     * True when ffmpeg exits with 0 and the output, the last argument, is written.
     */
    private boolean runProcess(String[] args) {
        Process process = null;
        try {
            // Only stdout is discarded. ffmpeg writes its log and progress to stderr, which is
            // read below.
            process = new ProcessBuilder(args).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
            // With stdin closed ffmpeg never waits for an answer, e.g. to overwrite a file.
            process.getOutputStream().close();
            // Reads stderr to its end before waitFor, so ffmpeg never blocks on a full pipe.
            readProgress(process.getErrorStream());

            File output = new File(args[args.length - 1]);
            // Takes the output path from the last argument, so every command must put its output
            // path last.
            return process.waitFor() == 0 && output.isFile() && output.length() > 0;
        } catch (Exception e) {
            // Any exception, including an interrupted wait, makes this run fail.
            CommonException.crash(e);
            return false;
        } finally {
            if (process != null) {
                // Ends the process if it is still running, e.g. after an exception while reading.
                process.destroy();
            }
        }
    }

    /**
     * Reads ffmpeg's log to the end. Its progress lines end with '\r', the others with '\n'.
     */
    private void readProgress(InputStream errorStream) throws Exception {
        List<Integer> inputDurations = new ArrayList<>();
        StringBuilder line = new StringBuilder();
        try (Reader reader = new InputStreamReader(errorStream, StandardCharsets.UTF_8)) {
            int c;
            while ((c = reader.read()) != -1) {
                // A "\r\n" pair leaves an empty line between the two ends, which matches neither
                // pattern.
                if (c != '\r' && c != '\n') {
                    line.append((char) c);
                    continue;
                }
                Matcher duration = DURATION.matcher(line);
                Matcher time = TIME.matcher(line);
                // Duration is tried first. Each input's header adds one entry in report order, so
                // input i's length is at index i.
                if (duration.find()) {
                    inputDurations.add(toMillis(duration));
                } else if (time.find() && !inputDurations.isEmpty()) {
                    onTime(toMillis(time), getOutputDuration(inputDurations));
                }
                // Text after the last '\r' or '\n' is never matched.
                line.setLength(0);
            }
        }
    }

    private void onTime(int elapsed, int total) {
        // The long product keeps elapsed * 100 from overflowing int above about 21,474,836 ms. The
        // result is clamped to 0..100, e.g. 30000 of 120000 gives 25.
        int percent = total > 0 ? (int) Math.min(100, Math.max(0, elapsed * 100L / total)) : 0;
        // Formatted on the worker thread. Only the finished string is posted.
        final String progress = String.format(
                MusicEditorApplication.applicationContext().getString(R.string.common_progress_value),
                percent, DurationFormatter.format(elapsed), DurationFormatter.format(total));
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onProgress(progress);
                }
            }
        });
    }

    private static int toMillis(Matcher matcher) {
        // e.g. "1:02:03.5" gives 3600 + 120 + 3.5 = 3723.5 s.
        double seconds = Integer.parseInt(matcher.group(1)) * 3600 + Integer.parseInt(matcher.group(2)) * 60
                + Double.parseDouble(matcher.group(3));
        // Rounded to the nearest ms, e.g. 3723500. An int holds up to about 596 hours.
        return (int) Math.round(seconds * 1000);
    }

    public interface Listener {
        void onStart();

        void onProgress(String progress);

        void onSuccess();

        void onFailure();
    }
}
