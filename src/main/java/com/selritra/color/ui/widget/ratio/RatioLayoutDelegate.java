package com.selritra.color.ui.widget.ratio;

import android.view.View;

/**
 * 比率测量委托：按基准边的尺寸和内容比率算出另一边的测量规格<br/>
 */
public final class RatioLayoutDelegate<TARGET extends View & RatioMeasureDelegate> {

    private final TARGET mTarget;
    private RatioDatumMode mDatumMode;
    private float mWidthRatio;
    private float mHeightRatio;
    private int mWidthMeasureSpec;
    private int mHeightMeasureSpec;

    public RatioLayoutDelegate(TARGET target) {
        mTarget = target;
    }

    /**
     * 设置内容比率，并重新布局
     */
    public void setRatio(RatioDatumMode datumMode, float widthRatio, float heightRatio) {
        mDatumMode = datumMode;
        mWidthRatio = widthRatio;
        mHeightRatio = heightRatio;
        mTarget.requestLayout();
    }

    /**
     * 根据比率计算测量规格，没有比率时原样保留
     */
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        mWidthMeasureSpec = widthMeasureSpec;
        mHeightMeasureSpec = heightMeasureSpec;
        if (mDatumMode == null || mWidthRatio <= 0 || mHeightRatio <= 0) {
            return;
        }
        if (mDatumMode == RatioDatumMode.DATUM_WIDTH) {
            final int width = View.MeasureSpec.getSize(widthMeasureSpec);
            mHeightMeasureSpec = View.MeasureSpec.makeMeasureSpec(
                    Math.round(width * mHeightRatio / mWidthRatio), View.MeasureSpec.EXACTLY);
        } else {
            final int height = View.MeasureSpec.getSize(heightMeasureSpec);
            mWidthMeasureSpec = View.MeasureSpec.makeMeasureSpec(
                    Math.round(height * mWidthRatio / mHeightRatio), View.MeasureSpec.EXACTLY);
        }
    }

    public int getWidthMeasureSpec() {
        return mWidthMeasureSpec;
    }

    public int getHeightMeasureSpec() {
        return mHeightMeasureSpec;
    }
}
