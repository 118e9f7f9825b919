package com.rallelio.waveformandroid.waveform.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.rallelio.waveformandroid.waveform.soundfile.CheapSoundFile;

/**
 * Draws a sound file's frame gains at a fixed scale of pixels per second, scrolled by an offset,
 * with the selection between the start and end positions and the playback line. Positions are in
 * pixels from the start of the sound. Touches and flings go to the listener.
 */
public class WaveformView extends View {

    /**
     * The listener is told of touches on the waveform, in view coordinates, and of every draw.
     */
    public interface WaveformListener {
        void waveformTouchStart(float x);

        void waveformTouchMove(float x);

        void waveformTouchEnd();

        void waveformFling(float x);

        void waveformDraw();
    }

    private static final int PIXELS_PER_SECOND_DP = 20;

    private final Paint selectedPaint = new Paint();
    private final Paint unselectedPaint = new Paint();
    private final Paint playbackPaint = new Paint();
    private final GestureDetector gestureDetector;

    private WaveformListener listener;
    private CheapSoundFile soundFile;
    private double pixelsPerSecond;
    private int durationMs;
    private float[] heights;
    private int startPos;
    private int endPos;
    private int offset;
    /**
     * A value of -1 keeps the playback line hidden until a position is set.
     */
    private int playbackPos = -1;

    public WaveformView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // At density 2 this gives 20 × 2 = 40 pixels per second.
        pixelsPerSecond = PIXELS_PER_SECOND_DP * context.getResources().getDisplayMetrics().density;
        selectedPaint.setColor(Color.rgb(0x3F, 0x51, 0xB5));
        unselectedPaint.setColor(Color.rgb(0xB0, 0xB0, 0xB0));
        playbackPaint.setColor(Color.rgb(0xF4, 0x43, 0x36));
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (listener != null) {
                    listener.waveformFling(velocityX);
                }
                return true;
            }
        });
    }

    public void setListener(WaveformListener listener) {
        this.listener = listener;
    }

    /**
     * The length in ms from the file's metadata, used until a sound file is set.
     */
    public void setDuration(int durationMs) {
        this.durationMs = durationMs;
    }

    public void setSoundFile(CheapSoundFile soundFile) {
        this.soundFile = soundFile;
        // The heights are cleared so nothing is drawn for the new file until recomputeHeights
        // runs.
        heights = null;
    }

    public boolean isInitialized() {
        return soundFile != null;
    }

    /**
     * Works out the height of the waveform at every pixel, as a fraction of the view's half
     * height, from the gains of the frames under it; the loudest frame reaches the edge.
     */
    public void recomputeHeights(float density) {
        // The scale is reset from the given density, so every pixel position worked out before
        // this call changes meaning.
        pixelsPerSecond = PIXELS_PER_SECOND_DP * density;
        if (soundFile == null) {
            heights = null;
            return;
        }
        int[] gains = soundFile.getFrameGains();
        int min = Integer.MAX_VALUE;
        int max = 0;
        for (int gain : gains) {
            min = Math.min(min, gain);
            max = Math.max(max, gain);
        }
        // Kept at least 1 so that equal gains do not divide by zero; every height is then 0.05.
        // With no gains, min stays at Integer.MAX_VALUE and the range falls back to 1 too.
        int range = Math.max(1, max - min);
        int width = maxPos();
        // One more entry than the width, so that heights[maxPos()] exists.
        heights = new float[width + 1];
        for (int x = 0; x <= width; x++) {
            // The frame is clamped to the last one because rounding in maxPos can point one frame
            // past the end. With no gains the frame is -1, and the height is 0.
            int frame = Math.min(gains.length - 1, secondsToFrames(pixelsToSeconds(x)));
            // The quietest frame is drawn at 5% of the half height and the loudest at 100%. For
            // gains 10 to 50, a gain of 30 gives 0.05 + 0.95 × 20 / 40 = 0.525.
            heights[x] = frame < 0 ? 0 : 0.05f + 0.95f * (gains[frame] - min) / range;
        }
    }

    private double totalSeconds() {
        // This falls back to the metadata length without a sound file, or with a sample rate of 0,
        // which would divide by zero.
        if (soundFile != null && soundFile.getSampleRate() > 0) {
            // For example, 1000 frames × 1152 samples / 44100 Hz gives about 26.1 s.
            return (double) soundFile.getNumFrames() * soundFile.getSamplesPerFrame() / soundFile.getSampleRate();
        }
        return durationMs / 1000.0;
    }

    /**
     * The width of the whole sound in pixels.
     */
    public int maxPos() {
        // At 40 pixels per second, 26.1 s gives about 1045 pixels.
        return secondsToPixels(totalSeconds());
    }

    public int secondsToPixels(double seconds) {
        return (int) Math.round(seconds * pixelsPerSecond);
    }

    public double pixelsToSeconds(int pixels) {
        return pixels / pixelsPerSecond;
    }

    public int millisecsToPixels(int msecs) {
        return (int) Math.round(msecs * pixelsPerSecond / 1000.0);
    }

    public int pixelsToMillisecs(int pixels) {
        return (int) Math.round(pixels * 1000.0 / pixelsPerSecond);
    }

    /**
     * The sound file's frame at that time; 0 before a sound file is set.
     */
    public int secondsToFrames(double seconds) {
        // This also guards the division below against zero samples per frame.
        if (soundFile == null || soundFile.getSamplesPerFrame() <= 0) {
            return 0;
        }
        // The result is truncated. For example, 1.0 s × 44100 / 1152 = 38.3, which gives frame 38.
        return (int) (seconds * soundFile.getSampleRate() / soundFile.getSamplesPerFrame());
    }

    public void setParameters(int startPos, int endPos, int offset) {
        this.startPos = startPos;
        this.endPos = endPos;
        this.offset = offset;
    }

    /**
     * The playback line's position in pixels; -1 hides it.
     */
    public void setPlayback(int pos) {
        playbackPos = pos;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event goes through the fling detector first. On the up event that ends a fling,
        // onFling returns true, so the listener gets waveformFling and not waveformTouchEnd.
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }
        if (listener == null) {
            // This returns true even with no listener, so the detector still sees the whole
            // gesture.
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                listener.waveformTouchStart(event.getX());
                break;
            case MotionEvent.ACTION_MOVE:
                listener.waveformTouchMove(event.getX());
                break;
            case MotionEvent.ACTION_UP:
                listener.waveformTouchEnd();
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (heights != null) {
            int width = getMeasuredWidth();
            float center = getMeasuredHeight() / 2f;
            for (int x = 0; x < width; x++) {
                // The offset scrolls the view. Column x shows sound pixel x + offset, and columns
                // outside the sound are left blank.
                int pos = x + offset;
                if (pos < 0 || pos >= heights.length) {
                    continue;
                }
                // The selection is half open: startPos is drawn selected and endPos is not.
                Paint paint = pos >= startPos && pos < endPos ? selectedPaint : unselectedPaint;
                float half = heights[pos] * center;
                canvas.drawLine(x, center - half, x, center + half, paint);
            }
            if (playbackPos >= 0) {
                canvas.drawLine(playbackPos - offset, 0, playbackPos - offset, getMeasuredHeight(), playbackPaint);
            }
        }
        if (listener != null) {
            // The listener is called on every draw, even before any heights exist.
            listener.waveformDraw();
        }
    }
}
