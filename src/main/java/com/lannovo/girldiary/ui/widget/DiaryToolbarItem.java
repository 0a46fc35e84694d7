/*
 * Builds a toolbar entry with an icon above a text label and animates it between two states.
 * Selecting grows the icon and shifts it down while the label fades out, and unselecting reverses
 * both. A private flag, not the View's own selected state, records which state the item is in. The
 * public setSelected and setSelectedOnce both go through the two private animation methods, which
 * do nothing when the flag already matches. The icon size and its layout params are computed at
 * the first construction and reused by every later item.
 */
package com.lannovo.girldiary.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannovo.girldiary.R;
import com.lannovo.girldiary.utils.DensityUtil;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.PropertyValuesHolder;
import com.nineoldandroids.view.ViewHelper;

public class DiaryToolbarItem extends LinearLayout {
    private ImageView mIndicatorIcon;
    private TextView mIndicatorName;
    /**
     * Tracks the animated state. super.setSelected is never called, so the View's own selected
     * state and its drawable states don't follow this flag.
     */
    private boolean isSelected;

    /**
     * Icon side length in pixels: 30 dp converted once, on the first init, and kept for all items.
     * At a density of 2 it is 60 px.
     */
    private static int mNormalHeight;
    /**
     * These holders feed the icon animation on this item. Each run replaces them with new holders
     * carrying its start and end values before building the animator.
     */
    private PropertyValuesHolder[] mHolders = new PropertyValuesHolder[]{
            PropertyValuesHolder.ofFloat("scaleX", 1f, 1f),
            PropertyValuesHolder.ofFloat("scaleY", 1f, 1f),
            PropertyValuesHolder.ofFloat("translationY", 0f, 0)
    };
    private static LayoutParams mImgParams;
    /**
     * Length in milliseconds of every icon and label animation, and also the delay that
     * setSelectedOnce waits.
     */
    private static final int FAST_ANIM_DURATION = 100;

    public DiaryToolbarItem(Context context) {
        super(context);
        init();
    }

    public DiaryToolbarItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setGravity(Gravity.CENTER_HORIZONTAL);
        setOrientation(VERTICAL);
        if (mNormalHeight == 0) {
            mNormalHeight = DensityUtil.dip2px(getContext(), 30f);
        }
        if (mImgParams == null) {
            mImgParams = new LayoutParams(mNormalHeight, mNormalHeight);
            mImgParams.topMargin = DensityUtil.dip2px(getContext(), 3f);
        }
        mIndicatorIcon = new ImageView(getContext());
        mIndicatorIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        addView(mIndicatorIcon, mImgParams);

        // The pivot sits at the horizontal centre and the top edge, so the 1.4x scale widens the
        // icon evenly on both sides and grows it downward only.
        ViewHelper.setPivotX(mIndicatorIcon, mImgParams.width / 2);
        ViewHelper.setPivotY(mIndicatorIcon, 0f);

        mIndicatorName = new TextView(getContext());
        mIndicatorName.setGravity(Gravity.CENTER);
        mIndicatorName.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_small));
        mIndicatorName.setTextColor(getResources().getColor(R.color.tool_bar_text_color));
        addView(mIndicatorName);
    }

    private void setSelected() {
        if (!isSelected) {
            isSelected = true;
            // Scales from 1 to 1.4 and moves down by a tenth of the icon height. With 60 px that
            // gives an 84 px icon shifted 6 px.
            mHolders = new PropertyValuesHolder[]{
                    PropertyValuesHolder.ofFloat("scaleX", 1f, 1.4f),
                    PropertyValuesHolder.ofFloat("scaleY", 1f, 1.4f),
                    PropertyValuesHolder.ofFloat("translationY", 0f, mNormalHeight * 0.1f)
            };

            ObjectAnimator oa = ObjectAnimator.ofPropertyValuesHolder(mIndicatorIcon, mHolders).setDuration(FAST_ANIM_DURATION);
            oa.setInterpolator(new AccelerateDecelerateInterpolator());
            oa.start();
            ObjectAnimator.ofFloat(mIndicatorName, "alpha", 1, 0).setDuration(FAST_ANIM_DURATION).start();
        }
    }

    /**
     * Reverses setSelected: the icon shrinks back to scale 1 with no offset and the label fades
     * in. It does nothing when the item is not selected, so each run starts from where the
     * previous run ended.
     */
    private void setUnselected() {
        if (isSelected) {
            isSelected = false;
            mHolders = new PropertyValuesHolder[]{
                    PropertyValuesHolder.ofFloat("scaleX", 1.4f, 1f),
                    PropertyValuesHolder.ofFloat("scaleY", 1.4f, 1f),
                    PropertyValuesHolder.ofFloat("translationY", mNormalHeight * 0.1f, 0f)
            };
            ObjectAnimator oa = ObjectAnimator.ofPropertyValuesHolder(mIndicatorIcon, mHolders).setDuration(FAST_ANIM_DURATION);
            oa.setInterpolator(new AccelerateDecelerateInterpolator());
            oa.start();
            ObjectAnimator.ofFloat(mIndicatorName, "alpha", 0, 1).setDuration(FAST_ANIM_DURATION).start();
        }
    }

    public void setIndicatorIcon(int resId) {
        if (mIndicatorIcon != null) {
            mIndicatorIcon.setImageResource(resId);
        }
    }

    public void setIndicatorName(int txtId) {
        if (mIndicatorName != null) {
            mIndicatorName.setText(txtId);
        }
    }

    @Override
    public void setSelected(boolean selected) {
        if (selected) {
            setSelected();
        } else {
            setUnselected();
        }

    }

    /**
     * Plays a select-then-unselect pulse. The unselect is posted after the animation length, so it
     * begins as the grow ends. If the item was already selected, only the unselect animates and
     * the item ends unselected.
     */
    public void setSelectedOnce() {
        setSelected();
        mIndicatorIcon.postDelayed(new Runnable() {
            @Override
            public void run() {
                setUnselected();
            }
        }, FAST_ANIM_DURATION);
    }

    @Override
    public boolean isSelected() {
        return isSelected;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (mIndicatorIcon != null) {
            mIndicatorIcon.setEnabled(enabled);
        }
    }
}
