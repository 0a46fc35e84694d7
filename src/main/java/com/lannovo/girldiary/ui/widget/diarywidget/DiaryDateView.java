/*
 * Draws a diary date stamp: the day of the month in large bold digits, a thin vertical line, the
 * year and month at the upper right and the weekday at the lower right. Every size comes from the
 * width passed to the constructor, so the stamp scales with that width and not with its own
 * measured size. setTime and setTextColor change the state that onDraw reads. onDraw then runs the
 * three draw helpers, which share mPaint and each set its text size or stroke width before use.
 */
package com.lannovo.girldiary.ui.widget.diarywidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.lannovo.girldiary.R;
import com.lannovo.girldiary.utils.DensityUtil;

import java.util.Calendar;

/**
 * 定义自身的Diary的大小
 */

public class DiaryDateView extends View {
    private static final String LOG_TAG = "DiaryDateView:";
    private static final boolean DEBUG = true;
    private Calendar mCurrentTime;

    private float mDayTextSize;
    private float mYearMonthTextSize;
    private float mWeekTextSize;
    private float mLineWidth;
    private float mDefaultWidth;
    private float mDefaultHeight;
    private int mColor;
    private Rect mTextBounds;
    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one: SUNDAY (1) maps to index 0 and SATURDAY (7) to
     * index 6.
     */
    static int WEEKS[] = {R.string.sunday, R.string.monday, R.string.tuesday, R.string.wednesday, R.string.thursday, R.string.friday, R.string.saturday};

    private Paint mPaint;
    private Paint mDayPaint;

    public DiaryDateView(Context context, AttributeSet attrs, int defStyleAttr, int width) {
        super(context, attrs, defStyleAttr);
        mColor = 0xff4f0513;
        mTextBounds = new Rect();
        mPaint = new Paint();
        mDayPaint = new Paint();
        // Example for width 1080: default size 216 x 70.2 (measured as 216 x 70), day text 64.8,
        // year/month text 28.08, weekday text 25.92.
        mDefaultWidth = 0.2F * width;
        mDefaultHeight = 0.065F * width;
        mCurrentTime = Calendar.getInstance();
        mDayTextSize = mDefaultWidth * 0.3F;
        mYearMonthTextSize = mDefaultWidth * 0.13F;
        mWeekTextSize = mDefaultWidth * 0.12F;
        // The line stroke is 0.9 sp converted through DensityUtil, so it does not follow the width
        // like the text sizes do.
        mLineWidth = DensityUtil.sp2px(context, (float) 0.9);
        mDayPaint.setAntiAlias(true);
        mDayPaint.setColor(mColor);
        mDayPaint.setTextSize(mDayTextSize);
        mDayPaint.setTypeface(Typeface.DEFAULT_BOLD);

        mPaint.setAntiAlias(true);
        mPaint.setColor(mColor);
    }

    public DiaryDateView(Context context, int width) {
        this(context, null, width);
    }

    public DiaryDateView(Context context, AttributeSet attrs, int width) {
        this(context, attrs, 0, width);
    }

    public void setTime(long diaryTime) {
        mCurrentTime.setTimeInMillis(diaryTime);
        // The new date is only read when drawing, so nothing is formatted here.
        requestLayout();
    }

    public void setTextColor(int color) {
        mColor = color;
        mDayPaint.setColor(color);
        // mPaint picks up mColor at the start of each onDraw, so only mDayPaint is updated here.
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Only EXACTLY uses the parent's size; AT_MOST and UNSPECIFIED both fall back to the
        // defaults, even if that exceeds an AT_MOST limit.
        int width = widthMode == MeasureSpec.EXACTLY ? widthSize : getMeasureWidth();

        int height = heightMode == MeasureSpec.EXACTLY ? heightSize : getMeasureHeight();

        setMeasuredDimension(width, height);
    }

    private int getMeasureWidth() {
        return (int) mDefaultWidth;
    }

    private int getMeasureHeight() {
        return (int) mDefaultHeight;
    }

    private float measureTextWidth(Paint measurePaint, String text) {
        if (measurePaint == null || TextUtils.isEmpty(text)) {
            return 0;
        }
        return measurePaint.measureText(text);
    }

    /**
     * Returns the tight glyph-bounds height of this text, not the font's line height, so "00" and
     * other digits give close heights. Null paint or empty text gives 0. The shared mTextBounds is
     * overwritten on each call.
     */
    private float measureTextHeight(Paint msureHeight, String textHeight) {
        if (msureHeight == null || TextUtils.isEmpty(textHeight)) {
            return 0;
        }

        Paint.FontMetrics fm = msureHeight.getFontMetrics();
        float textHeights = (float) Math.ceil(fm.descent - fm.top);
        msureHeight.getTextBounds(textHeight, 0, textHeight.length(), mTextBounds);
        return mTextBounds.height();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint.setColor(mColor);
        drawDayLine(canvas);
        drawYear(canvas);
        drawWeek(canvas);
    }

    private void drawYear(Canvas canvas) {
        mPaint.setTextSize(mYearMonthTextSize);
        int year = mCurrentTime.get(Calendar.YEAR);
        int month = mCurrentTime.get(Calendar.MONTH) + 1;
        // Pads the month to two digits: month 3 becomes "03" and month 11 stays "11".
        String monthTime = String.format("%s/%s", year, month > 9 ? month : "0" + month);

        float secondHeight = measureTextHeight(mDayPaint, "00");
        // First centres the text's glyph height on the view's middle. Then it moves down by a
        // quarter of the height the day digits leave free. Example: height 70 and "00" 46 tall
        // give padding 6.
        float top = getHeight() / 2 - measureTextHeight(mPaint, monthTime) / 2;
        float padding = (getHeight() - secondHeight) / 4;
        // The default left alignment starts the text at half the width, just right of the line at
        // 45%.
        canvas.drawText(monthTime, getWidth() * 0.5f, top + padding, mPaint);
    }

    private void drawDayLine(Canvas canvas) {
        //日期DR
        int day = mCurrentTime.get(Calendar.DAY_OF_MONTH);
        String dayTime = String.valueOf(day > 9 ? day : "0" + day);
        float dlHeight = measureTextHeight(mDayPaint, dayTime);
        // Right-aligns the day so its last digit ends at 40% of the width, with its glyph box
        // centred vertically.
        canvas.drawText(dayTime, getWidth() * 0.4f - measureTextWidth(mDayPaint, dayTime), getHeight() / 2 + dlHeight / 2, mDayPaint);

        //线条LINE
        mPaint.setStrokeWidth(mLineWidth);
        // The line sits at 45% of the width and spans exactly the day digits' glyph height,
        // centred.
        canvas.drawLine(getWidth() * 0.45f, (getHeight() - dlHeight) / 2, getWidth() * 0.45f, getHeight() - (getHeight() - dlHeight) / 2, mPaint);
    }

    private void drawWeek(Canvas canvas) {
        int week = mCurrentTime.get(Calendar.DAY_OF_WEEK) - 1;
        // Guards against an index below 0; DAY_OF_WEEK values 1 to 7 already map into WEEKS.
        if (week < 0) {
            week = 0;
        }
        String weekDay = getResources().getString(WEEKS[week]);

        float wLHeight = measureTextHeight(mDayPaint, "00");
        mPaint.setTextSize(mWeekTextSize);
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        float textHeight = (float) Math.ceil(fm.descent);
        // The baseline works out to height/2 plus half the "00" height, which matches the day's
        // baseline, so the weekday lines up with the bottom of the digits.
        canvas.drawText(weekDay, getWidth() * 0.55f, getHeight() - (getHeight() - wLHeight) / 2, mPaint);
    }
}
