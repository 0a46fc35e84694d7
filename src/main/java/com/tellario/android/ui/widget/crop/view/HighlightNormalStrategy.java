/*
 * Keeps a rectangular crop box over an image and handles its drawing, touch hit-testing and drag
 * editing, either at a fixed aspect ratio (corner handles, symmetric growth) or free (edge
 * handles, one side moves). The crop box is held in image coordinates in cropRect and mapped
 * through mainMatrix to a rounded screen rectangle, drawRect, by computeLayout, which also
 * refreshes limitedRect as a side effect. A gesture flows from getHit (which picks a grow mode or
 * MOVE) to handleMotion, which either moves the box or runs grow → getGrowRect → the ratio or free
 * transform → setCropRect. setup must run before any other call, because it creates the matrix,
 * paints, image bounds and drawables that the rest reads.
 */
package com.tellario.android.ui.widget.crop.view;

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

import com.tellario.android.ui.widget.crop.help.TouchHelper;
import com.tellario.android.ui.widget.crop.helper.DottedRectDrawer;
import com.tellario.android.ui.widget.crop.model.FocusRectCalculator;
import com.tellario.android.ui.widget.crop.model.ShapeCropDisplayInfo;
import com.tellario.android.ui.widget.crop.model.Size;
import com.tellario.android.ui.widget.crop.other.ShapeCropPathItem;
import com.lannovo.girldiary.R;

import java.util.ArrayList;

public class HighlightNormalStrategy implements HighlightStrategy {
    /**
     * Minimum crop size in display-independent units; getWidthCap multiplies it by dispScale and
     * by the initial aspect ratio when that ratio is below 1.
     */
    private static final int CROP_MIN_SIZE = 150;
    private static final float RATIO_16 = 16f;
    private static final float RATIO_9 = 9f;
    /**
     * Bounds for short side ÷ long side of a free crop box, checked by isAvailableRatio; the upper
     * bound of 1 can never be exceeded by a min/max ratio.
     */
    private static final float MAX_RATIO = 1f;
    private static final float MIN_RATIO = RATIO_9 / RATIO_16;//0.5625
    private final int FOCUS_PAINT_COLOR;
    /**
     * Crop box in image coordinates, and the same object the caller passed to setup, so grows and
     * moves mutate the caller's RectF.
     */
    RectF cropRect;
    /**
     * Screen-space crop box rounded to whole pixels; recomputed from cropRect whenever the box or
     * matrix changes through this class.
     */
    Rect drawRect;
    /**
     * Maps image coordinates to screen coordinates; a copy is made in setup, and later updates are
     * copied into this instance.
     */
    public Matrix mainMatrix;
    /**
     * Set only inside computeLayout, so it always reflects the drawRect of the most recent layout
     * pass.
     */
    private RectF limitedRect;
    private Drawable resizeDrawableWidth;
    private Drawable resizeDrawableHeight;
    private Drawable resizeDrawableRatioWidth;
    private Drawable resizeDrawableRatioHeight;
    private Drawable resizeDrawableWidthTab;
    private Drawable resizeDrawableHeightTab;
    private Drawable resizeDrawableRatioWidthTab;
    private Drawable resizeDrawableRatioHeightTab;
    /**
     * Current handle state; selects which drawables drawButtons uses and is reset to None by
     * setup.
     */
    private HighlightView.ModifyMode modifyMode = HighlightView.ModifyMode.None;
    private final Paint focusPaint = new Paint();
    private final Paint outlinePaint = new Paint();
    private RectF imageRect;
    /**
     * Width ÷ height of the crop box at setup; ratio mode keeps growth deltas and minimum sizes in
     * this proportion.
     */
    private float initialAspectRatio;
    boolean maintainAspectRatio = false;
    private float dispScale = 1;
    private DottedRectDrawer dottedRectDrawer;
    private Dialog ratioOverDialog;
    /**
     * Together with isRatioOver, counts how many times setMode has run while a ratio-overflow flag
     * was pending; setCropRect uses a count of 1 to force the mode back to None.
     */
    private int ratioOverCount = 0;
    private boolean isRatioOver = false;
    /**
     * aspectX and aspectY are only read by getWidthCap, to find the widest aspectX:aspectY box
     * that fits in the image.
     */
    private int aspectX;
    private int aspectY;
    private Context context;

    public HighlightNormalStrategy(Context context) {
        this.context = context;

        this.FOCUS_PAINT_COLOR = Color.CYAN;

    }


    /**
     * Pulls a free crop box back to the 16:9 limit by moving only the dragged edge. The new width
     * or height comes from the other side, so the edge moves in or out by the difference. Returns
     * whether that edge already reached the image boundary before the change.
     */
    private boolean reviseResultRect(RectF rect, int mode) {
        float width = rect.width();
        float height = rect.height();
        boolean isMoved = false;
        // Only the edge modes change the rectangle. Any other mode leaves it as it is and returns
        // false.
        if (mode == HighlightView.GROW_LEFT_EDGE) {
            float effectiveWidth = getEffectiveCropWidth(width, height);
            float offset = effectiveWidth - width;
            // Each boundary test reads the rectangle before rect.set moves the edge.
            isMoved = rect.left <= imageRect.left;
            rect.set(rect.left - offset, rect.top, rect.right, rect.bottom);
        } else if (mode == HighlightView.GROW_RIGHT_EDGE) {
            float effectiveWidth = getEffectiveCropWidth(width, height);
            float offset = effectiveWidth - width;
            isMoved = rect.right >= imageRect.right;
            rect.set(rect.left, rect.top, rect.right + offset, rect.bottom);
        } else if (mode == HighlightView.GROW_TOP_EDGE) {
            float effectiveHeight = getEffectiveCropHeight(width, height);
            float offset = effectiveHeight - height;
            isMoved = rect.top <= imageRect.top;
            rect.set(rect.left, rect.top - offset, rect.right, rect.bottom);
        } else if (mode == HighlightView.GROW_BOTTOM_EDGE) {
            float effectiveHeight = getEffectiveCropHeight(width, height);
            float offset = effectiveHeight - height;
            isMoved = rect.bottom >= imageRect.bottom;
            rect.set(rect.left, rect.top, rect.right, rect.bottom + offset);
        }
        return isMoved;
    }

    /**
     * Long-to-short limit from the height, e.g. width 400, height 200: round(200×16/9) = 356, so a
     * dragged left or right edge moves inward by 44; for a tall box it gives height×9/16 instead.
     */
    private int getEffectiveCropWidth(float width, float height) {
        return Math.round(width > height ? ((height * RATIO_16) / RATIO_9) : ((height * RATIO_9) / RATIO_16));
    }

    /**
     * Mirror of the width case, working from the width; e.g. width 200, height 400 gives
     * round(200×16/9) = 356 for a dragged top or bottom edge.
     */
    private int getEffectiveCropHeight(float width, float height) {
        return Math.round(width > height ? ((width * RATIO_9) / RATIO_16) : ((width * RATIO_16) / RATIO_9));
    }

    /**
     * Final step of every grow: corrects an out-of-range free ratio, stores the result in the
     * shared cropRect and refreshes drawRect and limitedRect.
     */
    private void setCropRect(RectF r, int growMode) {

        // In free crop mode, pull the rectangle back to the 16:9 limit when its ratio is out of range.
        if (!maintainAspectRatio && !isAvailableRatio(r)) {
            final boolean isReverseCheck = reviseResultRect(r, growMode);
            // The flag is raised only once per setMode cycle and only when the edge was not
            // already at the image boundary; on the second overflow (count 1) setMode is called
            // here, which bumps the count to 2 and clears the flag again.
            if (!isRatioOver && !isReverseCheck) {
                isRatioOver = true;
                if (ratioOverCount == 1) {
                    setMode(HighlightView.ModifyMode.None, false);
                }
            }
        }
        // Copies into the existing object instead of replacing it, so the caller holding the setup
        // RectF sees the change.
        cropRect.set(r);
        drawRect = computeLayout();
    }

    /**
     * Sizes are truncated to ints before dividing, so a box under one pixel on either side gives
     * 0/0 = NaN and fails both comparisons, counting as out of range.
     */
    private boolean isAvailableRatio(RectF cropRect) {
        int width = (int) cropRect.width();
        int height = (int) cropRect.height();
        float ratio = (float) Math.min(width, height) / Math.max(width, height);
        return ratio >= MIN_RATIO && ratio <= MAX_RATIO;

    }

    @Override
    public HighlightView.ModifyMode getMode() {
        return modifyMode;
    }

    @Override
    public boolean isAvailable() {
        // All three fields are first assigned in setup, so this is false until setup has run.
        return mainMatrix != null && cropRect != null && imageRect != null;
    }

    @Override
    public void draw(Canvas canvas, Rect bitmapRect) {
        // Fills everything outside drawRect with the cyan focus paint by clipping out the box,
        // then restores the clip so the red outline, dotted box and handles are drawn unclipped.
        canvas.save();
        canvas.clipRect(drawRect, Region.Op.DIFFERENCE);
        canvas.drawRect(bitmapRect, focusPaint);
        canvas.restore();
        canvas.drawRect(drawRect, outlinePaint);

        RectF newRect = new RectF(drawRect);
        // Identity comparison: the dotted box is drawn only when the calculator hands back the
        // limitedRect object itself rather than the crop box.
        final RectF biggerRect = FocusRectCalculator.getBiggerRect(newRect, limitedRect);
        if (biggerRect == limitedRect) {
            dottedRectDrawer.draw(canvas, biggerRect);
        }
        drawButtons(canvas);
    }

    /**
     * Ratio mode offers only the four corners as handles, and free mode only the four edge
     * midpoints; either way a touch inside the box with no handle near becomes MOVE.
     */
    @Override
    public int getHit(float x, float y) {
        if (maintainAspectRatio) {
            return getNormalCropHit(x, y);
        } else {
            return getNormalCropHitWithoutRatio(x, y);
        }
    }

    @Override
    public boolean handleMotion(int growMode, float x, float y, float oldX, float oldY) {
        if (growMode == HighlightView.GROW_NONE) {
            return false;
        }
        // Deltas arrive in screen pixels; computeLayout is called fresh here so the scale factor
        // below matches the current matrix.
        float deltaX = x - oldX;
        float deltaY = y - oldY;
        Rect r = computeLayout();
        if (growMode == HighlightView.MOVE) {
            // Converts screen movement to image units, e.g. a 300-pixel-wide box showing 600 image
            // units turns a 10-pixel drag into 20.
            float maxDx = (deltaX) * (cropRect.width() / r.width());
            float maxDy = (deltaY) * (cropRect.height() / r.height());
            moveBy(maxDx, maxDy);
        } else if (ratioOverDialog == null || !ratioOverDialog.isShowing()) {
            grow(deltaX, deltaY, r, growMode);
        }
        return true;
    }

    @Override
    public void setMode(HighlightView.ModifyMode mode, boolean isDrawable) {
        if (isRatioOver) {
            ratioOverCount++;
            isRatioOver = false;
        }
        if (mode != modifyMode) {
            modifyMode = mode;
        }
    }

    @Override
    public RectF getCropRect() {
        return cropRect;
    }

    @Override
    public boolean contains(float x, float y) {
        return computeLayout().contains((int) x, (int) y);
    }

    @Override
    public RectF getImageRect() {
        return imageRect;
    }

    @Override
    public void initDrawMatrix() {

    }

    @Override
    public ShapeCropDisplayInfo getDisplayInfo(Matrix mainMatrix, Matrix shadowMatrix) {
        return new ShapeCropDisplayInfo(mainMatrix, shadowMatrix, this.mainMatrix, null, cropRect, 0f, false, false);
    }

    @Override
    public void setDisplayInfo(ShapeCropDisplayInfo displayInfo) {
        mainMatrix.set(displayInfo.mainMatrix);
        cropRect.set(displayInfo.cropRect);
        drawRect = computeLayout();
    }

    @Override
    public void setPathItem(ShapeCropPathItem pathItem) {

    }

    @Override
    public float getRotateDegrees() {
        return 0;
    }

    @Override
    public boolean isHorizontalFlip() {
        return false;
    }

    @Override
    public boolean isVerticalFlip() {
        return false;
    }

    @Override
    public void startPreviewMode() {

    }

    @Override
    public void endPreviewMode() {

    }

    @Override
    public void invalidate() {
        drawRect = computeLayout();
    }

    @Override
    public void setup(Matrix m, Rect imageRect, RectF cropRect, int aspectX, int aspectY, boolean maintainAspectRatio, float displayDensityScale) {
        isRatioOver = false;
        ratioOverCount = 0;
        mainMatrix = new Matrix(m);
        // Stored by reference, unlike the matrix and image bounds, which are copied.
        this.cropRect = cropRect;
        this.imageRect = new RectF(imageRect);
        this.maintainAspectRatio = maintainAspectRatio;
        dispScale = displayDensityScale;
        this.aspectX = aspectX;
        this.aspectY = aspectY;
        // A zero-height crop box here makes the ratio infinite, which then feeds every ratio-mode
        // computation.
        initialAspectRatio = this.cropRect.width() / this.cropRect.height();
        drawRect = computeLayout();

        focusPaint.setColor(FOCUS_PAINT_COLOR);

        outlinePaint.setStrokeWidth(3F);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setAntiAlias(true);
        outlinePaint.setColor(0xFFFF0000);

        dottedRectDrawer = new DottedRectDrawer();

        modifyMode = HighlightView.ModifyMode.None;
        init();
    }

    /**
     * Loads the handle drawables through the deprecated single-argument Resources.getDrawable; the
     * ratio-width slot uses one image and the other three ratio slots share another.
     */
    private void init() {
        Resources resources = context.getResources();
        resizeDrawableRatioWidth = resources.getDrawable(R.drawable.scale_button);
        resizeDrawableRatioWidthTab = resources.getDrawable(R.drawable.rrotate_button);
        resizeDrawableRatioHeight = resources.getDrawable(R.drawable.rrotate_button);
        resizeDrawableRatioHeightTab = resources.getDrawable(R.drawable.rrotate_button);
        resizeDrawableWidth = resources.getDrawable(R.drawable.scale_button);
        resizeDrawableWidthTab = resources.getDrawable(R.drawable.scale_button);
        resizeDrawableHeight = resources.getDrawable(R.drawable.scale_button);
        resizeDrawableHeightTab = resources.getDrawable(R.drawable.scale_button);
    }

    /**
     * Moves the box and returns the union of the old and new screen rectangles, i.e. the area that
     * needs redrawing.
     */
    private Rect moveCropRect(float dx, float dy) {
        Rect invalRect = new Rect(drawRect);
        cropRect.offset(dx, dy);
        // Pushes the box back inside the image after the raw offset; the right and bottom
        // correction runs last, so a box larger than the image ends up aligned to the image's
        // right and bottom edges.
        cropRect.offset(Math.max(0, imageRect.left - cropRect.left), Math.max(0, imageRect.top - cropRect.top));
        cropRect.offset(Math.min(0, imageRect.right - cropRect.right), Math.min(0, imageRect.bottom - cropRect.bottom));
        drawRect = computeLayout();
        invalRect.union(drawRect);
        return invalRect;
    }

    /**
     * Moving only happens in moveCropRect; the enlarged redraw area computed here is not passed
     * on.
     */
    void moveBy(float dx, float dy) {
        Rect invalRect = moveCropRect(dx, dy);
        invalRect.inset(-50, -50);
    }

    /**
     * Width cap = min(dispScale × 150 × min(initialAspectRatio, 1), widest aspectX:aspectY box
     * fitting the image). E.g. a 1000×500 image at 16:9 is height-limited, giving (int)(500/9×16)
     * = 888, so with dispScale 2 and ratio 1 the cap is min(300, 888) = 300.
     */
    private float getWidthCap() {
        float width = imageRect.width();
        float widthCap = imageRect.width() / (float) aspectX;
        float heightCap = imageRect.height() / (float) aspectY;
        if (imageRect.height() < widthCap * aspectY) {
            width = (int) (heightCap * (float) aspectX);
        }
        return Math.min(dispScale * CROP_MIN_SIZE * Math.min(initialAspectRatio, 1F), width);
    }

    /**
     * Converts a screen drag to image units, flips the sign for handles on the left or top sides,
     * then builds and stores the new box.
     */
    private void grow(float dx, float dy, Rect boundRect, int growMode) {
        // Skips scaling for an empty screen box to avoid dividing by zero.
        if (boundRect.width() > 0) {
            dx *= (cropRect.width() / boundRect.width());
        }

        if (boundRect.height() > 0) {
            dy *= (cropRect.height() / boundRect.height());
        }

        // Invert the delta for handles on the left/top sides (corner flags with ratio, edge flags without)
        dx = dx * (maintainAspectRatio ? ((growMode & 0x280) != 0 ? -1 : 1) : ((growMode & 0x12) != 0 ? -1 : 1));
        dy = dy * (maintainAspectRatio ? ((growMode & 0x180) != 0 ? -1 : 1) : ((growMode & 6) != 0 ? -1 : 1));
        RectF growRect = getGrowRect(dx, dy, growMode);
        setCropRect(growRect, growMode);
    }

    /**
     * Caps growth so the box cannot exceed the image size; in ratio mode the box grows on both
     * sides, hence the divisor 2. E.g. image 1000 wide, box 900, dx 80: 900 + 160 > 1000, so dx
     * becomes 50 and dy becomes 50 ÷ ratio.
     */
    private float[] getComputedGrowDelta(float dx, float dy, RectF rect) {
        float[] result = new float[]{dx, dy};
        float scale = maintainAspectRatio ? 2 : 1;
        if (dx > 0 && (rect.width() + result[0] * scale > imageRect.width())) {
            result[0] = (imageRect.width() - rect.width()) / scale;
            if (maintainAspectRatio) {
                result[1] = result[0] / initialAspectRatio;
            }
        }

        // Tests the possibly rewritten vertical delta, so a height cap can in turn shrink a width
        // delta set by the first check.
        if (result[1] > 0 && (rect.height() + result[1] * scale > imageRect.height())) {
            result[1] = (imageRect.height() - rect.height()) / scale;
            if (maintainAspectRatio) {
                result[0] = result[1] * initialAspectRatio;
            }
        }
        return result;
    }

    /**
     * Maps the image-space box to screen space and rounds it, e.g. (10.4, 20.6, 110.5, 220.2)
     * becomes (10, 21, 111, 220).
     */
    private Rect computeLayout() {
        RectF r = new RectF(cropRect.left, cropRect.top, cropRect.right, cropRect.bottom);
        mainMatrix.mapRect(r);
        Rect drawRect = new Rect(Math.round(r.left), Math.round(r.top), Math.round(r.right), Math.round(r.bottom));
        // Side effect every caller relies on: draw and hit-testing read limitedRect, which is only
        // updated here.
        limitedRect = FocusRectCalculator.getLimitedRect(context, new PointF(drawRect.centerX(), drawRect.centerY()), new Size(drawRect.width(), drawRect.height()), new PointF(1, 1), null);
        return drawRect;
    }

    /**
     * Centres the drawable on (x, y) using half its size; with no drawable a 40-pixel outlined
     * square stands in.
     */
    private void drawButton(Drawable drawable, Canvas canvas, int x, int y, int offsetX, int offsetY) {
        if (drawable != null) {
            drawable.setBounds(x - offsetX, y - offsetY, x + offsetX, y + offsetY);
            drawable.draw(canvas);
        } else {
            int dx = 20;
            Rect r = new Rect(x - dx, y - dx, x + dx, y + dx);
            canvas.drawRect(r, outlinePaint);
        }
    }

    /**
     * Handles sit on the larger of the crop box and limitedRect, so small boxes still show
     * reachable handles.
     */
    private void drawButtons(Canvas canvas) {
        // Widens the box by one pixel on the right and bottom before comparing with limitedRect.
        RectF newRect = new RectF(drawRect.left, drawRect.top, drawRect.right + 1, drawRect.bottom + 1);
        final RectF biggerRect = FocusRectCalculator.getBiggerRect(newRect, limitedRect);
        Rect rect = new Rect((int) biggerRect.left, (int) biggerRect.top, (int) biggerRect.right, (int) biggerRect.bottom);

        // While a corner is being dragged, all four corners switch to the Tab drawables.
        if (modifyMode == HighlightView.ModifyMode.Grow) {
            int xWidth = 0;
            int xHeight = 0;
            if (resizeDrawableRatioWidthTab != null) {
                xWidth = resizeDrawableRatioWidthTab.getIntrinsicWidth() / 2;
                xHeight = resizeDrawableRatioWidthTab.getIntrinsicHeight() / 2;
            }

            int yWidth = 0;
            int yHeight = 0;
            if (resizeDrawableRatioHeightTab != null) {
                yWidth = resizeDrawableRatioHeightTab.getIntrinsicWidth() / 2;
                yHeight = resizeDrawableRatioHeightTab.getIntrinsicHeight() / 2;
            }

            drawButton(resizeDrawableRatioWidthTab, canvas, rect.right, rect.bottom, xWidth, xHeight);
            drawButton(resizeDrawableRatioHeightTab, canvas, rect.left, rect.bottom, yWidth, yHeight);
            drawButton(resizeDrawableRatioHeightTab, canvas, rect.right, rect.top, yWidth, yHeight);
            drawButton(resizeDrawableRatioWidthTab, canvas, rect.left, rect.top, xWidth, xHeight);
        } else {
            if (maintainAspectRatio) {
                int xWidth = 0;
                int xHeight = 0;
                if (resizeDrawableRatioWidth != null) {
                    xWidth = resizeDrawableRatioWidth.getIntrinsicWidth() / 2;
                    xHeight = resizeDrawableRatioWidth.getIntrinsicHeight() / 2;
                }

                int yWidth = 0;
                int yHeight = 0;
                if (resizeDrawableRatioHeight != null) {
                    yWidth = resizeDrawableRatioHeight.getIntrinsicWidth() / 2;
                    yHeight = resizeDrawableRatioHeight.getIntrinsicHeight() / 2;
                }
                drawButton(resizeDrawableRatioWidth, canvas, rect.right, rect.bottom, xWidth, xHeight);
                drawButton(resizeDrawableRatioHeight, canvas, rect.left, rect.bottom, yWidth, yHeight);
                drawButton(resizeDrawableRatioHeight, canvas, rect.right, rect.top, yWidth, yHeight);
                drawButton(resizeDrawableRatioWidth, canvas, rect.left, rect.top, xWidth, xHeight);
            } else {
                drawNormalFreeCropButtons(canvas, rect);
            }
        }
    }

    /**
     * Edge-midpoint handles for free crop; the edge that matches the current mode gets its Tab
     * drawable and the rest get the plain ones.
     */
    private void drawNormalFreeCropButtons(Canvas canvas, Rect rect) {
        int xWidth = 0;
        int xHeight = 0;
        if (resizeDrawableWidth != null) {
            xWidth = resizeDrawableWidth.getIntrinsicWidth() / 2;
            xHeight = resizeDrawableWidth.getIntrinsicHeight() / 2;
        }

        int yWidth = 0;
        int yHeight = 0;
        if (resizeDrawableHeight != null) {
            yWidth = resizeDrawableHeight.getIntrinsicWidth() / 2;
            yHeight = resizeDrawableHeight.getIntrinsicHeight() / 2;
        }

        // Half-sizes for every edge handle come from the plain drawables, so a Tab drawable of a
        // different size is still drawn with the plain handle's bounds.
        if (modifyMode == HighlightView.ModifyMode.GrowLeft) {
            drawButton(resizeDrawableWidth, canvas, rect.right, (rect.top + rect.bottom) / 2, xWidth, xHeight);
            drawButton(resizeDrawableHeight, canvas, (rect.left + rect.right) / 2, rect.bottom, yWidth, yHeight);
            drawButton(resizeDrawableHeight, canvas, (rect.left + rect.right) / 2, rect.top, yWidth, yHeight);
            drawButton(resizeDrawableWidthTab, canvas, rect.left, (rect.top + rect.bottom) / 2, xWidth, xHeight);
        } else if (modifyMode == HighlightView.ModifyMode.GrowTop) {
            drawButton(resizeDrawableWidth, canvas, rect.right, (rect.top + rect.bottom) / 2, xWidth, xHeight);
            drawButton(resizeDrawableHeight, canvas, (rect.left + rect.right) / 2, rect.bottom, yWidth, yHeight);
            drawButton(resizeDrawableHeightTab, canvas, (rect.left + rect.right) / 2, rect.top, yWidth, yHeight);
            drawButton(resizeDrawableWidth, canvas, rect.left, (rect.top + rect.bottom) / 2, xWidth, xHeight);
        } else if (modifyMode == HighlightView.ModifyMode.GrowRight) {
            drawButton(resizeDrawableWidthTab, canvas, rect.right, (rect.top + rect.bottom) / 2, xWidth, xHeight);
            drawButton(resizeDrawableHeight, canvas, (rect.left + rect.right) / 2, rect.bottom, yWidth, yHeight);
            drawButton(resizeDrawableHeight, canvas, (rect.left + rect.right) / 2, rect.top, yWidth, yHeight);
            drawButton(resizeDrawableWidth, canvas, rect.left, (rect.top + rect.bottom) / 2, xWidth, xHeight);
        } else if (modifyMode == HighlightView.ModifyMode.GrowBottom) {
            drawButton(resizeDrawableWidth, canvas, rect.right, (rect.top + rect.bottom) / 2, xWidth, xHeight);
            drawButton(resizeDrawableHeightTab, canvas, (rect.left + rect.right) / 2, rect.bottom, yWidth, yHeight);
            drawButton(resizeDrawableHeight, canvas, (rect.left + rect.right) / 2, rect.top, yWidth, yHeight);
            drawButton(resizeDrawableWidth, canvas, rect.left, (rect.top + rect.bottom) / 2, xWidth, xHeight);
        } else {
            drawButton(resizeDrawableWidth, canvas, rect.right, (rect.top + rect.bottom) / 2, xWidth, xHeight);
            drawButton(resizeDrawableHeight, canvas, (rect.left + rect.right) / 2, rect.bottom, yWidth, yHeight);
            drawButton(resizeDrawableHeight, canvas, (rect.left + rect.right) / 2, rect.top, yWidth, yHeight);
            drawButton(resizeDrawableWidth, canvas, rect.left, (rect.top + rect.bottom) / 2, xWidth, xHeight);
        }
    }

    @Override
    public void clearCompensation() {
    }

    @Override
    public void setMainMatrix(Matrix matrix) {
        // Does not recompute drawRect or limitedRect; invalidate() must follow before drawing or
        // hit-testing.
        mainMatrix.set(matrix);
    }

    @Override
    public void initFlipFlag() {

    }

    @Override
    public boolean isPreviewMode() {

        return false;
    }

    /**
     * In ratio mode the larger delta wins and the other is derived from it. E.g. ratio 2: (dx 10,
     * dy 4) becomes (10, 5), and (dx 2, dy 8) becomes (16, 8); in free mode both pass through
     * unchanged.
     */
    private RectF getGrowRect(float dx, float dy, int growMode) {
        float deltaX = maintainAspectRatio ? ((dx == 0 || (Math.abs(dx) < Math.abs(dy))) ? (dy == 0 || Math.abs(dy) <= Math.abs(dx) ?
                dx : initialAspectRatio * dy) : dx) : dx;
        float deltaY = maintainAspectRatio ? (dy == 0 || Math.abs(dy) <= Math.abs(dx) ? (dx == 0 || (Math.abs(dx) < Math.abs
                (dy)) ? dy : dx / initialAspectRatio) : dy) : dy;
        RectF newRect = new RectF(cropRect);
        float[] newDw = getComputedGrowDelta(deltaX, deltaY, newRect);
        newRect.set(maintainAspectRatio ? getTransGrowRect(newRect, newDw[0], newDw[1], growMode) : getTransGrowRectWithoutRatio(newRect, newDw[0], newDw[1], growMode));
        return newRect;
    }

    /**
     * Moves only the edge named by mode outward by the delta; any other mode returns an unchanged
     * copy.
     */
    private RectF getRevisedTransRectWithoutRatio(RectF cropRect, float dw, float dh, int mode) {
        RectF revisedRect = new RectF(cropRect);
        revisedRect.set(mode == HighlightView.GROW_LEFT_EDGE ? cropRect.left - dw : cropRect.left, mode == HighlightView.GROW_TOP_EDGE ? cropRect.top - dh : cropRect.top,
                mode == HighlightView.GROW_RIGHT_EDGE ? cropRect.right + dw : cropRect.right, mode == HighlightView.GROW_BOTTOM_EDGE ? cropRect.bottom + dh : cropRect.bottom);
        return revisedRect;
    }

    /**
     * Enforces the minimum size by pushing out only the dragged edge, so a box already below the
     * minimum on the other axis is not enlarged there.
     */
    private RectF getLimitedTransRectWithoutRatio(RectF cropRect, int mode) {
        RectF limitedRect = new RectF(cropRect);
        float widthCap = getWidthCap();
        if (limitedRect.width() < widthCap) {
            float dw = widthCap - limitedRect.width();
            limitedRect.left = mode == HighlightView.GROW_LEFT_EDGE ? limitedRect.left - dw : limitedRect.left;
            limitedRect.right = mode == HighlightView.GROW_RIGHT_EDGE ? limitedRect.right + dw : limitedRect.right;
        }

        // Height uses the same width cap as its minimum, not a height derived from a ratio.
        if (limitedRect.height() < widthCap) {
            float dh = widthCap - limitedRect.height();
            limitedRect.top = mode == HighlightView.GROW_TOP_EDGE ? limitedRect.top - dh : limitedRect.top;
            limitedRect.bottom = mode == HighlightView.GROW_BOTTOM_EDGE ? limitedRect.bottom + dh : limitedRect.bottom;
        }

        return limitedRect;
    }

    /**
     * Free-mode clamping sets an overflowing edge to the image boundary, which shrinks the box
     * instead of shifting it.
     */
    private RectF getTransGrowRectWithoutRatio(RectF cropRect, float dw, float dh, int mode) {
        RectF limitedRect = getLimitedTransRectWithoutRatio(getRevisedTransRectWithoutRatio(cropRect, dw, dh, mode), mode);
        // Only one side per axis is checked: a box overflowing on the left leaves an overflowing
        // right edge as it is.
        if (limitedRect.left < imageRect.left) {
            limitedRect.left = imageRect.left;
        } else if (limitedRect.right > imageRect.right) {
            limitedRect.right = imageRect.right;
        }
        if (limitedRect.top < imageRect.top) {
            limitedRect.top = imageRect.top;
        } else if (limitedRect.bottom > imageRect.bottom) {
            limitedRect.bottom = imageRect.bottom;
        }
        return limitedRect;
    }

    /**
     * Hit zones are the corners of the bigger of the screen crop box and limitedRect, matching
     * where drawButtons places the corner handles.
     */
    private int getNormalCropHit(float x, float y) {
        RectF rect = new RectF(computeLayout());
        RectF newRect = FocusRectCalculator.getBiggerRect(rect, limitedRect);
        ArrayList<HitProperties> allPoints = new ArrayList<HighlightNormalStrategy.HitProperties>();
        allPoints.add(new HitProperties(new PointF(newRect.left, newRect.top), HighlightView.GROW_LEFT_TOP_EDGE));
        allPoints.add(new HitProperties(new PointF(newRect.right, newRect.top), HighlightView.GROW_RIGHT_TOP_EDGE));
        allPoints.add(new HitProperties(new PointF(newRect.left, newRect.bottom), HighlightView.GROW_LEFT_BOTTOM_EDGE));
        allPoints.add(new HitProperties(new PointF(newRect.right, newRect.bottom), HighlightView.GROW_RIGHT_BOTTOM_EDGE));
        return getHitValue(x, y, allPoints, newRect);
    }

    /**
     * Among handles whose 50-pixel zone contains the touch, keeps the one with the smallest
     * TouchHelper.spacing; with no handle hit, a point inside the box becomes MOVE, otherwise
     * GROW_NONE.
     */
    private int getHitValue(float x, float y, ArrayList<HitProperties> allPoints, RectF rect) {
        float minDistance = 0;
        int hitValue = HighlightView.GROW_NONE;
        for (HitProperties hitProperties : allPoints) {
            PointF p = hitProperties.point;
            if (isContain(x, y, p.x, p.y)) {
                if (hitValue == HighlightView.GROW_NONE) {
                    hitValue = hitProperties.growMode;
                    minDistance = TouchHelper.spacing(x, y, p.x, p.y);
                } else {
                    float distance = TouchHelper.spacing(x, y, p.x, p.y);
                    // Strict comparison: on equal distances the handle listed first keeps the hit.
                    if (distance < minDistance) {
                        hitValue = hitProperties.growMode;
                        minDistance = distance;
                    }
                }
            }
        }
        // No handle hit but inside the rectangle: move
        if (hitValue == HighlightView.GROW_NONE && rect.contains((int) x, (int) y)) {
            hitValue = HighlightView.MOVE;
        }
        return hitValue;
    }

    /**
     * Inclusive square zone ±50 screen pixels around the handle centre, not a circle.
     */
    private boolean isContain(float x, float y, float rectX, float rectY) {
        int offset = 50;
        return rectX - offset <= x && rectX + offset >= x && rectY - offset <= y && rectY + offset >= y;
    }

    /**
     * Same hit logic as the corner version but with the four edge midpoints, in left, top, right,
     * bottom order.
     */
    private int getNormalCropHitWithoutRatio(float x, float y) {
        RectF newRect = new RectF(computeLayout());
        RectF rect = FocusRectCalculator.getBiggerRect(newRect, limitedRect);
        ArrayList<HitProperties> allPoints = new ArrayList<HitProperties>();
        allPoints.add(new HitProperties(new PointF(rect.left, (rect.top + rect.bottom) / 2), HighlightView.GROW_LEFT_EDGE));
        allPoints.add(new HitProperties(new PointF((rect.left + rect.right) / 2, rect.top), HighlightView.GROW_TOP_EDGE));
        allPoints.add(new HitProperties(new PointF(rect.right, (rect.top + rect.bottom) / 2), HighlightView.GROW_RIGHT_EDGE));
        allPoints.add(new HitProperties(new PointF((rect.left + rect.right) / 2, rect.bottom), HighlightView.GROW_BOTTOM_EDGE));
        return getHitValue(x, y, allPoints, rect);
    }

    /**
     * Ratio-mode transform: grows the box symmetrically about its centre, enforces a minimum width
     * and a matching minimum height, then shifts it back inside the image.
     */
    private RectF getTransGrowRect(RectF cropRect, float dw, float dh, int mode) {
        RectF rect = new RectF(cropRect);
        // Negative insets enlarge the box on both sides, so dw adds 2×dw to the width.
        rect.inset(-dw, -dh);
        float widthCap = getWidthCap();
        float heightCap = widthCap / initialAspectRatio;
        if (rect.width() < widthCap) {
            rect.inset(-(widthCap - rect.width()) / 2, 0);
        }
        if (rect.height() < heightCap) {
            rect.inset(0, -(heightCap - rect.height()) / 2);
        }

        // The box is shifted rather than clipped, so its size and ratio are kept; only one side
        // per axis is corrected.
        if (rect.left < imageRect.left) {
            rect.offset(imageRect.left - rect.left, 0);
        } else if (rect.right > imageRect.right) {
            rect.offset(-(rect.right - imageRect.right), 0);
        }

        if (rect.top < imageRect.top) {
            rect.offset(0, imageRect.top - rect.top);
        } else if (rect.bottom > imageRect.bottom) {
            rect.offset(0, -(rect.bottom - imageRect.bottom));
        }
        return rect;
    }

    /**
     * Pairs a handle's screen position with the grow mode that getHit returns when that handle is
     * touched.
     */
    private class HitProperties {
        public PointF point;
        public int growMode;

        public HitProperties(PointF point, int mode) {
            this.point = point;
            this.growMode = mode;
        }
    }

}
