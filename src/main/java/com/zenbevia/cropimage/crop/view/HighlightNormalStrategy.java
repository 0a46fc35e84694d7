/*
 * Keeps a rectangular crop region over an image and turns touch drags into moves or resizes of it,
 * drawing the dimmed surround, a red outline and handle icons. setup must run first: it stores the
 * matrix, image bounds and crop rect, then runs computeLayout, which maps cropRect to the screen
 * drawRect and refreshes limitedRect. Hit tests and handle drawing both merge drawRect with
 * limitedRect through FocusRectCalculator.getBiggerRect. A touch goes through getHit, which tests
 * 50-pixel boxes around the corner or edge handles, then handleMotion, which either offsets the
 * rect through moveBy or routes through grow, getGrowRect and setCropRect, where the result is
 * clamped to the image and to a minimum size. In free mode setCropRect also pulls the dragged side
 * back so the short-to-long side ratio stays at or above 9:16, and counts these over-ratio
 * episodes together with setMode.
 */
package com.zenbevia.cropimage.crop.view;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.Drawable;

import com.zenbevia.cropimage.R;
import com.zenbevia.cropimage.crop.helper.DottedRectDrawer;
import com.zenbevia.cropimage.crop.helper.TouchHelper;
import com.zenbevia.cropimage.crop.model.FocusRectCalculator;
import com.zenbevia.cropimage.crop.model.ShapeCropDisplayInfo;
import com.tellario.android.ui.widget.crop.model.Size;
import com.zenbevia.cropimage.crop.other.ShapeCropPathItem;

import java.util.ArrayList;

/**
 * Crop highlight for a plain rectangle, either free (edge handles) or held at the initial aspect
 * ratio (corner handles). cropRect is in image coordinates and drawRect is its on-screen copy
 * through mainMatrix. Hit values are HighlightView's GROW_* and MOVE bit flags.
 */
public class HighlightNormalStrategy implements HighlightStrategy {
    private static final float MAX_RATIO = 1.0f;
    /**
     * Lowest short-side/long-side ratio that isAvailableRatio accepts, equal to RATIO_9 /
     * RATIO_16.
     */
    private static final float MIN_RATIO = 0.5625f;
    private static final float RATIO_16 = 16.0f;
    private static final float RATIO_9 = 9.0f;
    private static final int CROP_MIN_SIZE = 150; // 테두리 제한 값

    /**
     * Image bounds in image coordinates, copied in setup; every grow and move result is clamped or
     * shifted against it.
     */
    private RectF imageRect;
    RectF cropRect;
    public Matrix mainMatrix;
    Rect drawRect;
    /**
     * Rebuilt by each computeLayout call, so it is only current after drawRect has been
     * recomputed.
     */
    private RectF limitedRect;
    /**
     * Width divided by height of the crop rect given to setup; ratio mode keeps every resize at
     * this ratio.
     */
    private float initialAspectRatio;
    private int aspectX;
    private int aspectY;
    private Context context;
    private HighlightView.ModifyMode modifyMode = HighlightView.ModifyMode.None;
    private final Paint focusPaint = new Paint();
    private final Paint outlinePaint = new Paint();
    /**
     * Half-transparent black used to dim the image outside the crop rect.
     */
    private final int FOCUS_PAINT_COLOR;
    private Drawable resizeDrawableWidth;
    private Drawable resizeDrawableWidthTab;
    private Drawable resizeDrawableHeight;
    private Drawable resizeDrawableHeightTab;
    private Drawable resizeDrawableRatioWidth;
    private Drawable resizeDrawableRatioWidthTab;
    private Drawable resizeDrawableRatioHeight;
    private Drawable resizeDrawableRatioHeightTab;
    private DottedRectDrawer dottedRectDrawer;
    private Dialog ratioOverDialog;
    boolean maintainAspectRatio = false;
    /**
     * Display scale from setup; it multiplies the 150-pixel base in getWidthCap.
     */
    private float dispScale = 1.0f;
    /**
     * Number of over-ratio episodes that setMode has closed since the last setup; see setCropRect
     * for how it is used.
     */
    private int ratioOverCount = 0;
    private boolean isRatioOver = false;

    public HighlightNormalStrategy(Context context) {
        this.context = context;
        FOCUS_PAINT_COLOR = Color.argb(128, 0, 0, 0);
    }

    /**
     * Maps cropRect through mainMatrix and rounds each side to whole pixels to get the on-screen
     * rect. As a side effect it rebuilds limitedRect around that rect's centre and size, so
     * callers that read limitedRect must call this first.
     */
    private Rect computeLayout() {
        RectF rectF = new RectF(this.cropRect.left, this.cropRect.top, this.cropRect.right, this.cropRect.bottom);
        this.mainMatrix.mapRect(rectF);
        Rect rect = new Rect(Math.round(rectF.left), Math.round(rectF.top), Math.round(rectF.right), Math.round(rectF.bottom));
        this.limitedRect = FocusRectCalculator.getLimitedRect(this.context, new PointF((float) rect.centerX(), (float) rect.centerY()), new Size(rect.width(), rect.height()), new PointF(1.0f, 1.0f), null);
        return rect;
    }

    /**
     * A null drawable falls back to a 40x40 outlined square centred on the point.
     */
    private void drawButton(Drawable drawable, Canvas canvas, int centerX, int centerY, int halfWidth, int halfHeight) {
        if (drawable != null) {
            drawable.setBounds(centerX - halfWidth, centerY - halfHeight, centerX + halfWidth, centerY + halfHeight);
            drawable.draw(canvas);
            return;
        }
        Rect rect = new Rect(centerX - 20, centerY - 20, centerX + 20, centerY + 20);
        canvas.drawRect(rect, this.outlinePaint);
    }

    private void drawButtons(Canvas canvas) {
        // The handle frame is the larger of drawRect and limitedRect. drawRect is widened by one
        // pixel on the right and bottom before the merge.
        RectF biggerRect = FocusRectCalculator.getBiggerRect(new RectF((float) this.drawRect.left, (float) this.drawRect.top, (float) (this.drawRect.right + 1), (float) (this.drawRect.bottom + 1)), this.limitedRect);
        Rect rect = new Rect((int) biggerRect.left, (int) biggerRect.top, (int) biggerRect.right, (int) biggerRect.bottom);
        int xWidth;
        int xHeight;
        int yWidth;
        int yHeight;
        // Grow mode is checked before maintainAspectRatio, so any active corner drag shows the Tab
        // icons on all four corners.
        if (this.modifyMode == HighlightView.ModifyMode.Grow) {
            xWidth = 0;
            xHeight = 0;
            if (this.resizeDrawableRatioWidthTab != null) {
                xWidth = this.resizeDrawableRatioWidthTab.getIntrinsicWidth() / 2;
                xHeight = this.resizeDrawableRatioWidthTab.getIntrinsicHeight() / 2;
            }
            yWidth = 0;
            yHeight = 0;
            if (this.resizeDrawableRatioHeightTab != null) {
                yWidth = this.resizeDrawableRatioHeightTab.getIntrinsicWidth() / 2;
                yHeight = this.resizeDrawableRatioHeightTab.getIntrinsicHeight() / 2;
            }
            // Corner order is bottom-right, bottom-left, top-right, top-left; the width and height
            // icon pairs alternate diagonally.
            drawButton(this.resizeDrawableRatioWidthTab, canvas, rect.right, rect.bottom, xWidth, xHeight);
            drawButton(this.resizeDrawableRatioHeightTab, canvas, rect.left, rect.bottom, yWidth, yHeight);
            drawButton(this.resizeDrawableRatioHeightTab, canvas, rect.right, rect.top, yWidth, yHeight);
            drawButton(this.resizeDrawableRatioWidthTab, canvas, rect.left, rect.top, xWidth, xHeight);
        } else if (this.maintainAspectRatio) {
            xWidth = 0;
            xHeight = 0;
            if (this.resizeDrawableRatioWidth != null) {
                xWidth = this.resizeDrawableRatioWidth.getIntrinsicWidth() / 2;
                xHeight = this.resizeDrawableRatioWidth.getIntrinsicHeight() / 2;
            }
            yWidth = 0;
            yHeight = 0;
            if (this.resizeDrawableRatioHeight != null) {
                yWidth = this.resizeDrawableRatioHeight.getIntrinsicWidth() / 2;
                yHeight = this.resizeDrawableRatioHeight.getIntrinsicHeight() / 2;
            }
            drawButton(this.resizeDrawableRatioWidth, canvas, rect.right, rect.bottom, xWidth, xHeight);
            drawButton(this.resizeDrawableRatioHeight, canvas, rect.left, rect.bottom, yWidth, yHeight);
            drawButton(this.resizeDrawableRatioHeight, canvas, rect.right, rect.top, yWidth, yHeight);
            drawButton(this.resizeDrawableRatioWidth, canvas, rect.left, rect.top, xWidth, xHeight);
        } else {
            drawNormalFreeCropButtons(canvas, rect);
        }
    }

    /**
     * Draws one icon at the midpoint of each side. Only the side matching the current Grow* mode
     * gets its Tab icon. Every side is sized from the non-Tab drawables, so a Tab icon uses the
     * same half sizes as the plain one.
     */
    private void drawNormalFreeCropButtons(Canvas canvas, Rect rect) {
        int xWidth;
        int xHeight;
        int yWidth;
        int yHeight;
        xWidth = 0;
        xHeight = 0;
        if (this.resizeDrawableWidth != null) {
            xWidth = this.resizeDrawableWidth.getIntrinsicWidth() / 2;
            xHeight = this.resizeDrawableWidth.getIntrinsicHeight() / 2;
        }
        yWidth = 0;
        yHeight = 0;
        if (this.resizeDrawableHeight != null) {
            yWidth = this.resizeDrawableHeight.getIntrinsicWidth() / 2;
            yHeight = this.resizeDrawableHeight.getIntrinsicHeight() / 2;
        }
        if (this.modifyMode == HighlightView.ModifyMode.GrowLeft) {
            drawButton(this.resizeDrawableWidth, canvas, rect.right, (rect.top + rect.bottom) / 2, xWidth, xHeight);
            drawButton(this.resizeDrawableHeight, canvas, (rect.left + rect.right) / 2, rect.bottom, yWidth, yHeight);
            drawButton(this.resizeDrawableHeight, canvas, (rect.left + rect.right) / 2, rect.top, yWidth, yHeight);
            drawButton(this.resizeDrawableWidthTab, canvas, rect.left, (rect.top + rect.bottom) / 2, xWidth, xHeight);
        } else if (this.modifyMode == HighlightView.ModifyMode.GrowTop) {
            drawButton(this.resizeDrawableWidth, canvas, rect.right, (rect.top + rect.bottom) / 2, xWidth, xHeight);
            drawButton(this.resizeDrawableHeight, canvas, (rect.left + rect.right) / 2, rect.bottom, yWidth, yHeight);
            drawButton(this.resizeDrawableHeightTab, canvas, (rect.left + rect.right) / 2, rect.top, yWidth, yHeight);
            drawButton(this.resizeDrawableWidth, canvas, rect.left, (rect.top + rect.bottom) / 2, xWidth, xHeight);
        } else if (this.modifyMode == HighlightView.ModifyMode.GrowRight) {
            drawButton(this.resizeDrawableWidthTab, canvas, rect.right, (rect.top + rect.bottom) / 2, xWidth, xHeight);
            drawButton(this.resizeDrawableHeight, canvas, (rect.left + rect.right) / 2, rect.bottom, yWidth, yHeight);
            drawButton(this.resizeDrawableHeight, canvas, (rect.left + rect.right) / 2, rect.top, yWidth, yHeight);
            drawButton(this.resizeDrawableWidth, canvas, rect.left, (rect.top + rect.bottom) / 2, xWidth, xHeight);
        } else if (this.modifyMode == HighlightView.ModifyMode.GrowBottom) {
            drawButton(this.resizeDrawableWidth, canvas, rect.right, (rect.top + rect.bottom) / 2, xWidth, xHeight);
            drawButton(this.resizeDrawableHeightTab, canvas, (rect.left + rect.right) / 2, rect.bottom, yWidth, yHeight);
            drawButton(this.resizeDrawableHeight, canvas, (rect.left + rect.right) / 2, rect.top, yWidth, yHeight);
            drawButton(this.resizeDrawableWidth, canvas, rect.left, (rect.top + rect.bottom) / 2, xWidth, xHeight);
        } else {
            drawButton(this.resizeDrawableWidth, canvas, rect.right, (rect.top + rect.bottom) / 2, xWidth, xHeight);
            drawButton(this.resizeDrawableHeight, canvas, (rect.left + rect.right) / 2, rect.bottom, yWidth, yHeight);
            drawButton(this.resizeDrawableHeight, canvas, (rect.left + rect.right) / 2, rect.top, yWidth, yHeight);
            drawButton(this.resizeDrawableWidth, canvas, rect.left, (rect.top + rect.bottom) / 2, xWidth, xHeight);
        }
    }

    /**
     * Limits a positive delta so the grown rect never becomes wider or taller than the image. In
     * ratio mode getTransGrowRect moves both opposite sides by the delta, so growth per axis is
     * twice the delta and factor is 2; in free mode only one side moves. For example, with image
     * width 1000, rect width 900, dx 80 and ratio mode on, 900 + 160 exceeds 1000, so dx becomes
     * (1000 - 900) / 2 = 50 and dy becomes 50 / initialAspectRatio.
     */
    private float[] getComputedGrowDelta(float dx, float dy, RectF rectF) {
        float[] result = new float[]{dx, dy};
        float factor = this.maintainAspectRatio ? 2.0f : 1.0f;
        if (dx > 0.0f && rectF.width() + (result[0] * factor) > this.imageRect.width()) {
            result[0] = (this.imageRect.width() - rectF.width()) / factor;
            if (this.maintainAspectRatio) {
                result[1] = result[0] / this.initialAspectRatio;
            }
        }
        // The height check reads result[1] after the width clamp may have rescaled it, so in ratio
        // mode the two clamps stay consistent. Negative (shrinking) deltas pass through unchanged.
        if (result[1] > 0.0f && rectF.height() + (result[1] * factor) > this.imageRect.height()) {
            result[1] = (this.imageRect.height() - rectF.height()) / factor;
            if (this.maintainAspectRatio) {
                result[0] = result[1] * this.initialAspectRatio;
            }
        }
        return result;
    }

    /**
     * Gives the height that brings the rect to 9:16 when landscape, or 16:9 when portrait or
     * square. For example, width 1600 and height 500 give round(9 * 1600 / 16) = 900.
     */
    private int getEffectiveCropHeight(float width, float height) {
        return Math.round(width > height ? (RATIO_9 * width) / RATIO_16 : (RATIO_16 * width) / RATIO_9);
    }

    /**
     * Gives the width that brings the rect to 16:9 when landscape, or 9:16 otherwise. For example,
     * width 160 and height 900 give round(9 * 900 / 16) = 506.
     */
    private int getEffectiveCropWidth(float width, float height) {
        return Math.round(width > height ? (RATIO_16 * height) / RATIO_9 : (RATIO_9 * height) / RATIO_16);
    }

    private RectF getGrowRect(float dx, float dy, int growMode) {
        // In ratio mode the axis with the larger absolute delta drives the other one. For example,
        // with a ratio of 1.5, dx 30 and dy 10 become dx 30 and dy 20. With both deltas zero,
        // nothing changes.
        if (this.maintainAspectRatio) {
            if (dx == 0.0f || Math.abs(dx) < Math.abs(dy)) {
                if (dy != 0.0f && Math.abs(dy) > Math.abs(dx)) {
                    dx = this.initialAspectRatio * dy;
                }
            } else {
                dy = dx / this.initialAspectRatio;
            }
        }
        // The candidate is built on a copy, so cropRect is only replaced later in setCropRect.
        RectF rectF = new RectF(this.cropRect);
        float[] computedGrowDelta = getComputedGrowDelta(dx, dy, rectF);
        rectF.set(this.maintainAspectRatio ? getTransGrowRect(rectF, computedGrowDelta[0], computedGrowDelta[1], growMode) : getTransGrowRectWithoutRatio(rectF, computedGrowDelta[0], computedGrowDelta[1], growMode));
        return rectF;
    }

    // Picks the handle nearest to the touch point.
    private int getHitValue(float x, float y, ArrayList<HitProperties> arrayList, RectF rectF) {
        // A point inside several handle boxes goes to the closest handle by spacing. When no box
        // matches, a touch inside rectF (its coordinates truncated to int) becomes MOVE; otherwise
        // it stays GROW_NONE.
        int hit = HighlightView.GROW_NONE;
        float minSpacing = 0.0f;
        for (HitProperties hitProperties : arrayList) {
            PointF pointF = hitProperties.point;
            if (!isContain(x, y, pointF.x, pointF.y)) {
                continue;
            }
            if (hit == HighlightView.GROW_NONE) {
                hit = hitProperties.growMode;
                minSpacing = TouchHelper.spacing(x, y, pointF.x, pointF.y);
            } else {
                float spacing = TouchHelper.spacing(x, y, pointF.x, pointF.y);
                if (spacing < minSpacing) {
                    hit = hitProperties.growMode;
                    minSpacing = spacing;
                }
            }
        }
        return (hit != HighlightView.GROW_NONE || !rectF.contains((int) x, (int) y)) ? hit : HighlightView.MOVE;
    }

    /**
     * Enforces the minimum size after a free-mode edge drag by pushing only the dragged side
     * outward. The same widthCap value serves as the minimum for both width and height. A growMode
     * that matches no single edge leaves the rect undersized.
     */
    private RectF getLimitedTransRectWithoutRatio(RectF rectF, int growMode) {
        RectF limitedTransRect = new RectF(rectF);
        float widthCap = getWidthCap();
        if (limitedTransRect.width() < widthCap) {
            float width = widthCap - limitedTransRect.width();
            limitedTransRect.left = growMode == HighlightView.GROW_LEFT_EDGE ? limitedTransRect.left - width : limitedTransRect.left;
            limitedTransRect.right = growMode == HighlightView.GROW_RIGHT_EDGE ? limitedTransRect.right + width : limitedTransRect.right;
        }
        if (limitedTransRect.height() < widthCap) {
            float height = widthCap - limitedTransRect.height();
            limitedTransRect.top = growMode == HighlightView.GROW_TOP_EDGE ? limitedTransRect.top - height : limitedTransRect.top;
            limitedTransRect.bottom = growMode == HighlightView.GROW_BOTTOM_EDGE ? limitedTransRect.bottom + height : limitedTransRect.bottom;
        }
        return limitedTransRect;
    }

    // Corner handles: top-left, top-right, bottom-left, bottom-right.
    private int getNormalCropHit(float x, float y) {
        // computeLayout runs first because it refreshes limitedRect, which getBiggerRect reads
        // next.
        RectF biggerRect = FocusRectCalculator.getBiggerRect(new RectF(computeLayout()), this.limitedRect);
        ArrayList<HitProperties> arrayList = new ArrayList<>();
        arrayList.add(new HitProperties(new PointF(biggerRect.left, biggerRect.top), HighlightView.GROW_LEFT_TOP_EDGE));
        arrayList.add(new HitProperties(new PointF(biggerRect.right, biggerRect.top), HighlightView.GROW_RIGHT_TOP_EDGE));
        arrayList.add(new HitProperties(new PointF(biggerRect.left, biggerRect.bottom), HighlightView.GROW_LEFT_BOTTOM_EDGE));
        arrayList.add(new HitProperties(new PointF(biggerRect.right, biggerRect.bottom), HighlightView.GROW_RIGHT_BOTTOM_EDGE));
        return getHitValue(x, y, arrayList, biggerRect);
    }

    // Edge handles: left, top, right, bottom.
    private int getNormalCropHitWithoutRatio(float x, float y) {
        RectF biggerRect = FocusRectCalculator.getBiggerRect(new RectF(computeLayout()), this.limitedRect);
        ArrayList<HitProperties> arrayList = new ArrayList<>();
        // Each handle point sits at the midpoint of one side of the merged screen rect.
        arrayList.add(new HitProperties(new PointF(biggerRect.left, (biggerRect.top + biggerRect.bottom) / 2.0f), HighlightView.GROW_LEFT_EDGE));
        arrayList.add(new HitProperties(new PointF((biggerRect.left + biggerRect.right) / 2.0f, biggerRect.top), HighlightView.GROW_TOP_EDGE));
        arrayList.add(new HitProperties(new PointF(biggerRect.right, (biggerRect.top + biggerRect.bottom) / 2.0f), HighlightView.GROW_RIGHT_EDGE));
        arrayList.add(new HitProperties(new PointF((biggerRect.left + biggerRect.right) / 2.0f, biggerRect.bottom), HighlightView.GROW_BOTTOM_EDGE));
        return getHitValue(x, y, arrayList, biggerRect);
    }

    /**
     * Moves only the side named by growMode: left and top move by minus the delta, right and
     * bottom by plus it. Because the test is exact equality, a corner or combined flag leaves the
     * rect unchanged.
     */
    private RectF getRevisedTransRectWithoutRatio(RectF rectF, float dx, float dy, int growMode) {
        RectF revisedRect = new RectF(rectF);
        revisedRect.set(growMode == HighlightView.GROW_LEFT_EDGE ? revisedRect.left - dx : revisedRect.left, growMode == HighlightView.GROW_TOP_EDGE ? revisedRect.top - dy : revisedRect.top, growMode == HighlightView.GROW_RIGHT_EDGE ? revisedRect.right + dx : revisedRect.right, growMode == HighlightView.GROW_BOTTOM_EDGE ? revisedRect.bottom + dy : revisedRect.bottom);
        return revisedRect;
    }

    /**
     * Grows the rect evenly around its centre by dx on the left and right and by dy on the top and
     * bottom. It then widens either axis back to widthCap, or to widthCap / initialAspectRatio for
     * height, if it fell below. Finally it shifts the rect, without resizing it, so that it lies
     * inside the image.
     */
    private RectF getTransGrowRect(RectF rectF, float dx, float dy, int growMode) {
        RectF grownRect = new RectF(rectF);
        grownRect.inset(-dx, -dy);
        float widthCap = getWidthCap();
        float heightCap = widthCap / this.initialAspectRatio;
        if (grownRect.width() < widthCap) {
            grownRect.inset((-(widthCap - grownRect.width())) / 2.0f, 0.0f);
        }
        if (grownRect.height() < heightCap) {
            grownRect.inset(0.0f, (-(heightCap - grownRect.height())) / 2.0f);
        }
        // The else-if corrects only one side per axis, so a rect larger than the image ends up
        // aligned to the left or top border.
        if (grownRect.left < this.imageRect.left) {
            grownRect.offset(this.imageRect.left - grownRect.left, 0.0f);
        } else if (grownRect.right > this.imageRect.right) {
            grownRect.offset(-(grownRect.right - this.imageRect.right), 0.0f);
        }
        if (grownRect.top < this.imageRect.top) {
            grownRect.offset(0.0f, this.imageRect.top - grownRect.top);
        } else if (grownRect.bottom > this.imageRect.bottom) {
            grownRect.offset(0.0f, -(grownRect.bottom - this.imageRect.bottom));
        }
        return grownRect;
    }

    private RectF getTransGrowRectWithoutRatio(RectF rectF, float dx, float dy, int growMode) {
        // The order matters: the dragged edge is moved first, then enforced to the minimum size,
        // and only then clipped to the image. Clipping here trims sides instead of shifting the
        // rect, unlike ratio mode.
        RectF limitedTransRectWithoutRatio = getLimitedTransRectWithoutRatio(getRevisedTransRectWithoutRatio(rectF, dx, dy, growMode), growMode);
        if (limitedTransRectWithoutRatio.left < this.imageRect.left) {
            limitedTransRectWithoutRatio.left = this.imageRect.left;
        } else if (limitedTransRectWithoutRatio.right > this.imageRect.right) {
            limitedTransRectWithoutRatio.right = this.imageRect.right;
        }
        if (limitedTransRectWithoutRatio.top < this.imageRect.top) {
            limitedTransRectWithoutRatio.top = this.imageRect.top;
        } else if (limitedTransRectWithoutRatio.bottom > this.imageRect.bottom) {
            limitedTransRectWithoutRatio.bottom = this.imageRect.bottom;
        }
        return limitedTransRectWithoutRatio;
    }

    /**
     * Returns the smaller of a display-scaled minimum and the widest aspectX:aspectY box that fits
     * the image. For example, with a 1000x400 image and aspect 1:1, unitWidth is 1000 and
     * unitHeight is 400. Since 400 < 1000, maxWidth = 400. With dispScale 2 and ratio 1.5,
     * minWidth = 2 * 150 * 1 = 300, so the cap is 300.
     */
    private float getWidthCap() {
        float width = this.imageRect.width();
        float unitWidth = this.imageRect.width() / ((float) this.aspectX);
        float unitHeight = this.imageRect.height() / ((float) this.aspectY);
        float maxWidth = this.imageRect.height() < unitWidth * ((float) this.aspectY) ? (float) ((int) (((float) this.aspectX) * unitHeight)) : width;
        float minWidth = (this.dispScale * 150.0f) * Math.min(this.initialAspectRatio, MAX_RATIO);
        return Math.min(minWidth, maxWidth);
    }

    private void grow(float dx, float dy, Rect rect, int growMode) {
        // Converts screen-pixel deltas to image units by the cropRect-to-layout size ratio. An
        // empty layout falls back to a factor of 1.
        float scaledDx = dx * (rect.width() > 0 ? this.cropRect.width() / ((float) rect.width()) : 1.0f);
        float scaledDy = (rect.height() > 0 ? this.cropRect.height() / ((float) rect.height()) : 1.0f) * dy;
        // The bit masks pick, per growMode, which delta signs are flipped before they reach
        // getGrowRect, where a positive delta enlarges the rect. Ratio mode and free mode use
        // different masks because they report different handle flags.
        if (this.maintainAspectRatio) {
            if ((640 & growMode) != 0) {
                scaledDx = -scaledDx;
            }
            if ((growMode & 384) != 0) {
                scaledDy = -scaledDy;
            }
        } else {
            if ((18 & growMode) != 0) {
                scaledDx = -scaledDx;
            }
            if ((growMode & 6) != 0) {
                scaledDy = -scaledDy;
            }
        }
        setCropRect(getGrowRect(scaledDx, scaledDy, growMode), growMode);
    }

    /**
     * Loads the handle icons again on every setup; several fields use the same drawable resource.
     */
    private void init() {
        Resources resources = this.context.getResources();
        this.resizeDrawableRatioWidth = resources.getDrawable(R.drawable.c_scale_button);
        this.resizeDrawableRatioWidthTab = resources.getDrawable(R.drawable.c_rrotate_button);
        this.resizeDrawableRatioHeight = resources.getDrawable(R.drawable.c_rrotate_button);
        this.resizeDrawableRatioHeightTab = resources.getDrawable(R.drawable.c_rrotate_button);
        this.resizeDrawableWidth = resources.getDrawable(R.drawable.c_scale_button);
        this.resizeDrawableWidthTab = resources.getDrawable(R.drawable.c_scale_button);
        this.resizeDrawableHeight = resources.getDrawable(R.drawable.c_scale_button);
        this.resizeDrawableHeightTab = resources.getDrawable(R.drawable.c_scale_button);
    }

    /**
     * Works on truncated integer sizes and accepts short/long between 0.5625 and 1. For example,
     * 900x1700 gives about 0.529 and is rejected, while 900x1600 gives exactly 0.5625 and passes.
     * A zero-size rect divides 0 by 0, and the NaN result fails both comparisons.
     */
    private boolean isAvailableRatio(RectF rectF) {
        int width = (int) rectF.width();
        int height = (int) rectF.height();
        float min = ((float) Math.min(width, height)) / ((float) Math.max(width, height));
        return MIN_RATIO <= min && min <= 1.0f;
    }

    /**
     * True when the touch lies within 50 pixels of the handle point on both axes, edges included;
     * each nested ternary is a three-way compare against one bound.
     */
    private boolean isContain(float x, float y, float pointX, float pointY) {
        return ((((50.0f + pointX) > x ? 1 : ((50.0f + pointX) == x ? 0 : -1)) >= 0 && ((pointX - 50.0f) > x ? 1 : ((pointX - 50.0f) == x ? 0 : -1)) <= 0) && (((50.0f + pointY) > y ? 1 : ((50.0f + pointY) == y ? 0 : -1)) >= 0)) && ((pointY - 50.0f) > y ? 1 : ((pointY - 50.0f) == y ? 0 : -1)) <= 0;
    }

    private Rect moveCropRect(float dx, float dy) {
        Rect rect = new Rect(this.drawRect);
        this.cropRect.offset(dx, dy);
        // Shifts the rect back right or down if it crossed the left or top border, then left or up
        // if it crossed the right or bottom border. A rect wider than the image therefore ends
        // aligned to the right border.
        this.cropRect.offset(Math.max(0.0f, this.imageRect.left - this.cropRect.left), Math.max(0.0f, this.imageRect.top - this.cropRect.top));
        this.cropRect.offset(Math.min(0.0f, this.imageRect.right - this.cropRect.right), Math.min(0.0f, this.imageRect.bottom - this.cropRect.bottom));
        this.drawRect = computeLayout();
        // The returned area covers both the old and the new screen rect.
        rect.union(this.drawRect);
        return rect;
    }

    /**
     * Moves the dragged edge so the width or height matches the 16:9 or 9:16 value computed from
     * the other side, and returns whether that edge was already on or past the image border. For
     * example, a GROW_RIGHT_EDGE rect of 1700x900 gets an effective width of round(16 * 900 / 9) =
     * 1600, so right moves in by 100. Corner and other modes return false and leave the rect
     * unchanged.
     */
    private boolean reviseResultRect(RectF rectF, int growMode) {
        float width = rectF.width();
        float height = rectF.height();
        boolean edgeOnBorder;
        if (growMode == HighlightView.GROW_LEFT_EDGE) {
            float effectiveCropWidth = (float) getEffectiveCropWidth(width, height);
            if (rectF.left <= this.imageRect.left) {
                edgeOnBorder = true;
            } else {
                edgeOnBorder = false;
            }
            rectF.set(rectF.left - (effectiveCropWidth - width), rectF.top, rectF.right, rectF.bottom);
            return edgeOnBorder;
        } else if (growMode == HighlightView.GROW_RIGHT_EDGE) {
            float effectiveCropWidth = (float) getEffectiveCropWidth(width, height);
            if (rectF.right >= this.imageRect.right) {
                edgeOnBorder = true;
            } else {
                edgeOnBorder = false;
            }
            rectF.set(rectF.left, rectF.top, rectF.right + (effectiveCropWidth - width), rectF.bottom);
            return edgeOnBorder;
        } else if (growMode == HighlightView.GROW_TOP_EDGE) {
            float effectiveCropHeight = (float) getEffectiveCropHeight(width, height);
            if (rectF.top <= this.imageRect.top) {
                edgeOnBorder = true;
            } else {
                edgeOnBorder = false;
            }
            rectF.set(rectF.left, rectF.top - (effectiveCropHeight - height), rectF.right, rectF.bottom);
            return edgeOnBorder;
        } else if (growMode == HighlightView.GROW_BOTTOM_EDGE) {
            float effectiveCropHeight = (float) getEffectiveCropHeight(width, height);
            if (rectF.bottom >= this.imageRect.bottom) {
                edgeOnBorder = true;
            } else {
                edgeOnBorder = false;
            }
            rectF.set(rectF.left, rectF.top, rectF.right, rectF.bottom + (effectiveCropHeight - height));
            return edgeOnBorder;
        } else {
            return false;
        }
    }

    /**
     * Only free mode is revised. The first over-ratio result not caused by hitting the border sets
     * isRatioOver, and the next setMode call counts it. For example, with count 0 the first
     * episode just sets the flag, and setMode then makes the count 1. In the second episode count
     * is 1, so the mode is forced to None, which raises the count to 2. Later episodes never
     * trigger the reset again until setup.
     */
    private void setCropRect(RectF rectF, int growMode) {
        if (!this.maintainAspectRatio && !isAvailableRatio(rectF)) {
            boolean edgeOnBorder = reviseResultRect(rectF, growMode);
            if (!this.isRatioOver && !edgeOnBorder) {
                int ratioOverCount = this.ratioOverCount;
                this.isRatioOver = true;
                if (ratioOverCount == 1) {
                    setMode(HighlightView.ModifyMode.None, false);
                }
            }
        }
        this.cropRect.set(rectF);
        // drawRect and limitedRect are refreshed together so the next draw and hit test match the
        // new rect.
        this.drawRect = computeLayout();
    }

    @Override
    public boolean contains(float x, float y) {
        // Recomputes the layout on every call, so it also refreshes limitedRect and reflects the
        // current matrix even if drawRect is out of date.
        return computeLayout().contains((int) x, (int) y);
    }

    @Override
    public void draw(Canvas canvas, Rect rect) {
        canvas.save();
        // DIFFERENCE clipping lets the dimming fill everything in the given rect except the crop
        // area; restore removes the clip before the outline is drawn.
        canvas.clipRect(this.drawRect, Region.Op.DIFFERENCE);
        canvas.drawRect(rect, this.focusPaint);
        canvas.restore();
        canvas.drawRect(this.drawRect, this.outlinePaint);
        RectF biggerRect = FocusRectCalculator.getBiggerRect(new RectF(this.drawRect), this.limitedRect);
        // The comparison is by reference, so the dotted frame appears only when getBiggerRect
        // returns the limitedRect object itself.
        if (biggerRect == this.limitedRect) {
            this.dottedRectDrawer.draw(canvas, biggerRect);
        }
        drawButtons(canvas);
    }

    @Override
    public RectF getCropRect() {
        // Returns the live field, which is the same object passed to setup, so edits made by the
        // caller change the crop directly.
        return this.cropRect;
    }

    @Override
    public ShapeCropDisplayInfo getDisplayInfo(Matrix baseMatrix, Matrix suppMatrix) {
        // Passes the current main matrix and crop rect with zero rotation and both flip flags
        // false.
        return new ShapeCropDisplayInfo(baseMatrix, suppMatrix, this.mainMatrix, null, this.cropRect, 0.0f, false, false);
    }

    @Override
    public int getHit(float x, float y) {
        // Ratio mode offers corner handles and free mode offers edge handles; the grow helpers
        // rely on the hit value matching this choice.
        return this.maintainAspectRatio ? getNormalCropHit(x, y) : getNormalCropHitWithoutRatio(x, y);
    }

    @Override
    public RectF getImageRect() {
        return this.imageRect;
    }

    @Override
    public HighlightView.ModifyMode getMode() {
        return this.modifyMode;
    }

    @Override
    public boolean handleMotion(int hit, float x, float y, float lastX, float lastY) {
        // With no handle hit, returning false tells the caller the touch was not used.
        if (hit == HighlightView.GROW_NONE) {
            return false;
        }
        float dx = x - lastX;
        float dy = y - lastY;
        Rect layoutRect = computeLayout();
        // A move scales the deltas to image units the same way grow does, but without a fallback
        // when the layout size is zero.
        if (hit == HighlightView.MOVE) {
            float scaledDx = 1.0f * (dx * (this.cropRect.width() / ((float) layoutRect.width())));
            moveBy(scaledDx, (dy * (this.cropRect.height() / ((float) layoutRect.height()))) * 1.0f);
        } else if (this.ratioOverDialog == null || !this.ratioOverDialog.isShowing()) {
            grow(dx, dy, layoutRect, hit);
        }
        return true;
    }

    @Override
    public void invalidate() {
        // Needed after setMainMatrix, which updates the matrix without recomputing drawRect or
        // limitedRect.
        this.drawRect = computeLayout();
    }

    @Override
    public boolean isAvailable() {
        // False until setup has supplied the matrix, crop rect and image rect.
        return (this.mainMatrix == null || this.cropRect == null || this.imageRect == null) ? false : true;
    }

    /**
     * Takes deltas already in image units; moveCropRect performs the clamping and refreshes
     * drawRect.
     */
    void moveBy(float dx, float dy) {
        Rect invalRect = moveCropRect(dx, dy);
        invalRect.inset(-50, -50);
    }

    @Override
    public void setDisplayInfo(ShapeCropDisplayInfo shapeCropDisplayInfo) {
        // Writes into the matrix and crop rect created by setup, so setup must have run first, and
        // the caller's crop rect object receives the new values.
        this.mainMatrix.set(shapeCropDisplayInfo.mainMatrix);
        this.cropRect.set(shapeCropDisplayInfo.cropRect);
        this.drawRect = computeLayout();
    }

    @Override
    public void setMainMatrix(Matrix matrix) {
        // Copies into the existing matrix from setup; drawRect stays stale until invalidate or
        // another computeLayout call.
        this.mainMatrix.set(matrix);
    }

    @Override
    public void setMode(HighlightView.ModifyMode modifyMode, boolean redraw) {
        // Leaving a pending over-ratio state closes that episode and counts it, whichever mode is
        // requested.
        if (this.isRatioOver) {
            this.ratioOverCount++;
            this.isRatioOver = false;
        }
        if (modifyMode != this.modifyMode) {
            this.modifyMode = modifyMode;
        }
    }

    @Override
    public void setup(Matrix matrix, Rect rect, RectF cropRect, int aspectX, int aspectY, boolean maintainAspectRatio, float dispScale) {
        this.ratioOverCount = 0;
        this.isRatioOver = false;
        this.mainMatrix = new Matrix(matrix);
        this.cropRect = cropRect;
        this.imageRect = new RectF(rect);
        this.maintainAspectRatio = maintainAspectRatio;
        this.dispScale = dispScale;
        this.aspectX = aspectX;
        this.aspectY = aspectY;
        this.initialAspectRatio = cropRect.width() / cropRect.height();
        this.drawRect = computeLayout();
        this.focusPaint.setColor(this.FOCUS_PAINT_COLOR);
        this.outlinePaint.setStrokeWidth(3.0f);
        this.outlinePaint.setStyle(Paint.Style.STROKE);
        this.outlinePaint.setAntiAlias(true);
        this.outlinePaint.setColor(Color.RED);
        this.dottedRectDrawer = new DottedRectDrawer();
        this.modifyMode = HighlightView.ModifyMode.None;
        init();
    }

    /**
     * Preview, rotation, flip, path and compensation hooks do nothing for a plain rectangle: the
     * void ones are empty and the query ones return zero or false.
     */
    @Override
    public void endPreviewMode() {
    }

    @Override
    public float getRotateDegrees() {
        return 0.0f;
    }

    @Override
    public void initDrawMatrix() {
    }

    @Override
    public void initFlipFlag() {
    }

    @Override
    public boolean isHorizontalFlip() {
        return false;
    }

    @Override
    public boolean isPreviewMode() {
        return false;
    }

    @Override
    public boolean isVerticalFlip() {
        return false;
    }

    @Override
    public void setPathItem(ShapeCropPathItem shapeCropPathItem) {
    }

    @Override
    public void setPathItem(ShapeCropPathItem shapeCropPathItem, Matrix matrix) {
    }

    @Override
    public void clearCompensation() {
    }

    @Override
    public void startPreviewMode() {
    }

    /**
     * Pairs a handle's screen point with the grow flag that getHitValue returns when that handle
     * is nearest.
     */
    private class HitProperties {
        public int growMode;
        public PointF point;

        public HitProperties(PointF point, int growMode) {
            this.point = point;
            this.growMode = growMode;
        }
    }
}
