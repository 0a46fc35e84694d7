/*
 * Image view that shows a fixed unchecked icon while its number is zero or below, and otherwise a
 * drawn badge: a filled circle with the number centred in white. The badge is an inner drawable
 * that reads the view's current number on every draw. It borrows the unchecked icon's intrinsic
 * size, so both states lay out at the same size.
 */
package com.tellario.android.ui.widget.book;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.tellario.android.component.Res;
import com.tellario.android.utils.DensityUtils;
import com.lannovo.girldiary.R;

public class CheckedView extends AppCompatImageView {
    private int mCheckedNumber = 0;

    private final Drawable mUncheckedDrawable;
    private final CheckedDrawable mCheckedDrawable;

    public CheckedView(Context context, AttributeSet attrs, int defStyleAttr) {
        // Neither drawable is set here; until setCheckedNumber is first called, the view shows
        // only what its inflated attributes give it.
        super(context, attrs, defStyleAttr);
        mUncheckedDrawable = Res.INSTANCE.getDrawable(R.mipmap.color_diary_unselect_icon);
        mCheckedDrawable = new CheckedDrawable(getResources());
    }

    public CheckedView(Context context) {
        this(context, null);
    }

    public CheckedView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setCheckedNumber(int checkedNumber) {
        mCheckedNumber = checkedNumber;
        setImageDrawable(isChecked() ? mCheckedDrawable : mUncheckedDrawable);
        // The same drawable set again does not redraw, so a new number needs its own invalidate.
        invalidate();
    }

    public boolean isChecked() {
        return mCheckedNumber > 0;
    }

    private final class CheckedDrawable extends Drawable {
        private final Paint mPaint;
        private final TextPaint mTextPaint;

        private CheckedDrawable(Resources resources) {
            mPaint = new Paint();
            mPaint.setAntiAlias(true);
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(0xFF69D9B4);

            mTextPaint = new TextPaint();
            mTextPaint.setAntiAlias(true);
            mTextPaint.setColor(0xFFFFFFFF);
            mTextPaint.setTextSize(DensityUtils.sp2px(resources, 14));
            Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
            // Stores how far the baseline sits below the vertical centre so that the glyph box is
            // centred; draw adds it by hand. With ascent -13 and descent 3, the shift is 16 / 2 -
            // 3 = 5, so the text spans from centre - 8 to centre + 8.
            mTextPaint.baselineShift = Math.round((fontMetrics.descent - fontMetrics.ascent) / 2f - fontMetrics.descent);
        }

        @Override
        public void draw(@NonNull Canvas canvas) {
            Rect bounds = getBounds();
            // The circle fits the shorter side, so non-square bounds still give a round badge.
            float radius = Math.min(bounds.width(), bounds.height()) / 2f;
            canvas.drawCircle(bounds.centerX(), bounds.centerY(), radius, mPaint);

            String text = String.valueOf(mCheckedNumber);
            // Half the measured text width is subtracted so numbers of any digit count stay
            // horizontally centred.
            canvas.drawText(text, bounds.centerX() - (mTextPaint.measureText(text) / 2),
                    bounds.centerY() + mTextPaint.baselineShift, mTextPaint);
        }

        @Override
        public void setAlpha(int alpha) {
            mPaint.setAlpha(alpha);
            mTextPaint.setAlpha(alpha);
            invalidateSelf();
        }

        @Override
        public void setColorFilter(@Nullable ColorFilter colorFilter) {
            mPaint.setColorFilter(colorFilter);
            mTextPaint.setColorFilter(colorFilter);
            invalidateSelf();
        }

        @Override
        public int getOpacity() {
            // Translucent because the corners outside the circle stay transparent.
            return PixelFormat.TRANSLUCENT;
        }

        @Override
        public int getIntrinsicWidth() {
            return mUncheckedDrawable.getIntrinsicWidth();
        }

        @Override
        public int getIntrinsicHeight() {
            return mUncheckedDrawable.getIntrinsicHeight();
        }
    }
}
