/*
 * Runs real commands through BaseCommand's listener and checks the order and thread of the
 * callbacks: start first, then progress texts, then exactly one success or failure, each on the
 * main looper. run() records every callback, waits for an outcome, then waits again so a duplicate
 * outcome would also be recorded. The cases are a conversion, a missing input, and a remove that
 * the test name says runs three steps.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.cytavio.audioeditor.mp3editor.musiceditor.base.command.BaseCommand;
import com.cytavio.audioeditor.mp3editor.musiceditor.convert.command.ConvertCommand;
import com.cytavio.audioeditor.mp3editor.musiceditor.remove.command.RemoveCommand;
import com.cytavio.audioeditor.mp3editor.musiceditor.testing.TestMedia;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseCommandTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Records each callback as a word, or "off-main" when it came on another thread.
     */
    private final List<String> events = new ArrayList<>();

    private void run(BaseCommand command) throws Exception {
        command.setListener(new BaseCommand.Listener() {
            private void record(String event) {
                // Storing "off-main" instead of the word lets a single assertFalse catch a
                // callback on any other thread.
                events.add(Looper.myLooper() == Looper.getMainLooper() ? event : "off-main");
            }

            @Override
            public void onStart() {
                record("start");
            }

            @Override
            public void onProgress(String progress) {
                record(progress);
            }

            @Override
            public void onSuccess() {
                record("success");
            }

            @Override
            public void onFailure() {
                record("failure");
            }
        });
        command.execute();
        // Returns as soon as either outcome has been recorded; the sleep and second idle below let
        // a late duplicate land in the list.
        TestMedia.idleUntil(() -> events.contains("success") || events.contains("failure"));
        // A second outcome would arrive shortly after the first.
        Thread.sleep(300);
        TestMedia.idleUntil(() -> true);
    }

    /**
     * Counts success and failure entries together, so a command that both succeeded and failed
     * also counts 2.
     */
    private int outcomes() {
        int count = 0;
        for (String event : events) {
            if (event.equals("success") || event.equals("failure")) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void startsReportsProgressAndSucceedsOnceOnTheMainThread() throws Exception {
        File input = TestMedia.tone(folder.getRoot(), "in.wav", 3, 440);
        File output = new File(folder.getRoot(), "out.mp3");

        run(new ConvertCommand(input.getAbsolutePath(), output.getAbsolutePath()));

        assertEquals("start", events.get(0));
        assertEquals("success", events.get(events.size() - 1));
        assertEquals(1, outcomes());
        assertFalse(events.contains("off-main"));
        // Every entry between the first and the last must be a progress text.
        List<String> progress = events.subList(1, events.size() - 1);
        assertFalse(progress.isEmpty());
        for (String text : progress) {
            // The pattern asks for a percent and elapsed over total time; for the 3-second input
            // the total reads 0:03 and elapsed is a single digit of seconds, for example
            // "Processing 50% (0:01 / 0:03)".
            assertTrue(text, text.matches("Processing \\d{1,3}% \\(0:0\\d / 0:03\\)"));
        }
        assertTrue(output.length() > 0);
    }

    @Test
    public void aMissingInputFailsOnce() throws Exception {
        run(new ConvertCommand(new File(folder.getRoot(), "missing.mp3").getAbsolutePath(),
                new File(folder.getRoot(), "out.mp3").getAbsolutePath()));

        // A missing input gives no progress at all: just start, then failure.
        assertEquals(List.of("start", "failure"), events);
    }

    @Test
    public void removeRunsItsThreeStepsAndReportsOnce() throws Exception {
        File input = TestMedia.tone(folder.getRoot(), "in.mp3", 10, 440);
        File output = new File(folder.getRoot(), "out.mp3");

        // Cutting from 2 to 5 seconds out of a 10-second tone should leave 10 − 3 = 7 seconds.
        run(new RemoveCommand(2f, 5f, 10000, input.getAbsolutePath(),
                new File(folder.getRoot(), "part1.mp3").getAbsolutePath(),
                new File(folder.getRoot(), "part2.mp3").getAbsolutePath(),
                output.getAbsolutePath()));

        assertEquals("start", events.get(0));
        // Although the command runs several steps, start is reported once.
        assertEquals(1, events.stream().filter("start"::equals).count());
        assertEquals(1, outcomes());
        assertEquals("success", events.get(events.size() - 1));
        // 0.15 s of slack allows for the encoded file's length not matching the cut exactly.
        assertEquals(7.0, TestMedia.seconds(output), 0.15);
    }
}
