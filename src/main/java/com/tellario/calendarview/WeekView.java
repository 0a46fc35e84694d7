/*
 * Custom view that draws one row of week labels, one per column, taking texts, colours, font, size
 * and background from a WeekStyle. The style is read from attributes at construction or replaced
 * through applyStyle. Both paths call updateViewStyle, which copies the style into the shared
 * TextPaint and stores a vertical centring offset in its baselineShift field. onSizeChanged splits
 * the width into equal column cells. onDraw then walks those cells left to right, drawing each
 * label centred in its cell.
 */
package com.tellario.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class WeekView extends View {

    private WeekStyle mWeekStyle;

    /**
     * Reused for every label. updateViewStyle sets its typeface, size and baselineShift, and
     * onDraw sets its colour per column.
     */
    private TextPaint mTextPaint = new TextPaint();

    /**
     * Scratch rectangle reused on each draw and moved one cell to the right per column, so drawing
     * allocates no Rect.
     */
    private Rect mWeekBounds = new Rect();

    /**
     * Width of one column cell, recomputed by integer division in onSizeChanged.
     */
    private int mWeekWidth;

    private int mWeekHeight;

    public WeekView(Context context) {
        this(context, null);
    }

    public WeekView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.weekViewStyle);
    }

    public WeekView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initConstruct(context, attrs, defStyleAttr, 0);
    }

    public WeekView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initConstruct(context, attrs, defStyleAttr, defStyleRes);
    }

    private void initConstruct(Context context, @Nullable AttributeSet attrs,
                               int defStyleAttr, int defStyleRes) {
        mWeekStyle = WeekStyle.apply(context, attrs, defStyleAttr, defStyleRes);
        mTextPaint.setAntiAlias(true);
        updateViewStyle();
    }

    public void applyStyle(int styleId) {
        // Passing null attrs means only the values from styleId, applied on top of the current
        // style, change.
        mWeekStyle = mWeekStyle.applyStyle(null, styleId, 0);
        updateViewStyle();
        // Paint and background changed, so a redraw is requested. Cell sizes stay as last computed
        // in onSizeChanged.
        invalidate();
    }

    protected void updateViewStyle() {
        setBackground(mWeekStyle.getBackground());
        mTextPaint.setTypeface(mWeekStyle.getFont());
        mTextPaint.setTextSize(mWeekStyle.getTextSize());
        TextPaint textPaint = mTextPaint;
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Offset from a cell's vertical centre to the text baseline. Example: ascent -20 and
        // descent 5 give (25 / 2) - 5 = 7.5, rounded to 8. The glyph box then spans baseline-20 to
        // baseline+5, centred 7.5 above the baseline, so it sits on the cell centre.
        textPaint.baselineShift = Math.round((fm.descent - fm.ascent) / 2 - fm.descent);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int width;
        int height;

        // Only an exact width is honoured. AT_MOST and UNSPECIFIED both measure a width of 0.
        switch (widthMode) {
            case MeasureSpec.EXACTLY: {
                width = widthSize;
                break;
            }
            default: {
                width = 0;
                break;
            }
        }
        switch (heightMode) {
            case MeasureSpec.EXACTLY: {
                height = heightSize;
                break;
            }
            default: {
                // Any height mode other than EXACTLY, including AT_MOST, yields the value
                // Utils.dp2px returns for 32f, even if the parent's limit is smaller.
                height = Utils.dp2px(getResources(), 32f);
                break;
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Example: w = 1080 with 7 texts gives cells 154 wide. The 2 leftover pixels stay blank on
        // the right.
        mWeekWidth = w / getNumColumns();
        mWeekHeight = h;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int saved = canvas.save();
        String[] texts = getWeekTexts();
        int numColumns = getNumColumns();
        Rect weekBounds = mWeekBounds;
        weekBounds.set(0, 0, getWeekWidth(), getWeekHeight());
        for (int i = 0; i < numColumns; i++) {
            // Colour is chosen per column index through the style, so each weekday label can be
            // coloured differently.
            int[] state = mWeekStyle.getTextColorState(i);
            String text = texts[i];
            mTextPaint.setColor(getWeekStyle().getTextColor(state));
            // The x position subtracts half the measured text width from the cell centre, so each
            // label is centred horizontally. The y position adds the baseline offset from
            // updateViewStyle.
            canvas.drawText(text,
                    weekBounds.centerX() - mTextPaint.measureText(text) / 2,
                    weekBounds.centerY() + mTextPaint.baselineShift, mTextPaint);
            weekBounds.offset(getWeekWidth(), 0);
        }
        canvas.restoreToCount(saved);
    }

    public int getWeekWidth() {
        return mWeekWidth;
    }

    public int getWeekHeight() {
        return mWeekHeight;
    }

    public int getNumColumns() {
        // The column count comes from the style's text array, so changing the texts changes the
        // layout too.
        return getWeekTexts().length;
    }

    public String[] getWeekTexts() {
        return mWeekStyle.getTexts();
    }

    public WeekStyle getWeekStyle() {
        return mWeekStyle;
    }

}
