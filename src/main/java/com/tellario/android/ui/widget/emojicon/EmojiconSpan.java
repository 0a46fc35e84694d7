/*
 * Draws one image resource in place of a run of text. getDrawable loads the drawable once, on
 * first use. It scales it to mSize pixels high with its aspect ratio kept, and offsets its bounds
 * by mTop. draw then shifts the canvas so the image sits centred between the line's top and
 * bottom.
 */
package com.tellario.android.ui.widget.emojicon;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;

import androidx.core.content.ContextCompat;

/**
 * One emoji image drawn in place of its characters, size x size pixels, centred on a line of
 * textSize pixels.
 */
class EmojiconSpan extends DynamicDrawableSpan {

    private final Context mContext;
    private final int mResourceId;
    private final int mSize;
    private final int mTextSize;
    private int mHeight;
    private int mWidth;
    private int mTop;
    private Drawable mDrawable;

    EmojiconSpan(Context context, int resourceId, int size, int textSize) {
        super(DynamicDrawableSpan.ALIGN_BASELINE);
        mContext = context;
        mResourceId = resourceId;
        mWidth = mHeight = mSize = size;
        mTextSize = textSize;
    }

    @Override
    public Drawable getDrawable() {
        if (mDrawable == null) {
            mDrawable = ContextCompat.getDrawable(mContext, mResourceId);
            mHeight = mSize;
            // Math.max guards against an intrinsic height of 0 or -1. Example: size 48 and a 64x32
            // drawable give a width of 48*64/32 = 96.
            mWidth = mHeight * mDrawable.getIntrinsicWidth() / Math.max(1, mDrawable.getIntrinsicHeight());
            mTop = (mTextSize - mHeight) / 2;
            mDrawable.setBounds(0, mTop, mWidth, mTop + mHeight);
        }
        return mDrawable;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        canvas.save();
        // Baseline alignment, moved up so that the image is centred on the text's height.
        int transY = bottom - drawable.getBounds().bottom;
        if (mVerticalAlignment == ALIGN_BASELINE) {
            // Example: top 0, bottom 70, height 48 and mTop 6 give transY 35 - 24 - 6 = 5, so the
            // bounds land at 11..59, centred on 35.
            transY = top + ((bottom - top) / 2) - ((drawable.getBounds().bottom - drawable.getBounds().top) / 2) - mTop;
        }
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
