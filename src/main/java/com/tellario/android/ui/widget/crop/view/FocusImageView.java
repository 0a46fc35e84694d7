/*
 * Draws a frame over the whole view after the image is drawn. By default the frame is a dashed
 * rectangle from DottedRectDrawer; otherwise it is a solid stroke with faint outlines GAP pixels
 * inside and outside it. setDrawTick switches the solid stroke from blue to red, drops the
 * outlines and redraws, while drawDashRect picks the style. The paints and the drawer are built
 * lazily on the first draw.
 */
package com.tellario.android.ui.widget.crop.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.zenbevia.cropimage.crop.view.RecycledSafeImageView;
import android.view.View;

import com.tellario.android.ui.widget.crop.helper.DottedRectDrawer;

/**
 * 圖像的焦點框
 */
public class FocusImageView extends RecycledSafeImageView {


    /**
     * Distance in pixels between the main stroke and each faint outline.
     */
    final float GAP = 2.5f;
    private Paint focusPaint;
    private DottedRectDrawer dottedRectDrawer;
    private Paint outglowPaint;
    private int COLOR_IN_LINE;
    private int COLOR_TICK;
    private int COLOR_OUT_GLOW;
    private boolean drawTick = false;

    private boolean drawDashRect = true;

    public FocusImageView(Context context) {
        super(context);
        init();
    }

    public FocusImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FocusImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        this.COLOR_IN_LINE = 0xFF0000FF; // blue
        this.COLOR_TICK = 0xFFFF0000; // red

        // Black at low alpha, so the outlines read as a soft shadow around the stroke.
        this.COLOR_OUT_GLOW = Color.parseColor("#20000000");

    }

    private void initPaint() {
        // Runs on every draw but builds the paints and the drawer only once.
        if (focusPaint != null) {
            return;
        }

        focusPaint = new Paint();
        focusPaint.setColor(COLOR_IN_LINE);
        focusPaint.setStrokeWidth(5);
        focusPaint.setStyle(Paint.Style.STROKE);
        focusPaint.setAntiAlias(true);

        outglowPaint = new Paint();
        outglowPaint.setColor(COLOR_OUT_GLOW);
        outglowPaint.setStrokeWidth(1);
        outglowPaint.setStyle(Paint.Style.STROKE);
        outglowPaint.setAntiAlias(true);

        dottedRectDrawer = new DottedRectDrawer();
    }

    private void onDrawForDashedLine(Canvas canvas, RectF current) {

        dottedRectDrawer.draw(canvas, current);

    }

    private void onDrawForLine(Canvas canvas, RectF current) {
        canvas.drawRect(current, focusPaint);
        if (!drawTick) {
            // Inner outline, inset by GAP: a 100 by 50 view gives (2.5, 2.5) to (97.5, 47.5).
            canvas.drawRect(current.left + GAP,
                    current.top + GAP,
                    current.right - GAP,
                    current.bottom - GAP,
                    outglowPaint);

            canvas.drawRect(current.left - GAP,
                    current.top - GAP,
                    current.right + GAP,
                    current.bottom + GAP,
                    outglowPaint);
        }
    }

    public void drawDashRect(boolean showDashRect) {
        // Does not invalidate, so the new style shows on the next draw.
        this.drawDashRect = showDashRect;
    }

    public void hide() {
        this.setVisibility(View.GONE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.TRANSPARENT);
        initPaint();

        // The color is set on every draw because setDrawTick can flip it after the paint already
        // exists.
        if (drawTick) {
            focusPaint.setColor(COLOR_TICK);
        } else {
            focusPaint.setColor(COLOR_IN_LINE);
        }

        // The frame follows the view's bounds, not the area the image is drawn in.
        RectF current = new RectF(0, 0, getWidth(), getHeight());
        if (drawDashRect) {
            onDrawForDashedLine(canvas, current);
        } else {
            onDrawForLine(canvas, current);
        }
    }

    public void setDrawTick(boolean drawTick) {
        this.drawTick = drawTick;
        invalidate();
    }



}
