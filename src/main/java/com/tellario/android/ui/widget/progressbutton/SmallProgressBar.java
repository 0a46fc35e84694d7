/*
 * Draws a rounded track across the padded width and, over it, a fill in a second colour whose
 * width is the progress fraction. The corner radius is half the padded height. The setters store
 * their value and redraw, and onDraw computes the fraction from the state, progress and max
 * together.
 */
package com.tellario.android.ui.widget.progressbutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Thin download bar of the material items: a track, filled to progress/maxProgress.
 * State 0x10 shows the progress; state 0x20 (downloaded) shows the bar full.
 */
public class SmallProgressBar extends View implements ProgressComponent {

    public static final int STATE_PROGRESS = 0x10;
    public static final int STATE_FINISHED = 0x20;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private long mMaxProgress = 100;
    private long mProgress;
    /**
     * Any state other than STATE_FINISHED is drawn from the progress values.
     */
    private int mProgressState = STATE_PROGRESS;

    public SmallProgressBar(Context context) {
        this(context, null);
    }

    public SmallProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmallProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setProgressState(int state) {
        mProgressState = state;
        invalidate();
    }

    @Override
    public void setMaxProgress(long maxProgress) {
        mMaxProgress = maxProgress;
        invalidate();
    }

    public long getProgress() {
        return mProgress;
    }

    @Override
    public void setProgress(long progress) {
        mProgress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float top = getPaddingTop();
        float bottom = getHeight() - getPaddingBottom();
        float radius = (bottom - top) / 2f;
        mRect.set(getPaddingLeft(), top, getPaddingLeft() + width, bottom);
        mPaint.setColor(0xFFF2F2F2);
        canvas.drawRoundRect(mRect, radius, radius, mPaint);
        // A finished state fills fully whatever the progress. A max of 0 or less gives an empty
        // fill instead of a division, and progress above max is capped at full. Example: progress
        // 30 of 120 gives 0.25, so a 200 px track fills 50 px.
        float fraction = mProgressState == STATE_FINISHED ? 1f
                : mMaxProgress <= 0 ? 0f : Math.min(1f, (float) mProgress / mMaxProgress);
        // mRect still holds the track from above; only its right edge moves, so the fill shares
        // the track's left, top, bottom and radius.
        mRect.right = getPaddingLeft() + width * fraction;
        mPaint.setColor(0xFF4BDA5E);
        canvas.drawRoundRect(mRect, radius, radius, mPaint);
    }
}
