/*
 * Draws a filled circle in the set colour, centred and sized by the smaller half of the view's
 * width or height. setColor and setSelected both redraw. A selected view adds a 2dp ring of the
 * same colour around the fill.
 */
package com.tellario.android.ui.widget.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Round colour swatch of the text colour palette; a selected swatch gets a ring around it.
 */
public class ColorView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mRingWidth;
    private int mColor;

    public ColorView(Context context) {
        this(context, null);
    }

    public ColorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mRingWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
    }

    public void setColor(int color) {
        mColor = color;
        invalidate();
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy);
        mPaint.setColor(mColor);
        // The style is reset on each draw because the selected branch leaves the paint in STROKE.
        mPaint.setStyle(Paint.Style.FILL);
        if (isSelected()) {
            canvas.drawCircle(cx, cy, radius - mRingWidth * 2, mPaint);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(mRingWidth);
            // The stroke is centred at radius - w/2, so the ring spans radius - w to radius and
            // touches the view's edge. That leaves a gap of w before the fill, which ends at
            // radius - 2w. Example: 48 px wide, w = 4 px: fill to 16, gap 16..20, ring 20..24.
            canvas.drawCircle(cx, cy, radius - mRingWidth / 2, mPaint);
        } else {
            canvas.drawCircle(cx, cy, radius - mRingWidth * 2, mPaint);
        }
    }
}
