/*
 * Animates two translucent sine waves that fill the view from their curve down to the bottom edge
 * and scroll sideways at different speeds. onSizeChanged must run before the first onDraw, since
 * it allocates the arrays and fills mYPositions with one full sine period across the width. Each
 * onDraw rotates that table by each wave's offset through resetPositonY, then paints one vertical
 * line per column for each wave. It then advances and wraps both offsets and posts another
 * invalidate, so drawing repeats frame after frame.
 */
package com.tellario.android.ui.widget.water;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;
import android.view.View;

import com.tellario.android.utils.DensityUtils;
import com.selritra.color.app.Apps;

public class WaveView extends View {


    private int mTotalWidth, mTotalHeight;
    private float[] mYPositions;
    private float[] mResetOneYPositions;
    private float[] mResetTwoYPositions;
    private int mXOneOffset;
    private int mXTwoOffset;

    // 第一条波浪的颜色
    private static final int WAVE_PAINT_COLOR = 0x3356b8ca;
    // 第二条波浪的颜色
    private static final int WAVE_PAINT_TWO_COLOR = 0x336bbd7a;
    private final int mScreenWidth;
    // 波浪X轴速度
    private final int mXOffsetSpeedOne;

    private final int mXOffsetSpeedTwo;

    private static final int TRANSLATE_X_SPEED_ONE = 5;
    private static final int TRANSLATE_X_SPEED_TWO = 3;
    // 波浪振幅
    private final float mStretchFactorA;
    // 波浪Y轴位置
    private static final int OFFSET_Y = 0;

    private final Paint mWavePaint;
    private final DrawFilter mDrawFilter;

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScreenWidth = Apps.INSTANCE.getScreenWidth();
        // Per-frame pixel step of each wave, from the constants 5 and 3 run through
        // DensityUtils.dp2px; because the steps differ, the two waves drift apart.
        mXOffsetSpeedOne = DensityUtils.dp2px(getResources(), TRANSLATE_X_SPEED_ONE);
        mXOffsetSpeedTwo = DensityUtils.dp2px(getResources(), TRANSLATE_X_SPEED_TWO);
        // The amplitude is 6% of the screen width, for example 64.8 px on a 1080 px screen,
        // whatever the view's own height is.
        mStretchFactorA = mScreenWidth * 0.06f;
        mWavePaint = new Paint();
        // 去除画笔锯齿
        mWavePaint.setAntiAlias(true);
        // 设置风格为实线
        mWavePaint.setStyle(Paint.Style.FILL);
        // 设置画笔的颜色
        mWavePaint.setColor(WAVE_PAINT_COLOR);
        // Turns on anti-aliasing and bitmap filtering for every paint drawn on a canvas that has
        // this filter set.
        mDrawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
                | Paint.FILTER_BITMAP_FLAG);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int width;
        int height;
        // Without an exact size, the view takes the screen width and a tenth of it as its height,
        // for example 1080 by 108.
        if (widthMode != MeasureSpec.EXACTLY) {
            width = mScreenWidth;
        } else {
            width = widthSize;
        }
        if (heightMode != MeasureSpec.EXACTLY) {
            height = (int) (mScreenWidth * 0.1f);
        } else {
            height = heightSize;
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        canvas.setDrawFilter(mDrawFilter);

        resetPositonY();

        // Each column is drawn from the wave's top (mTotalHeight minus the sample minus the
        // amplitude) down to the bottom. Samples span -A to A, so the top runs from
        // mTotalHeight-2A at a crest to mTotalHeight at a trough. Wave two is drawn over wave one,
        // and both colors carry 0x33 alpha, so where they overlap they blend.
        for (int i = 0; i < mTotalWidth; i++) {

            mWavePaint.setColor(WAVE_PAINT_COLOR);
            canvas.drawLine(i, mTotalHeight - mResetOneYPositions[i] - mStretchFactorA, i, mTotalHeight, mWavePaint);

            mWavePaint.setColor(WAVE_PAINT_TWO_COLOR);
            canvas.drawLine(i, mTotalHeight - mResetTwoYPositions[i] - mStretchFactorA, i, mTotalHeight, mWavePaint);

        }
        // 改变两条波的偏移量
        mXOneOffset += mXOffsetSpeedOne;
        mXTwoOffset += mXOffsetSpeedTwo;

        // 如果已经移动到末尾
        if (mXOneOffset >= mTotalWidth) {
            mXOneOffset = 0;
        }

        if (mXTwoOffset > mTotalWidth) {
            mXTwoOffset = 0;
        }

        // 引发view重绘
        postInvalidate();
    }

    /**
     * 按当前偏移量拼接两条水波的Y轴坐标
     */
    private void resetPositonY() {

        // mXOneOffset代表当前第一条水波的偏移量
        int yOneInterval = mYPositions.length - mXOneOffset;
        // 使用System.arraycopy方式重新填充第一条波的数据
        // mResetOneYPositions数组目的是为了存储第一条水波拼接后控件Y轴坐标
        System.arraycopy(mYPositions, mXOneOffset, mResetOneYPositions, 0, yOneInterval);
        // Together the two copies rotate the table left. With width 400 and offset 5, entries
        // 5..399 land at 0..394 and entries 0..4 land at 395..399, so column i shows sample
        // (i+offset) mod width, and there is no visible seam because the period equals the width.
        System.arraycopy(mYPositions, 0, mResetOneYPositions, yOneInterval, mXOneOffset);

        int yTwoInterval = mYPositions.length - mXTwoOffset;
        System.arraycopy(mYPositions, mXTwoOffset, mResetTwoYPositions, 0,
                yTwoInterval);
        System.arraycopy(mYPositions, 0, mResetTwoYPositions, yTwoInterval, mXTwoOffset);

    }

    /**
     * 在控件大小发生改变时调用
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mTotalWidth = w;
        mTotalHeight = h;
        mXOneOffset = 0;
        mXTwoOffset = 0;
        mYPositions = new float[mTotalWidth];// 用于保存原始波纹的y值
        mResetOneYPositions = new float[mTotalWidth];// 用于保存波纹一的y值
        mResetTwoYPositions = new float[mTotalWidth];// 用于保存波纹二的y值
        // 将周期定为view总宽度
        float mCycleFactorW = (float) (2 * Math.PI / mTotalWidth);
        for (int i = 0; i < mTotalWidth; i++) {
            mYPositions[i] = (float) (OFFSET_Y + mStretchFactorA * Math.sin(mCycleFactorW * i));
        }
    }
}
