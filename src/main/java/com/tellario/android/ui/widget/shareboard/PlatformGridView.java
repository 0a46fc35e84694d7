/*
 * Makes a GridView measure to the full height of all its rows instead of a height bounded by its
 * parent.
 */
package com.tellario.android.ui.widget.shareboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class PlatformGridView extends GridView {

    public PlatformGridView(Context context) {
        super(context);
    }

    public PlatformGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlatformGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PlatformGridView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size the MeasureSpec size bits can hold. With
        // AT_MOST, GridView sums every row up to that limit.
        int newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, newHeightMeasureSpec);
    }
}
