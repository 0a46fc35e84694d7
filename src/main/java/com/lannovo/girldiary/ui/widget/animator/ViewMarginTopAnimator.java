/*
 * Animates a view's top margin from its value at construction to a target value, writing each
 * interpolated margin into the layout params and requesting layout every frame; start() hands the
 * animation to the target view itself.
 */
package com.lannovo.girldiary.ui.widget.animator;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.RelativeLayout;

public class ViewMarginTopAnimator extends Animation {

    private final View mTarget;

    private final int mToValue;
    private final int mMarginTop;

    public static ViewMarginTopAnimator ofInt(View target, int values) {

        return new ViewMarginTopAnimator(target, values);
    }

    protected ViewMarginTopAnimator(View target, int values) {
        mTarget = target;

        mToValue = values;

        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mTarget.getLayoutParams();
        mMarginTop = params.topMargin;

    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation transformation) {
        // Time 0 gives the starting margin and time 1 the target; e.g. start 100, target 0, time
        // 0.25 gives 0 + 100 × 0.75 = 75.
        int value = (int) (mToValue - (mToValue - mMarginTop) * (1 - interpolatedTime));
        onMarginChanged(value);

    }

    @Override
    public void start() {
        mTarget.startAnimation(this);
    }

    private void onMarginChanged(int value) {
        // The target must sit in a RelativeLayout, or this cast throws.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mTarget.getLayoutParams();
        lp.topMargin = value;

        mTarget.requestLayout();

    }

    public void superStart() {
        super.start();
    }
}
