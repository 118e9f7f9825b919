/*
 * Checks that AsyncSource hands its result to the listener on the main looper and that a second
 * execute replaces the first, so only the newer result arrives. The first call is held in the
 * background on a latch until the second has been issued; the test then releases it and checks
 * that its late result is never delivered.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.cytavio.audioeditor.mp3editor.musiceditor.base.source.AsyncSource;
import com.cytavio.audioeditor.mp3editor.musiceditor.testing.TestMedia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class AsyncSourceTest {

    /**
     * Keeps the call with param 1 inside onBackground until the test counts it down, so it is
     * still running when the second execute starts.
     */
    private final CountDownLatch firstMayFinish = new CountDownLatch(1);
    private final List<Integer> finished = new ArrayList<>();
    private final List<Boolean> finishedOnMain = new ArrayList<>();

    private final AsyncSource<Integer, Integer> source = new AsyncSource<Integer, Integer>() {
        @Override
        public Integer onBackground(Integer... params) {
            if (params[0] == 1) {
                try {
                    firstMayFinish.await();
                } catch (InterruptedException e) {
                    // Cancelled: the result is not delivered.
                }
            }
            // Each call returns its param times ten, so execute(1) gives 10 and execute(2) gives
            // 20, and the list of results shows which call got through.
            return params[0] * 10;
        }
    };

    @Test
    public void deliversOnTheMainThreadAndANewExecuteCancelsTheOld() throws Exception {
        source.setAsyncSourceListener(new AsyncSource.AsyncSourceListener<Integer>() {
            @Override
            public void onFinish(Integer result) {
                finished.add(result);
                finishedOnMain.add(Looper.myLooper() == Looper.getMainLooper());
            }
        });

        source.execute(1);
        source.execute(2);
        // The first result to arrive must be 20, because call 1 is still held on the latch.
        TestMedia.idleUntil(() -> !finished.isEmpty());
        // Releasing call 1 after the sleep gives it time to return 10, so a wrongly delivered
        // result would be in the list before the check.
        firstMayFinish.countDown();
        Thread.sleep(100);
        TestMedia.idleUntil(source::isFinished);

        // Only 20: the result of the replaced call is dropped.
        assertEquals(List.of(20), finished);
        assertTrue(finishedOnMain.get(0));
    }
}
