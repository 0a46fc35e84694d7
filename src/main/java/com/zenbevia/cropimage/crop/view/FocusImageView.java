/*
 * Draws a highlight frame over the image that the superclass has already drawn. A rectangle inset
 * by GAP is stroked in blue, or in red when tick mode is on. Outside tick mode, two faint outlines
 * sit GAP inside and GAP outside that rectangle, and a dotted rectangle can be drawn over the same
 * bounds. Paints are built lazily on the first draw, after init() has set the colours.
 */
package com.zenbevia.cropimage.crop.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.zenbevia.cropimage.crop.helper.DottedRectDrawer;

public class FocusImageView extends RecycledSafeImageView {

    private Paint focusPaint;
    private boolean drawTick=false;

    private DottedRectDrawer dottedRectDrawer;

    final float GAP = 2.5f;
    private Paint outglowPaint;
    private int COLOR_TICK;
    private int COLOR_IN_LINE;

    private int COLOR_OUT_GLOW;
    private boolean drawDashRect =true;

    public FocusImageView(Context context) {
        super(context);
        init();
    }

    public FocusImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FocusImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        COLOR_IN_LINE=Color.BLUE;
        COLOR_TICK=Color.RED;
        COLOR_OUT_GLOW=Color.parseColor("#20000000");
        
    }

    private void initPaint() {
        // A non-null focusPaint means setup already ran, so each later draw skips rebuilding the
        // paints and the dotted drawer.
        if (focusPaint != null) return;
        focusPaint = new Paint();
        focusPaint.setColor(COLOR_IN_LINE);
        focusPaint.setStrokeWidth(5.0f);
        focusPaint.setStyle(Paint.Style.STROKE);
        focusPaint.setAntiAlias(true);

        outglowPaint = new Paint();
        outglowPaint.setColor(COLOR_OUT_GLOW);
        outglowPaint.setStrokeWidth(1.0f);
        outglowPaint.setStyle(Paint.Style.STROKE);
        outglowPaint.setAntiAlias(true);

        dottedRectDrawer = new DottedRectDrawer();
    }

    private void onDrawForDashedLine(Canvas canvas, RectF rectF) {
        dottedRectDrawer.draw(canvas, rectF);
    }

    private void onDrawForLine(Canvas canvas, RectF rectF) {
        canvas.drawRect(rectF, focusPaint);
        if (!drawTick) {
            // The inner outline is inset by GAP and the outer one extends by GAP. With the main
            // rect inset 2.5, the outer outline lands on the view edge.
            canvas.drawRect(rectF.left + GAP, rectF.top + GAP, rectF.right - GAP, rectF.bottom - GAP, outglowPaint);
            canvas.drawRect(rectF.left - GAP, rectF.top - GAP, rectF.right + GAP, rectF.bottom + GAP, outglowPaint);
        }

    }

    public void drawDashRect(boolean isDash) {
        // This does not invalidate, so the change shows only on the next draw.
        drawDashRect = isDash;
    }

    public void hide() {
        setVisibility(GONE);
    }

    @Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawColor(Color.TRANSPARENT);
		initPaint();
		// The colour is picked on every draw because setDrawTick may flip the mode between draws.
		if(drawTick) {
			focusPaint.setColor(COLOR_TICK);
		}else{
			focusPaint.setColor(COLOR_IN_LINE);
		}
		// GAP (2.5) is half the 5px stroke, so the stroke's outer half reaches exactly to the view
		// edge rather than being clipped.
		RectF rectF = new RectF(GAP, GAP, getWidth() - GAP, getHeight() - GAP);
		onDrawForLine(canvas, rectF);
		if (drawDashRect) {
			onDrawForDashedLine(canvas, rectF);
		}

	}

	public void setDrawTick(boolean drawTick) {
		this.drawTick=drawTick;
		invalidate();
	}
}
