/*
 * Shows a horizontal row of tappable action items that drop into place with a staggered bounce and
 * rise back out on close. Each item is inflated from one item layout or passed in, bottom-aligned,
 * spaced by a left margin, given this layout as its click listener, and started shifted up by
 * mTotalTranslationY. open and close animate the translationY of every tracked item, and mShowing
 * makes a repeated call do nothing. A click plays a scale pulse on the item and reports its index
 * in mItemViews to the registered listener.
 */
package com.tellario.android.ui.widget.nimbleaction;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannovo.girldiary.R;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;

import java.util.ArrayList;
import java.util.List;

public class NimbleActionsLayout extends LinearLayout implements
        View.OnClickListener {
    /**
     * Items in the order they were added; this list, not the child order, gives the index passed
     * to listeners and the set of views that open and close move.
     */
    private List<View> mItemViews;
    /**
     * Used as the left margin between items; 5 dp unless android:dividerHeight sets it.
     */
    private int mDividerHeight;
    /**
     * Top margin given to an item's text view; 3 dp unless android:verticalSpacing sets it.
     */
    private int mVerticalSpacing;
    private LayoutInflater mLayoutInflater;
    private OnItemClickListener mOnItemClickListener;
    private boolean mShowing;
    /**
     * How far above their resting place items sit while closed: 1.5 times diary_title_height, so a
     * 48 px dimension gives 72 px.
     */
    private float mTotalTranslationY;

    public static final long DEFAULT_START_DELAY_OFFSET = 80;

    private static final String LOG_TAG = NimbleActionsLayout.class
            .getSimpleName() + ":";
    private static final boolean DEBUG = true;

    public NimbleActionsLayout(Context context) {
        this(context, null);
    }

    public NimbleActionsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mItemViews = new ArrayList<View>();

        super.setOrientation(LinearLayout.HORIZONTAL);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        mDividerHeight = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 5.0f, dm);
        mVerticalSpacing = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 3.0f, dm);
        mTotalTranslationY = getResources().getDimensionPixelSize(
                R.dimen.diary_title_height) * 1.5f;
        mLayoutInflater = LayoutInflater.from(context);
        // Attribute values replace the dp defaults only when present; recycle hands the TypedArray
        // back after reading.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs,
                    R.styleable.NimbleActionsLayout);
            mDividerHeight = a
                    .getDimensionPixelSize(
                            R.styleable.NimbleActionsLayout_android_dividerHeight,
                            mDividerHeight);
            mVerticalSpacing = a
                    .getDimensionPixelSize(
                            R.styleable.NimbleActionsLayout_android_verticalSpacing,
                            mVerticalSpacing);
            a.recycle();

        }

        // The row begins with these four icon-and-label items in this order, so their positions
        // are 0 to 3.
        addItem(R.mipmap.create_diary_top, R.string.layer_top);
        addItem(R.mipmap.create_diary_up, R.string.layer_up);
        addItem(R.mipmap.create_diary_down, R.string.layer_down);
        addItem(R.mipmap.create_diary_bottom, R.string.layer_bottom);
    }

    @Override
    public void onClick(View v) {
        // indexOf gives -1 for a view no longer in mItemViews, for example after release has
        // cleared the list while the views stay attached.
        int position = mItemViews.indexOf(v);
        playClickAnimation(v);
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(v, position);
        }
    }

    /**
     * 通过custom view添加item
     */
    public NimbleActionsLayout addItem(View itemView) {
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // Only items after the first get the gap, so the row has no leading margin.
        if (mItemViews.size() > 0) {
            params.leftMargin = mDividerHeight;
        }
        // Bottom gravity lines up items of different heights along the bottom edge of the row.
        params.gravity = Gravity.BOTTOM;
        super.addView(itemView, params);
        itemView.setOnClickListener(this);
        // New items start in the closed position, so an item added while open stays raised until
        // the next close and open.
        ViewHelper.setTranslationY(itemView, -mTotalTranslationY);
        mItemViews.add(itemView);
        return this;
    }

    /**
     * 通过图像资源添加item
     */
    public NimbleActionsLayout addItem(int icon) {
        // Inflated with no parent; addItem(View) supplies the LinearLayout params.
        View itemView = mLayoutInflater.inflate(
                R.layout.layout_nimble_action_item, null);
        ((ImageView) itemView.findViewById(R.id.icon)).setImageResource(icon);
        return addItem(itemView);
    }

    /**
     * 通过Drawable添加item
     */
    public NimbleActionsLayout addItem(Drawable icon) {
        View itemView = mLayoutInflater.inflate(
                R.layout.layout_nimble_action_item, null);
        ((ImageView) itemView.findViewById(R.id.icon))
                .setImageDrawable(icon);
        return addItem(itemView);
    }

    /**
     * 通过Bitmap添加item
     */
    public NimbleActionsLayout addItem(Bitmap icon) {
        View itemView = mLayoutInflater.inflate(
                R.layout.layout_nimble_action_item, null);
        ((ImageView) itemView.findViewById(R.id.icon)).setImageBitmap(icon);
        return addItem(itemView);
    }

    /**
     * 通过icon的uri添加item
     */
    public NimbleActionsLayout addItem(Uri icon) {
        View itemView = mLayoutInflater.inflate(
                R.layout.layout_nimble_action_item, null);
        ((ImageView) itemView.findViewById(R.id.icon)).setImageURI(icon);
        return addItem(itemView);
    }

    /**
     * 添加带文字的item.
     */
    public NimbleActionsLayout addItem(int icon, int text) {
        View itemView = mLayoutInflater.inflate(
                R.layout.layout_nimble_action_item, null);
        ImageView iconView = (ImageView) itemView.findViewById(R.id.icon);
        TextView textView = (TextView) itemView.findViewById(R.id.text);
        // The cast requires the text view's parent in the item layout to be a LinearLayout; the
        // icon-only overloads never touch the text view, so only this overload makes it visible.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) textView
                .getLayoutParams();
        params.topMargin = mVerticalSpacing;
        textView.setVisibility(View.VISIBLE);
        textView.setText(text);
        iconView.setImageResource(icon);
        return addItem(itemView);

    }

    public void open() {

        if (isShowing()) {
            return;
        }
        // Each item starts DEFAULT_START_DELAY_OFFSET after the previous one, so four items begin
        // at 0, 80, 160 and 240 ms.
        long delay = 0;
        AnimatorSet animatorSet = new AnimatorSet();
        for (View itemView : mItemViews) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(itemView,
                    "translationY", -0);
            animator.setInterpolator(new BounceInterpolator());
            animator.setStartDelay(delay);
            animatorSet.play(animator);
            delay += DEFAULT_START_DELAY_OFFSET;
        }
        // The set's duration applies to each child: four items run 400 ms each, so the last one
        // finishes at 640 ms.
        animatorSet.setDuration(100 * mItemViews.size());
        animatorSet.start();
        // The flag flips when the animation starts, not when it ends, so close can be called at
        // once and reverses from the current positions.
        mShowing = true;
    }

    public void close() {
        if (!isShowing()) {
            return;
        }

        long delay = 0;
        AnimatorSet animatorSet = new AnimatorSet();
        for (View itemView : mItemViews) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(itemView,
                    "translationY", -mTotalTranslationY);
            animator.setInterpolator(new LinearInterpolator());
            animator.setStartDelay(delay);
            animatorSet.play(animator);
            delay += DEFAULT_START_DELAY_OFFSET;
        }
        animatorSet.setDuration(100 * mItemViews.size());
        animatorSet.start();
        mShowing = false;
    }

    public boolean isShowing() {
        return mShowing;
    }

    private void playClickAnimation(View itemView) {
        AnimatorSet animatorSet = new AnimatorSet();
        // Both axes use the same keyframes: over 300 ms the item jumps to 130 percent, settles to
        // 100, rises to 110 and ends at 100.
        animatorSet.play(ObjectAnimator.ofFloat(itemView, "scaleX", 1.3f,
                1.0f, 1.1f, 1.0f));
        animatorSet.play(ObjectAnimator.ofFloat(itemView, "scaleY", 1.3f,
                1.0f, 1.1f, 1.0f));
        animatorSet.setDuration(300);
        animatorSet.setInterpolator(new BounceInterpolator());
        animatorSet.start();
    }

    public interface OnItemClickListener {
        /**
         * Callback when clicked the item in {@link NimbleActionsLayout}
         */
        public void onItemClick(View v, int position);
    }

    public void setOnItemClickListener(
            OnItemClickListener nimbleActionItemClickListener) {
        mOnItemClickListener = nimbleActionItemClickListener;
    }

    /**
     * Only empties the tracking list; the views stay as children with this layout as their click
     * listener, so later clicks report position -1 and open and close move nothing.
     */
    public void release() {
        if (mItemViews != null) {
            mItemViews.clear();
        }
    }
}
