/*
 * Banner whose size is computed by a RatioLayoutDelegate built from the XML attributes. In
 * onMeasure the delegate first works out width and height specs from the ratio, and the banner is
 * then measured with those specs. setRatio forwards to the delegate.
 */
package com.tellario.android.ui.widget.ratiolayout;

import android.content.Context;
import android.util.AttributeSet;

import com.youth.banner.Banner;

import net.evtatec.widget.ratiolayout.RatioDatumMode;
import net.evtatec.widget.ratiolayout.RatioLayoutDelegate;
import net.evtatec.widget.ratiolayout.RatioMeasureDelegate;

/**
 * The banner of the home and discovery screens.
 */
@SuppressWarnings("rawtypes")
public class RatioBanner extends Banner implements RatioMeasureDelegate {

    private final RatioLayoutDelegate<RatioBanner> mRatioLayoutDelegate;

    public RatioBanner(Context context) {
        this(context, null);
    }

    public RatioBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatioBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mRatioLayoutDelegate = RatioLayoutDelegate.obtain(this, attrs);
    }

    @Override
    public void setRatio(RatioDatumMode datumMode, float widthRatio, float heightRatio) {
        mRatioLayoutDelegate.setRatio(datumMode, widthRatio, heightRatio);
    }

    @Override
    public void setDelegateMeasuredDimension(int width, int height) {
        // setMeasuredDimension is protected, so this is how the delegate sets this view's measured
        // size.
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The delegate must measure first; the specs read on the next line come from this call.
        mRatioLayoutDelegate.onMeasure(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(mRatioLayoutDelegate.getWidthMeasureSpec(), mRatioLayoutDelegate.getHeightMeasureSpec());
    }
}
