<<<<<<< HEAD:src/main/java/net/evtatec/widget/ratiolayout/RatioLayoutDelegate.java
package net.evtatec.widget.ratiolayout;

import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.lannovo.girldiary.R;

/**
 * Measures a view at a width:height ratio: the datum side keeps the size its parent offers and the
 * other side follows the ratio. A ratio with a side of 0 leaves the measure specs as they are.
=======
package com.selritra.color.ui.widget.ratio;

import android.view.View;

/**
 * 比率测量委托：按基准边的尺寸和内容比率算出另一边的测量规格<br/>
>>>>>>> color:src/main/java/com/selritra/color/ui/widget/ratio/RatioLayoutDelegate.java
 */
public final class RatioLayoutDelegate<TARGET extends View & RatioMeasureDelegate> {

    private final TARGET mTarget;
<<<<<<< HEAD:src/main/java/net/evtatec/widget/ratiolayout/RatioLayoutDelegate.java

    private RatioDatumMode mDatumMode = RatioDatumMode.DATUM_WIDTH;
    private float mWidthRatio;
    private float mHeightRatio;

    private int mWidthMeasureSpec;
    private int mHeightMeasureSpec;

    private RatioLayoutDelegate(TARGET target, AttributeSet attrs) {
        this.mTarget = target;
        TypedArray a = target.getContext().obtainStyledAttributes(attrs, R.styleable.RatioLayout);
        mDatumMode = RatioDatumMode.values()[a.getInt(R.styleable.RatioLayout_lrdvDatumRatio, 0)];
        mWidthRatio = a.getFloat(R.styleable.RatioLayout_lrdvWidthRatio, 0f);
        mHeightRatio = a.getFloat(R.styleable.RatioLayout_lrdvHeightRatio, 0f);
        a.recycle();
    }

    public static <TARGET extends View & RatioMeasureDelegate> RatioLayoutDelegate<TARGET> obtain(TARGET target, AttributeSet attrs) {
        return new RatioLayoutDelegate<>(target, attrs);
    }

=======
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
>>>>>>> color:src/main/java/com/selritra/color/ui/widget/ratio/RatioLayoutDelegate.java
    public void setRatio(RatioDatumMode datumMode, float widthRatio, float heightRatio) {
        mDatumMode = datumMode;
        mWidthRatio = widthRatio;
        mHeightRatio = heightRatio;
        mTarget.requestLayout();
    }

<<<<<<< HEAD:src/main/java/net/evtatec/widget/ratiolayout/RatioLayoutDelegate.java
    /** Works out the specs to measure with; read them back with getWidthMeasureSpec/getHeightMeasureSpec. */
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        mWidthMeasureSpec = widthMeasureSpec;
        mHeightMeasureSpec = heightMeasureSpec;
        if (mWidthRatio <= 0f || mHeightRatio <= 0f) {
            return;
        }
        if (mDatumMode == RatioDatumMode.DATUM_WIDTH) {
            int width = View.MeasureSpec.getSize(widthMeasureSpec);
            mWidthMeasureSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
            mHeightMeasureSpec = View.MeasureSpec.makeMeasureSpec(
                    Math.round(width * mHeightRatio / mWidthRatio), View.MeasureSpec.EXACTLY);
        } else {
            int height = View.MeasureSpec.getSize(heightMeasureSpec);
            mHeightMeasureSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
=======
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
>>>>>>> color:src/main/java/com/selritra/color/ui/widget/ratio/RatioLayoutDelegate.java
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
