/*
 * Builds, in code alone, a horizontal card with padding and a white background with rounded
 * corners. It holds an indeterminate ProgressBar followed by a TextView that starts as
 * "Loading...". Every size is given in dp and converted to pixels with the display metrics read in
 * the constructor. The public setters simply forward to the two child views.
 */
package com.tellario.authorization.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * <p>说明：加载进度样式</p>
 * <p>类名：{@link LoadingLayout}</p>
 *
 */
class LoadingLayout extends LinearLayout {

    private static final String LOG_TAG = "LoadingLayout:";

    private DisplayMetrics mDisplayMetrics;

    private ProgressBar mProgressBar;
    private TextView mTextView;

    /**
     * 构造子(默认第一个构造子)
     *
     * @param context 上下文
     */
    public LoadingLayout(Context context) {
        // Passes null attributes, so every setting below comes from code and none from XML.
        this(context, null);
    }

    /**
     * 构造子(默认第一个构造子也会调用到这里)
     *
     * @param context 上下文
     * @param attrs   AttributeSet
     */
    public LoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // These metrics are kept so initializeView can convert its dp margin as well.
        mDisplayMetrics = getResources().getDisplayMetrics();

        // 设置属性
        setOrientation(LinearLayout.HORIZONTAL);

        // The params are of FrameLayout type because LoadingDialog places this view in a
        // FrameLayout. The card spans the full width and wraps its height.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);

        // The spinner and the text are centred vertically within the row.
        setGravity(Gravity.CENTER_VERTICAL);

        // 15 dp becomes pixels at the screen density; at density 2.0 that is 30 px of padding on
        // each side.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, mDisplayMetrics);
        setPadding(padding, padding, padding, padding);

        // 背景
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(Color.WHITE);
        // A 5 dp corner radius, converted the same way, so it is 15 px at density 3.0.
        gradientDrawable.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, mDisplayMetrics));
        setBackgroundDrawable(gradientDrawable);

        initializeView();
    }

    /**
     * 初始化View
     */
    private void initializeView() {
        // The TextView is created first but added after the ProgressBar, so the spinner sits on
        // the left and the text on the right.
        mTextView = new TextView(getContext());

        mProgressBar = new ProgressBar(getContext());
        addView(mProgressBar);

        // This default text stays until setText is called.
        mTextView.setText("Loading...");
        LinearLayout.LayoutParams textViewLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // A 20 dp left margin separates the text from the spinner, for example 60 px at density
        // 3.0.
        textViewLayoutParams.leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, mDisplayMetrics);
        addView(mTextView, textViewLayoutParams);
    }

    /**
     * LoadingLayout内容
     *
     * @param charSequence 文字
     */
    public void setText(CharSequence charSequence) {
        mTextView.setText(charSequence);
    }

    /**
     * LoadingLayout内容
     *
     * @param resId 文字
     */
    public void setText(int resId) {
        mTextView.setText(resId);
    }

    /**
     * 设置图标
     *
     * @param d 图标
     */
    public void setIndeterminateDrawable(Drawable d) {
        // Replaces the spinner's animated drawable. The ProgressBar itself stays in place.
        mProgressBar.setIndeterminateDrawable(d);
    }
}
