/*
 * Stand-in for the RangeSeekBar library, which no registry serves: a small working replacement
 * with the members the Trim advanced, Remove and Mute screens call. Two thumbs on a track, each
 * dragged by the user; every change of the values, by a drag or by setValue, is reported.
 */
package com.jaygoo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class RangeSeekBar extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbRadius;

    private OnRangeChangedListener listener;
    private float min = 0;
    private float max = 100;
    private float leftValue = 0;
    private float rightValue = 100;
    private boolean draggingLeft;

    /**
     * This stub reads none of the library's own XML attributes, unlike the library, which takes
     * values such as its min and max from them. Here the bounds stay 0 to 100 until setRange is
     * called.
     */
    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbRadius = 10 * context.getResources().getDisplayMetrics().density;
        trackPaint.setColor(Color.rgb(0xDD, 0xDD, 0xDD));
        rangePaint.setColor(Color.rgb(0x3F, 0x51, 0xB5));
        thumbPaint.setColor(Color.rgb(0x30, 0x3F, 0x9F));
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.listener = listener;
    }

    /**
     * The bounds of both values; max must be larger than min.
     */
    public void setRange(float min, float max) {
        if (max <= min) {
            throw new IllegalArgumentException("max " + max + " must be larger than min " + min);
        }
        this.min = min;
        this.max = max;
        // The values are kept within the new bounds without a report; setValue follows.
        leftValue = Math.max(min, Math.min(leftValue, max));
        rightValue = Math.max(leftValue, Math.min(rightValue, max));
        invalidate();
    }

    public void setValue(float leftValue, float rightValue) {
        setValues(leftValue, rightValue, false);
    }

    private void setValues(float left, float right, boolean isFromUser) {
        leftValue = Math.max(min, Math.min(left, max));
        rightValue = Math.max(leftValue, Math.min(right, max));
        invalidate();
        if (listener != null) {
            listener.onRangeChanged(this, leftValue, rightValue, isFromUser);
        }
    }

    private float trackStart() {
        return getPaddingLeft() + thumbRadius;
    }

    private float trackWidth() {
        return Math.max(1, getWidth() - getPaddingLeft() - getPaddingRight() - 2 * thumbRadius);
    }

    private float xOf(float value) {
        return trackStart() + (value - min) / (max - min) * trackWidth();
    }

    private float valueAt(float x) {
        return min + (x - trackStart()) / trackWidth() * (max - min);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (thumbRadius * 2 + getPaddingTop() + getPaddingBottom());
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float y = getHeight() / 2f;
        float left = xOf(leftValue);
        float right = xOf(rightValue);
        canvas.drawRect(trackStart(), y - 2, trackStart() + trackWidth(), y + 2, trackPaint);
        canvas.drawRect(left, y - 3, right, y + 3, rangePaint);
        canvas.drawCircle(left, y, thumbRadius, thumbPaint);
        canvas.drawCircle(right, y, thumbRadius, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The nearer thumb is taken; on a tie the one that leaves room to move.
                float toLeft = Math.abs(x - xOf(leftValue));
                float toRight = Math.abs(x - xOf(rightValue));
                draggingLeft = toLeft < toRight || (toLeft == toRight && x < xOf(leftValue));
                getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) {
                    listener.onStartTrackingTouch(this, draggingLeft);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                moveThumb(valueAt(x));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                moveThumb(valueAt(x));
                if (listener != null) {
                    listener.onStopTrackingTouch(this, draggingLeft);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void moveThumb(float value) {
        // A thumb stops at the other one.
        if (draggingLeft) {
            setValues(Math.min(value, rightValue), rightValue, true);
        } else {
            setValues(leftValue, Math.max(value, leftValue), true);
        }
    }
}
