/*
 * A custom view that draws a date: a large bold two-digit day on the left, a thin vertical
 * divider, and year/month above the localized weekday name on the right. Every size comes from the
 * datum size. The default width is 0.2 and the height 0.065 of it, and the text sizes are
 * fractions of that width. setTime updates the shared Calendar, and onDraw reads every field from
 * it.
 */
package com.tellario.android.ui.editor.elements;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.tellario.android.utils.DensityUtils;
import com.lannovo.girldiary.R;

import java.util.Calendar;

public class DiaryDateView extends View {
    private static final String LOG_TAG = "DiaryDateView:";
    private static final boolean DEBUG = true;
    /**
     * Indexed by Calendar.DAY_OF_WEEK minus 1, since Calendar numbers Sunday as 1.
     */
    static int[] WEEKS = {
            R.string.sunday, R.string.monday, R.string.tuesday, R.string.wednesday,
            R.string.thursday, R.string.friday, R.string.saturday
    };
    private final float mDefaultWidth;
    private final float mDefaultHeight;
    private final Calendar mCurrentTime;

    private final float mYearMonthTextSize;
    private final float mWeekTextSize;
    private final float mLineWidth;
    private int mColor = 0xFF4F0513;
    private final Rect mTextBounds = new Rect();
    private final Paint mPaint = new Paint();
    private final Paint mDayPaint = new Paint();

    public DiaryDateView(Context context, int datumSize) {
        this(context, null, datumSize);
    }

    public DiaryDateView(Context context, AttributeSet attrs, int datumSize) {
        this(context, attrs, 0, datumSize);
    }

    public DiaryDateView(Context context, AttributeSet attrs, int defStyleAttr, int datumSize) {
        super(context, attrs, defStyleAttr);
        // Datum 1000 gives a default 200 x 65 px view, year/month text 26, weekday text 24 and day
        // text 60.
        mDefaultWidth = datumSize * 0.2F;
        mDefaultHeight = datumSize * 0.065F;
        mCurrentTime = Calendar.getInstance();

        mYearMonthTextSize = (mDefaultWidth * 0.13F);
        mWeekTextSize = mDefaultWidth * 0.12F;
        mLineWidth = DensityUtils.sp2px(getResources(), 0.9F);

        mDayPaint.setAntiAlias(true);
        mDayPaint.setColor(mColor);
        mDayPaint.setTextSize(mDefaultWidth * 0.3F);
        mDayPaint.setFakeBoldText(true);

        mPaint.setAntiAlias(true);
        mPaint.setColor(mColor);
    }

    public void setTime(long time) {
        // The next onDraw reads the year, month, day and weekday from this Calendar.
        mCurrentTime.setTimeInMillis(time);
        requestLayout();
        invalidate();
    }

    public void setTextColor(int fontColor) {
        // onDraw reapplies this to mPaint; mDayPaint is updated here.
        mColor = fontColor;
        mDayPaint.setColor(mColor);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        int mDiaryDateWidth = widthSpecSize;
        int mDiaryDateHeight = heightSpecSize;

        // Only an EXACTLY spec is honoured; AT_MOST and UNSPECIFIED both fall back to the
        // defaults, even when they exceed an AT_MOST limit.
        if (widthSpecMode != MeasureSpec.EXACTLY) {
            mDiaryDateWidth = getMeasureWidth();
        }

        if (heightSpecMode != MeasureSpec.EXACTLY) {
            mDiaryDateHeight = getMeasureHeight();
        }

        setMeasuredDimension(mDiaryDateWidth, mDiaryDateHeight);
    }

    private int getMeasureWidth() {
        // The cast truncates, e.g. 199.9 becomes 199.
        return (int) mDefaultWidth;
    }

    private int getMeasureHeight() {
        return (int) mDefaultHeight;
    }

    private float measureTextWidth(Paint paint, String text) {
        float textWidth = 0F;
        // A null paint or empty text measures as 0.
        if (paint == null || TextUtils.isEmpty(text)) {
            return textWidth;
        }

        textWidth = paint.measureText(text);

        return textWidth;
    }

    private float measureTextHeight(Paint paint, String text) {
        float textHeight = 0F;
        if (paint == null || TextUtils.isEmpty(text)) {
            return textHeight;
        }

        // Fills the shared mTextBounds; the height is the tight ink height of the glyphs, not the
        // font's line height.
        paint.getTextBounds(text, 0, text.length(), mTextBounds);
        textHeight = mTextBounds.height();

        return textHeight;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Reapplied on every draw because setTextColor updates only mDayPaint.
        mPaint.setColor(mColor);
        drawDayLine(canvas);
        drawYear(canvas);
        drawWeek(canvas);
    }

    private void drawYear(Canvas canvas) {
        mPaint.setTextSize(mYearMonthTextSize);

        int year = mCurrentTime.get(Calendar.YEAR);
        // Calendar months start at 0, so 1 is added; a single digit gets a leading zero, e.g. 3
        // becomes 03.
        int month = mCurrentTime.get(Calendar.MONTH) + 1;
        String text = String.format("%s/%s",
                year, month > 9 ? month : ("0" + month));
        float referenceHeight =
                measureTextHeight(mDayPaint, "00");
        float textHeight =
                measureTextHeight(mPaint, text);
        float x = getWidth() * 0.5F;
        float y = (getHeight() / 2.0F) - (textHeight / 2.0F)
                + ((getHeight() - referenceHeight) / 4.0F);
        canvas.drawText(text, x, y, mPaint);
    }

    private void drawDayLine(Canvas canvas) {
        int mDay = mCurrentTime.get(Calendar.DAY_OF_MONTH);
        // A single digit is padded, e.g. 5 becomes 05. The day is right-aligned to 40% of the
        // width by subtracting its width, and its baseline sits half its ink height below the
        // centre.
        String day = String.valueOf(mDay > 9 ? mDay : "0" + mDay);
        float dayHeight = measureTextHeight(mDayPaint, day);
        //draw day
        canvas.drawText(day, (getWidth() * 0.4F) - measureTextWidth(mDayPaint, day),
                (getHeight() / 2.0F) + (dayHeight / 2.0F), mDayPaint);

        //draw line
        mPaint.setStrokeWidth(mLineWidth);
        // The divider sits at 45% of the width and spans the day's ink height, centred vertically.
        canvas.drawLine(getWidth() * 0.45F, (getHeight() - dayHeight) / 2.0F,
                getWidth() * 0.45F, getHeight() - (getHeight() - dayHeight) / 2.0F, mPaint);
    }

    private void drawWeek(Canvas canvas) {
        // Calendar gives 1 to 7, so this maps to 0 to 6; the clamp keeps the index from going
        // negative.
        int weekOfDay = mCurrentTime.get(Calendar.DAY_OF_WEEK) - 1;
        if (weekOfDay < 0) weekOfDay = 0;
        String week = getResources().getString(WEEKS[weekOfDay]);
        float weekStrHeight =
                measureTextHeight(mDayPaint, "00");
        mPaint.setTextSize(mWeekTextSize);

        // The baseline sits at the bottom of a block as tall as the "00" reference, centred
        // vertically, so it lines up with the bottom of the day digits.
        canvas.drawText(week, (getWidth() * 0.55F),
                getHeight() - (getHeight() - weekStrHeight) / 2.0F, mPaint);
    }
}
