/*
 * A view whose measured height is always the status bar height, while its width is the size from
 * the parent's width spec; it ignores the height spec.
 */
package com.selritra.color.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.selritra.color.app.Apps;

/**
 * 占位视图，高度为状态栏高度<br/>
 *
 */
public class StatusView extends View {

    private final int mBarSize;

    public StatusView(Context context) {
        this(context, null, 0);
    }

    public StatusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Read once at construction, so a later change in status bar height is not reflected.
        mBarSize = Apps.INSTANCE.getStatusBarHeight(getContext());
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The spec size is used regardless of mode, so under an unspecified width spec the width
        // may be 0.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = mBarSize;
        setMeasuredDimension(width, height);
    }

    public int getBarSize() {
        return mBarSize;
    }

}
