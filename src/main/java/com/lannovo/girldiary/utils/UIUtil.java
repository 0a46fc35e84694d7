/*
 * Clears an ImageView's or View's image and background by setting resource 0. Also puts drawables,
 * loaded from resource ids, on the four sides of a TextView.
 */
package com.lannovo.girldiary.utils;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovo.girldiary.AppApplication;

public final class UIUtil {

    private UIUtil() {
    }

    /**
     * 释放ImageView对图片引用
     */
    public static void releaseImageViewSrcResouce(ImageView iv) {
        if (iv != null) {
            // 0 is not a valid resource id, so this leaves the view with no image and drops its
            // reference to the old drawable.
            iv.setImageResource(0);
        }
    }

    /**
     * 释放ImageView对图片及背景图片引用
     */
    public static void releaseImageViewResouce(ImageView iv) {
        releaseImageViewSrcResouce(iv);
        releaseViewBgResouce(iv);
    }

    /**
     * 释放View对背景图片引用
     */
    public static void releaseViewBgResouce(View view) {
        if (view != null) {
            view.setBackgroundResource(0);
        }
    }

    /**
     * 设置TextView的Drawable方法
     */
    public static void setTextViewDrawable(TextView tv, int leftResId, int topResId, int rightResId, int bottomResId) {
        final Drawable leftDrawable;
        final Drawable rightDrawable;
        final Drawable topDrawable;
        final Drawable bottomDrawable;
        // A resource id of 0 means no drawable on that side; the null is passed on and clears that
        // side.
        if (leftResId != 0) {
            leftDrawable = AppApplication.getInstance().getResources().getDrawable(leftResId);
            // setCompoundDrawables draws each drawable inside the bounds it already has. Without
            // this setBounds to its minimum size, the icon would have zero size and not appear.
            leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
        } else {
            leftDrawable = null;
        }
        if (rightResId != 0) {
            rightDrawable = AppApplication.getInstance().getResources().getDrawable(rightResId);
            rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
        } else {
            rightDrawable = null;
        }
        if (topResId != 0) {
            topDrawable = AppApplication.getInstance().getResources().getDrawable(topResId);
            topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());
        } else {
            topDrawable = null;
        }
        if (bottomResId != 0) {
            bottomDrawable = AppApplication.getInstance().getResources().getDrawable(bottomResId);
            bottomDrawable.setBounds(0, 0, bottomDrawable.getMinimumWidth(), bottomDrawable.getMinimumHeight());
        } else {
            bottomDrawable = null;
        }
        // tv must not be null. All four sides are replaced together, so a 0 id also removes any
        // drawable already on that side.
        tv.setCompoundDrawables(leftDrawable, topDrawable, rightDrawable, bottomDrawable);
    }
}
