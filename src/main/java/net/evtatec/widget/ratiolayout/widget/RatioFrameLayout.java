/*
 * Routes a FrameLayout's measuring through a RatioLayoutDelegate. The delegate reads the ratio
 * attributes once, at construction. On each measure pass the parent's specs go to the delegate,
 * and the frame measures itself and its children with the specs it returns. setRatio forwards to
 * the delegate, which triggers a new layout.
 */
package net.evtatec.widget.ratiolayout.widget;

import android.content.Context;
import android.util.AttributeSet;

import android.widget.FrameLayout;

import net.evtatec.widget.ratiolayout.RatioDatumMode;
import net.evtatec.widget.ratiolayout.RatioLayoutDelegate;
import net.evtatec.widget.ratiolayout.RatioMeasureDelegate;

/**
 * A FrameLayout measured at the ratio given by the lrdv* attributes or by setRatio.
 */
public class RatioFrameLayout extends FrameLayout implements RatioMeasureDelegate {

    private final RatioLayoutDelegate<RatioFrameLayout> mRatioLayoutDelegate;

    public RatioFrameLayout(Context context) {
        // With null attrs, the styled attributes fall back to their defaults, so no ratio applies
        // until setRatio is called.
        this(context, null);
    }

    public RatioFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatioFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // This runs after super() because the delegate reads the view's context to get its
        // attributes.
        mRatioLayoutDelegate = RatioLayoutDelegate.obtain(this, attrs);
    }

    @Override
    public void setRatio(RatioDatumMode datumMode, float widthRatio, float heightRatio) {
        mRatioLayoutDelegate.setRatio(datumMode, widthRatio, heightRatio);
    }

    @Override
    public void setDelegateMeasuredDimension(int width, int height) {
        // Makes the protected setMeasuredDimension reachable through the delegate interface.
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        mRatioLayoutDelegate.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Children are measured inside the box sized by the delegate's specs, not the parent's.
        super.onMeasure(mRatioLayoutDelegate.getWidthMeasureSpec(), mRatioLayoutDelegate.getHeightMeasureSpec());
    }
}
