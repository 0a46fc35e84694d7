/*
 * Manages an on-screen crop frame for shape cropping: it keeps the crop rectangle in image
 * coordinates, maps it through mainMatrix into a view rectangle (drawRect), and holds the frame's
 * rotation in drawMatrix and absRotateAngle. Touch handling goes through getHit, which picks a
 * handle, and then handleMotion, which moves the frame, grows it along one axis, or rotates and
 * scales it; each path updates cropRect and recomputes drawRect. While size or angle change, the
 * frame snaps to the original crop size, the original aspect ratio, or right-angle rotations, and
 * tickMode records a snap so that draw colours the outline differently. setup must run before any
 * other call, because it creates mainMatrix, cropRect and the other state that every method reads.
 */
package com.zenbevia.cropimage.crop.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.zenbevia.cropimage.R;
import com.zenbevia.cropimage.crop.helper.BitmapEx;
import com.zenbevia.cropimage.crop.helper.DottedRectDrawer;
import com.zenbevia.cropimage.crop.helper.SnapHelper;
import com.zenbevia.cropimage.crop.helper.StampTransformHandler;
import com.zenbevia.cropimage.crop.helper.TickHelper;
import com.zenbevia.cropimage.crop.helper.TouchHelper;
import com.zenbevia.cropimage.crop.model.FocusRectCalculator;
import com.zenbevia.cropimage.crop.model.ShapeCropDisplayInfo;
import com.tellario.android.ui.widget.crop.model.Size;
import com.zenbevia.cropimage.crop.other.ShapeCropPathItem;

public class HighlightShapeStrategy implements HighlightStrategy {

    /**
     * Side length in pixels of the square offscreen bitmap that drawShapeBitmap renders the shape
     * mask into before stretching it over drawRect.
     */
    private static final int SHAPE_BITMAP_SIZE = 320;
    private HighlightView.ModifyMode modifyMode = HighlightView.ModifyMode.None;
    /**
     * Copy of the crop rectangle taken at setup; it is the reference size and aspect ratio that
     * scaling and one-axis growing snap back to.
     */
    private RectF tickCropRect;
    /**
     * Held by reference from setup, so moves, zooms and grows change the caller's RectF directly,
     * and getCropRect hands back this same object.
     */
    private RectF cropRect;
    /**
     * Maps crop coordinates into view coordinates; computeLayout applies it to cropRect to get
     * drawRect.
     */
    private Matrix mainMatrix;
    private RectF imageRect;
    /**
     * Axis-aligned view rectangle of the frame, rounded to whole pixels; rotation is kept
     * separately in drawMatrix.
     */
    private Rect drawRect;
    /**
     * Holds only the frame rotation about the centre of drawRect, so mapping a point through it
     * turns an unrotated handle position into where it appears on screen.
     */
    private Matrix drawMatrix = new Matrix();
    private Drawable drawableForWidthResize;
    private Drawable pressedDrawableForWidthResize;
    private Drawable drawableForHeightResize;
    private Drawable pressedDrawableForHeightResize;
    private Drawable rotateDrawable;
    private Drawable rotateDrawableTab;
    private Paint shapePaint;

    private boolean tickMode = false;
    /**
     * Angle remembered between rotation steps; moving the frame, rotateAbs and the reset calls set
     * it back to zero.
     */
    private float prevRotateAngle = 0.0f;
    /**
     * Total frame rotation in degrees; getRotateDegrees reduces it modulo 360 for drawing and hit
     * tests.
     */
    private float absRotateAngle = 0.0f;
    /**
     * Resting angle of the rotate handle, measured from the frame centre, captured in getHit when
     * the rotate handle is hit; processRotation measures finger angles relative to it.
     */
    private float defaultRightTopAngle = 0.0f;

    private ShapeCropPathItem shapePathItem = new ShapeCropPathItem();
    private boolean isHorizontalFlip = false, isVerticalFlip = false;
    /**
     * Distance from the frame centre to the finger at the previous rotate-and-zoom step; it is
     * first set in isGrowAndRotateType and is the denominator of each scale step.
     */
    private float radius = 0.0f;

    private final int COLOR_PREVIEW ;
    private final int COLOR_BACKGROUND ;
    private final int COLOR_TICK_LINE;
    private final int COLOR_LINE ;
    private boolean previewMode = false;
    private final Paint focusPaint = new Paint();
    private final Paint outlinePaint = new Paint();
    private final Paint longClickPaint = new Paint();

    private SnapHelper snapHelper = new SnapHelper();
    private DottedRectDrawer dottedRectDrawer;
    /**
     * Display bounds from FocusRectCalculator, refreshed as a side effect of each computeLayout
     * call and used to enlarge the button and hit rectangles.
     */
    private RectF limitedRect;
    private Context context;

    public HighlightShapeStrategy(Context context) {
        this.context = context;
        COLOR_PREVIEW = Color.WHITE;
        COLOR_BACKGROUND = Color.parseColor("#CC333333");
        COLOR_TICK_LINE = Color.parseColor("#FF5CBADC");
        COLOR_LINE = Color.parseColor("#FFFFFFFF");
    }

    /**
     * Last angle delta and last distance delta; the check methods below compare each new delta
     * against these to filter jitter, and clearCompensation zeroes them.
     */
    private float prevDeltaDistance = 0.0f, prevDeltaAngle = 0.0f;
    /**
     * Returns true when this angle change is not judged noise by TickHelper.isNoise with
     * thresholds 0.05 and 0.5; the finally block stores the delta for the next call even if the
     * check throws.
     */
    private boolean checkRotatalbeAndUpdateDelta(float rotatedAngle, float prevRotatedAngle) {
        boolean result;
        try {
            float prevAngle = prevRotatedAngle;
            float currDeltaAngle = rotatedAngle - prevAngle;
            result = !TickHelper.isNoise(
                    currDeltaAngle,
                    prevDeltaAngle,
                    0.05f,
                    0.5f );
        } finally {
            prevDeltaAngle = rotatedAngle - prevRotatedAngle;
        }
        return result;
    }

    /**
     * Same pattern as the rotation check, for the change in finger distance, with thresholds 0.5
     * and 2.0.
     */
    private boolean checkScalableAndUpdateDelta(float currDistance, float prevDistance) {
        boolean result = true;
        try {
            float currDeltaDistance = currDistance - prevDistance;

            result = !TickHelper.isNoise(currDeltaDistance, prevDeltaDistance,
                    0.5f,
                    2.0f);
        } finally {
            prevDeltaDistance = currDistance - prevDistance;
        }
        return result;
    }

    /**
     * Recomputes the view rectangle from cropRect and mainMatrix; every caller relies on its side
     * effect of refreshing limitedRect for the current centre and size, with a padding scale of 1
     * on both axes.
     */
    private Rect computeLayout() {
        RectF r = new RectF(cropRect.left, cropRect.top, cropRect.right, cropRect.bottom);
        mainMatrix.mapRect(r);
        PointF center = new PointF(r.centerX(), r.centerY());
        int defaultPadding = 1;
        PointF scale = new PointF(defaultPadding, defaultPadding);
        Context context = this.context;
        Size size = new Size(r.width(), r.height());
        limitedRect = FocusRectCalculator.getLimitedRect(context, center, size,scale,null);
        // Each edge is rounded separately, so a width of 100.4 starting at 10.3 becomes 10 to 111,
        // width 101.
        return new Rect(Math.round(r.left), Math.round(r.top), Math.round(r.right), Math.round(r.bottom));
    }

    /**
     * Draws a dotted rectangle, turned by the frame angle about its own centre, only when
     * getBiggerRect returns the limitedRect object itself; the check compares references, not
     * values.
     */
    private void drawBiggerRect(Canvas canvas) {
        RectF bigRect = new RectF(drawRect);
        bigRect = FocusRectCalculator.getBiggerRect(bigRect, limitedRect);
        if (bigRect != limitedRect) return;

        canvas.save();
        canvas.rotate(getRotateDegrees(), bigRect.centerX(), bigRect.centerY());
        dottedRectDrawer.draw(canvas, bigRect);
        canvas.restore();
    }

    private void drawButton( Drawable b, Canvas canvas, int x, int y, int bWidthDiv2, int bHeightDiv2 ) {
        drawButton(b, canvas, x, y, bWidthDiv2, bHeightDiv2, 0.0f);
    }

    /**
     * Button positions are given in the unrotated frame; mapping through drawMatrix moves them to
     * where the rotated corner or edge is on screen.
     */
    private void drawButton( Drawable b, Canvas canvas, int x, int y, int bWidthDiv2, int bHeightDiv2, float buttonRotateAngle ) {
        float[] pts;
        pts = new float[2];
        pts[0] = x;
        pts[1] = y;

        drawMatrix.mapPoints( pts );

        int _x = (int)pts[0];
        int _y = (int)pts[1];

        canvas.save();
        // Turning the canvas by the button's own angle plus the frame angle keeps the icon aligned
        // with the rotated frame; the save and restore keep this turn from leaking into later
        // drawing.
        canvas.rotate(buttonRotateAngle + absRotateAngle, _x, _y);

        if (b != null) {
            b.setBounds( _x-bWidthDiv2, _y-bHeightDiv2, _x+bWidthDiv2, _y+bHeightDiv2 );
            b.draw( canvas );
        } else {
            // With no drawable, a 40 by 40 outline square stands in, drawn with the outline paint.
            int buttonRadius = 20;
            Rect r = new Rect( _x-buttonRadius, _y-buttonRadius, _x+buttonRadius, _y+buttonRadius );
            canvas.drawRect( r, outlinePaint );
        }
        canvas.restore();
    }

    /**
     * Buttons sit on a rectangle one pixel larger than drawRect on the right and bottom, enlarged
     * by getBiggerRect against limitedRect, so they line up with the dotted outline and with the
     * hit areas in getHit.
     */
    private void drawButtons( Canvas canvas ) {
        if (previewMode) {
            return;
        }

        RectF outsetRect = new RectF(drawRect.left, drawRect.top, drawRect.right + 1, drawRect.bottom + 1);
        outsetRect = FocusRectCalculator.getBiggerRect(outsetRect, limitedRect);

        Rect buttonRect = new Rect((int) outsetRect.left, (int) outsetRect.top, (int) outsetRect.right, (int) outsetRect.bottom);

        // Integer centre of drawRect, used as the midpoint coordinate for edge handles.
        int x = Math.round(drawRect.left + ((drawRect.right-drawRect.left)/2));
        int y = Math.round(drawRect.top + ((drawRect.bottom-drawRect.top)/2));

        Point buttonTempPoint = new Point(x, y);

        // While the rotate handle is being dragged, the pressed rotate drawable is shown instead
        // of the normal one.
        if (modifyMode == HighlightView.ModifyMode.GrowAndRotate) {
            drawShapeCropPressedRotateButton( canvas, buttonRect, buttonTempPoint );
        } else {
            drawShapeCropNormalButton(canvas, buttonRect, buttonTempPoint);
        }
    }

    /**
     * Chooses the corner for the rotate handle by flip state, matching the corner that
     * isGrowAndRotateType tests: right-top normally, left-top when only horizontally flipped,
     * right-bottom when only vertically flipped, left-bottom when both. With exactly one flip the
     * icon is turned an extra 90 degrees.
     */
    private void drawRotateAndZoomButton(Drawable b, Canvas canvas, int left, int top, int right, int bottom) {
        // Half sizes fall back to zero when there is no drawable; drawButton then draws its
        // fixed-size outline square instead.
        int bWidthDiv2 = b == null ? 0 : b.getIntrinsicWidth() / 2;
        int bHeightDiv2 = b == null ? 0 : b.getIntrinsicHeight() / 2;
        if(isHorizontalFlip && !isVerticalFlip) {
            drawButton( b, canvas, left, top, bWidthDiv2, bHeightDiv2, 90.0f );
        } else if(!isHorizontalFlip && isVerticalFlip) {
            drawButton( b, canvas, right, bottom, bWidthDiv2, bHeightDiv2, 90.0f );
        } else if(isHorizontalFlip && isVerticalFlip) {
            drawButton( b, canvas, left, bottom, bWidthDiv2, bHeightDiv2 );
        } else {
            drawButton( b, canvas, right, top, bWidthDiv2, bHeightDiv2 );
        }
    }

    /**
     * Renders the dimming that surrounds the shape inside the frame: a filled square with the
     * shape erased from it, stretched over drawRect. draw calls this only on its fallback path,
     * where clipping by a path failed.
     */
    private void drawShapeBitmap(Canvas canvas) {
        if (!shapePathItem.isValidItem()) { return; }

        if (null == shapePaint) {
            shapePaint = new Paint();
        }

        Bitmap shapeAlphaBitmap =
                BitmapEx.createBitmap( SHAPE_BITMAP_SIZE, SHAPE_BITMAP_SIZE, Bitmap.Config.ARGB_8888 );

        Canvas shapeAlphaCanvas = new Canvas(shapeAlphaBitmap);


        Path shapePath = new Path(shapePathItem.path);

        RectF r = new RectF();
        shapePath.computeBounds(r, false);

        Matrix shapeMatrix = new Matrix();
        // Scales the path so that the item's declared width and height fill the bitmap, about the
        // path's own bounds centre.
        shapeMatrix.postScale(
                shapeAlphaBitmap.getWidth() / shapePathItem.width,
                shapeAlphaBitmap.getHeight() / shapePathItem.height,
                r.centerX(), r.centerY());

        // Then shifts that centre to the middle of the bitmap, so the shape is centred whatever
        // its original offset.
        shapeMatrix.postTranslate(shapeAlphaBitmap.getWidth() / 2.0f - r.centerX(),
                shapeAlphaBitmap.getHeight() / 2.0f - r.centerY());

        shapePath.transform(shapeMatrix);

        // paint the background in dark color
        if (previewMode) {
            shapeAlphaCanvas.drawColor( Color.parseColor("#CCCCCC") );
        } else {
            shapeAlphaCanvas.drawColor( COLOR_BACKGROUND );
        }

        // cut the shape out of the background
        shapePaint.reset();
        // DST_OUT clears the destination wherever the path is painted, leaving a transparent hole
        // in the shape over the filled background.
        shapePaint.setXfermode( new PorterDuffXfermode( PorterDuff.Mode.DST_OUT ) );
        shapePaint.setAntiAlias(true);

        // paint the alpha channel
        shapeAlphaCanvas.drawPath( shapePath, shapePaint );

        canvas.save();
        // The mask turns with the frame about the centre of drawRect.
        canvas.rotate(getRotateDegrees(), drawRect.centerX(), drawRect.centerY());


        // paint the darker canvas to draw canvas
        Rect destRects = drawRect;
        int bitmapXPos = 0, bitmapYPos = 0;

        float[] flipValues = {
                isHorizontalFlip ? -1.0f : 1.0f,
                isVerticalFlip ? -1.0f : 1.0f,
        };

        // A scale of -1 about the centre mirrors the mask, so a flipped frame shows a mirrored
        // shape.
        canvas.scale(flipValues[0], flipValues[1], destRects.centerX(), destRects.centerY());


        shapePaint.reset();
        shapePaint.setFilterBitmap(true);
        shapePaint.setAntiAlias(true);

        int bitmapWidth = shapeAlphaBitmap.getWidth(), bitmapHeight = shapeAlphaBitmap.getHeight();
        canvas.drawBitmap(shapeAlphaBitmap,
                new Rect(bitmapXPos, bitmapYPos, bitmapXPos + bitmapWidth, bitmapYPos + bitmapHeight), destRects, shapePaint);

        // The bitmap is built and freed on each call; recycling comes after drawBitmap has copied
        // it onto the target canvas.
        shapeAlphaBitmap.recycle();

        canvas.restore();
    }

    private void drawShapeCropNormalButton( Canvas canvas, Rect rect, Point oaPoint ) {
        drawRotateAndZoomButton(rotateDrawable, canvas, rect.left, rect.top, rect.right, rect.bottom);
    }

    private void drawShapeCropNormalLeftBottomButton(Canvas canvas, Rect rect, Point point) {

    }

    /**
     * Draws the width-resize handle on the left edge, or the right edge when horizontally flipped,
     * and the height-resize handle on the bottom edge, or the top edge when vertically flipped,
     * both at the frame midpoints, then the rotate handle.
     */
    private void drawShapeCropPressedBottomButton( Canvas canvas, Rect rect, Point oaPoint ) {
        int widthResizeBWidthDiv2 = 0;
        int widthResizeBHeightDiv2 = 0;
        if (drawableForWidthResize != null) {
            Drawable b = drawableForWidthResize;
            widthResizeBWidthDiv2 = b.getIntrinsicWidth() / 2;
            widthResizeBHeightDiv2 = b.getIntrinsicHeight() / 2;
        }

        int heightResizeBWidthDiv2 = 0;
        int heightResizeBHeightDiv2 = 0;
        if (pressedDrawableForHeightResize != null) {
            Drawable b2 = pressedDrawableForHeightResize;
            heightResizeBWidthDiv2 = b2.getIntrinsicWidth() / 2;
            heightResizeBHeightDiv2 = b2.getIntrinsicHeight() / 2;
        }

        drawButton( drawableForWidthResize, canvas, isHorizontalFlip ? rect.right : rect.left, oaPoint.y, widthResizeBWidthDiv2, widthResizeBHeightDiv2);
        drawButton( pressedDrawableForHeightResize, canvas, oaPoint.x, isVerticalFlip ? rect.top : rect.bottom, heightResizeBWidthDiv2, heightResizeBHeightDiv2);

        drawRotateAndZoomButton(rotateDrawable, canvas, rect.left, rect.top, rect.right, rect.bottom);
    }

    /**
     * Same layout as the bottom-pressed variant, swapping which of the two resize handles uses its
     * pressed drawable.
     */
    private void drawShapeCropPressedLeftButton( Canvas canvas, Rect rect, Point oaPoint ) {
        int widthResizeBWidthDiv2 = 0;
        int widthResizeBHeightDiv2 = 0;
        if (pressedDrawableForWidthResize != null) {
            Drawable b2 = pressedDrawableForWidthResize;
            widthResizeBWidthDiv2 = b2.getIntrinsicWidth() / 2;
            widthResizeBHeightDiv2 = b2.getIntrinsicHeight() / 2;
        }

        int heightResizeBWidthDiv2 = 0;
        int heightResizeBHeightDiv2 = 0;
        if (drawableForHeightResize != null) {
            Drawable b = drawableForHeightResize;
            heightResizeBWidthDiv2 = b.getIntrinsicWidth() / 2;
            heightResizeBHeightDiv2 = b.getIntrinsicHeight() / 2;
        }

        drawButton( pressedDrawableForWidthResize, canvas, isHorizontalFlip ? rect.right : rect.left, oaPoint.y, widthResizeBWidthDiv2, widthResizeBHeightDiv2);
        drawButton( drawableForHeightResize, canvas,  oaPoint.x, isVerticalFlip ? rect.top : rect.bottom, heightResizeBWidthDiv2, heightResizeBHeightDiv2);

        drawRotateAndZoomButton(rotateDrawable, canvas, rect.left, rect.top, rect.right, rect.bottom);
    }

    private void drawShapeCropPressedRotateButton( Canvas canvas, Rect rect, Point oaPoint ) {
        drawShapeCropNormalLeftBottomButton(canvas, rect, oaPoint);
        drawRotateAndZoomButton(rotateDrawableTab, canvas, rect.left, rect.top, rect.right, rect.bottom);
    }

    /**
     * Builds the shape outline in view coordinates for clipping. The steps apply in order: mirror
     * by the flip flags about the path bounds centre, scale so the item's width and height match
     * drawRect, rotate by the frame angle, then move the bounds centre onto the centre of
     * drawRect.
     */
    private Path getClipPath() {
        Path shapePath = new Path(shapePathItem.path);
        RectF shapeRectF = new RectF();
        shapePath.computeBounds(shapeRectF, false);

        Matrix matrix = new Matrix();

        float[] flipValues = {
                isHorizontalFlip ? -1.0f : 1.0f,
                isVerticalFlip ? -1.0f : 1.0f,
        };
        matrix.preScale(flipValues[0], flipValues[1], shapeRectF.centerX(), shapeRectF.centerY());

        // For example, drawRect 400 wide and an item width of 100 give a horizontal scale of 4.
        float scaleX = drawRect.width() * 1.0f / shapePathItem.width;
        float scaleY = drawRect.height() * 1.0f / shapePathItem.height;
        matrix.postScale(scaleX, scaleY, shapeRectF.centerX(), shapeRectF.centerY());
        matrix.postRotate(getRotateDegrees(), shapeRectF.centerX(), shapeRectF.centerY());
        matrix.postTranslate(drawRect.centerX() - shapeRectF.centerX(), drawRect.centerY() - shapeRectF.centerY());
        shapePath.transform(matrix);
        return shapePath;
    }

    /**
     * Straight-line distance, for example 5 between points 3 and 4 apart along the two axes.
     */
    private float getDistance(com.tellario.android.ui.widget.crop.model.PointF fromPoint, com.tellario.android.ui.widget.crop.model.PointF toPoint) {
        float dx = fromPoint.xPos - toPoint.xPos;
        float dy = fromPoint.yPos - toPoint.yPos;
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * Returns cropRect widened by deltaX on both sides and heightened by deltaY on both sides, so
     * it grows about its centre. When flipped, the left and right (or top and bottom) roles swap,
     * so the same drag shrinks instead of grows. If the change pushes the sides past each other,
     * the flip flag is set and the sides are swapped, so the result stays well ordered. The flip
     * flags change here even when the caller does not keep the result.
     */
    private RectF getOneSideGrowRectF(float deltaX, float deltaY) {
        RectF growRect = new RectF(cropRect);

        float leftX = !isHorizontalFlip ? growRect.left : growRect.right;
        leftX -= deltaX;
        float rightX = !isHorizontalFlip ? growRect.right : growRect.left;
        rightX += deltaX;

        // Example: left 100, right 120, deltaX -15 give leftX 115 and rightX 105, so the frame is
        // now horizontally flipped and becomes 105 to 115.
        if(leftX > rightX) {
            isHorizontalFlip = true;
        } else {
            isHorizontalFlip = false;
        }

        float topY = !isVerticalFlip ? growRect.top : growRect.bottom;
        topY -= deltaY;
        float bottomY = !isVerticalFlip ? growRect.bottom : growRect.top;
        bottomY += deltaY;

        if(topY > bottomY) {
            isVerticalFlip = true;
        } else {
            isVerticalFlip = false;
        }

        if (leftX > rightX) {
            float temp = leftX;
            leftX = rightX;
            rightX = temp;
        }

        if (topY > bottomY) {
            float temp = topY;
            topY = bottomY;
            bottomY = temp;
        }

        growRect.set(leftX, topY, rightX, bottomY);
        return growRect;
    }

    /**
     * The touch points are rotated back by the frame's angle so the deltas run along the unrotated
     * axes. GROW_LEFT_EDGE enables x and GROW_BOTTOM_EDGE enables y. The deltas are then scaled
     * from view pixels to crop units by cropRect/boundRect.
     */
    private void grow(float x, float y, float oldX, float oldY, Rect boundRect, int flag){
        float[] next = new float[2];
        next[0] = x;
        next[1] = y;
        float[] old = new float[2];
        old[0] = oldX;
        old[1] = oldY;

        Matrix matrix = new Matrix();
        // Rotating back about the centre of drawRect turns a diagonal drag on a rotated frame into
        // movement along the frame's own axes.
        float deg = -1 * getRotateDegrees();
        matrix.postRotate(deg, drawRect.centerX(), drawRect.centerY());
        matrix.mapPoints(next);
        matrix.mapPoints(old);

        final float deltaX = next[0] - old[0];
        final float deltaY = next[1] - old[1];

        float ratioX = 1.0f;
        boolean isHorizontalGrowing = (flag & HighlightView.GROW_LEFT_EDGE) != 0;
        if(!isHorizontalGrowing) {
            ratioX = 0.0f;
        }

        float ratioY = 1.0f;
        boolean isVerticalGrowing = (flag & HighlightView.GROW_BOTTOM_EDGE) != 0;
        if(!isVerticalGrowing) {
            ratioY = 0.0f;
        }

        // An axis that is not being grown gets a zero delta, so a side handle only changes one
        // dimension.
        float realDeltaX = deltaX * ratioX;
        final float realDeltaY = deltaY * ratioY;

        // Converts the view delta to crop units. Example: cropRect 200 wide and boundRect 400 wide
        // halve the delta, so a drag of -10 becomes -5.
        if(boundRect.width() > 0){
            float ratioWidth = cropRect.width() / boundRect.width();
            realDeltaX *= ratioWidth;
        }

        // For the width handle the sign is inverted, because that handle sits on the left:
        // dragging left (-5) becomes +5, which getOneSideGrowRectF adds to both sides, growing the
        // width by 10. The bottom handle keeps its sign, so dragging down grows the height.
        realDeltaX = realDeltaX * ratioX * (!isHorizontalGrowing ? 1 : -1);
        float growDeltaY = realDeltaY;

        // A zero-height bound skips the conversion, as with the width above, so the ratio never
        // divides by zero.
        if (boundRect.height() > 0) {
            growDeltaY *= cropRect.height() / boundRect.height();
        }

        processOneSideGrowing(realDeltaX, growDeltaY);
        // Recomputes drawRect from the changed cropRect so the next hit test and draw see the new
        // size.
        drawRect = computeLayout();

        Log.d("fuck: ", "" + drawRect.width());
        Log.d("fuck: ", "" + drawRect.height());
    }

    /**
     * Loads the handle drawables; normal and pressed versions use the same resources, so pressed
     * states look unchanged.
     */
    private void init() {
        Resources r = context.getResources();
        drawableForWidthResize = r.getDrawable(R.drawable.c_scale_button);
        pressedDrawableForWidthResize = r.getDrawable(R.drawable.c_scale_button);
        drawableForHeightResize = r.getDrawable(R.drawable.c_width_btton);
        pressedDrawableForHeightResize = r.getDrawable(R.drawable.c_width_btton);
        rotateDrawable = r.getDrawable(R.drawable.c_rrotate_button);
        rotateDrawableTab = r.getDrawable(R.drawable.c_rrotate_button);
    }

    private void initPrevRotateAngle() {
        prevRotateAngle = 0.0f;
    }

    /**
     * The first two arguments are the touch point; the last two are an unrotated handle position.
     * The handle is rotated through drawMatrix, and the test passes when the touch lies within a
     * 100 by 100 box centred on it, which is 50 pixels each way.
     */
    private boolean isContain(float deltaX, float deltaY, float fromX, float fromY) {
        float[] pts = new float[2];
        pts[0] = fromX;
        pts[1] = fromY;

        drawMatrix.mapPoints(pts);

        return pts[0] - 50.0f <= deltaX && pts[0] + 50.0f >= deltaX
                && pts[1] - 50.0f <= deltaY && pts[1] + 50.0f >= deltaY;
    }

    /**
     * Because && binds tighter than ||, this is true when the angle is a whole multiple of 90, or
     * when both width and height equal those of tickCropRect.
     */
    private boolean isEnabledTick() {
        return absRotateAngle % 90 == 0 || Math.abs(tickCropRect.width()) == Math.abs(cropRect.width())
                && Math.abs(tickCropRect.height()) == Math.abs(cropRect.height());
    }

    /**
     * Tests whether the touch is on the rotate handle, using the same corner choice as
     * drawRotateAndZoomButton. On a hit it also sets radius to the centre-to-corner distance,
     * which becomes the starting point for scaling in rotateAndZoom.
     */
    private boolean isGrowAndRotateType(float x, float y, RectF ag) {
        float[] resetRotateHandlerPointPoints = new float[2];
        resetRotateHandlerPointPoints[0] = ag.right;
        resetRotateHandlerPointPoints[1] = ag.top;

        if(isHorizontalFlip && !isVerticalFlip) {
            resetRotateHandlerPointPoints[0] = ag.left;
        } else if(!isHorizontalFlip && isVerticalFlip) {
            resetRotateHandlerPointPoints[0] = ag.right;
            resetRotateHandlerPointPoints[1] = ag.bottom;
        } else if(isHorizontalFlip && isVerticalFlip) {
            resetRotateHandlerPointPoints[0] = ag.left;
            resetRotateHandlerPointPoints[1] = ag.bottom;
        }

        if (!isContain(x, y, resetRotateHandlerPointPoints[0], resetRotateHandlerPointPoints[1])) {
            return false;
        }

        radius = getDistance(new com.tellario.android.ui.widget.crop.model.PointF(ag.centerX(), ag.centerY()),
                new com.tellario.android.ui.widget.crop.model.PointF(resetRotateHandlerPointPoints[0], resetRotateHandlerPointPoints[1]));
        return true;
    }

    /**
     * Snapping to the image edges is tried only at right angles, where the rotated frame is still
     * an axis-aligned rectangle; any other angle just offsets cropRect.
     */
    private Rect moveShapeCropRect(float dx, float dy) {
        if (absRotateAngle % 90 == 0) {

            RectF r = new RectF(imageRect);
            RectF adjustedRectF = new RectF(cropRect);
            Matrix matrix = new Matrix();
            // Rotating cropRect first gives its on-screen footprint (width and height swap at 90
            // or 270 degrees), so snapping tests the outline the user sees.
            matrix.postRotate(getRotateDegrees(), cropRect.centerX(), cropRect.centerY());
            matrix.mapRect(adjustedRectF);

            if (snapHelper.trySnap(dx, dy, r, adjustedRectF)) {
                matrix.reset();
                // The snapped footprint is turned back to the unrotated frame before it is stored,
                // keeping cropRect unrotated.
                matrix.postRotate(-getRotateDegrees(), adjustedRectF.centerX(), adjustedRectF.centerY());
                matrix.mapRect(adjustedRectF);
                cropRect.set(adjustedRectF);
            } else {
                cropRect.offset(dx, dy);
            }
        } else {
            cropRect.offset(dx, dy);
        }

        // The old on-screen bounds are taken before drawRect and drawMatrix change, so the union
        // below covers both the old and the new position.
        RectF invalidateRectF = new RectF(drawRect);
        drawMatrix.mapRect(invalidateRectF);
        Rect r = new Rect(Math.round(invalidateRectF.left), Math.round(invalidateRectF.top)
                , Math.round(invalidateRectF.right), Math.round(invalidateRectF.bottom));

        drawRect = computeLayout();
        // drawMatrix is rebuilt around the new centre; keeping the old matrix would turn the frame
        // about the centre it had before the move.
        drawMatrix.reset();
        drawMatrix.postRotate(getRotateDegrees(), drawRect.centerX(), drawRect.centerY());

        invalidateRectF.set(drawRect);
        drawMatrix.mapRect(invalidateRectF);

        r.union(new Rect(Math.round(invalidateRectF.left), Math.round(invalidateRectF.top),
                Math.round(invalidateRectF.right), Math.round(invalidateRectF.bottom)));

        return r;
    }



    /**
     * Grows along one axis, but locks to the original aspect ratio when it comes within 0.02 of
     * it, as judged by TickHelper.checkZoomTick. While locked, the growth that is not applied
     * builds up in stopZoomDistX and stopZoomDistY and is counted into the ratio test. When the
     * lock releases, the built-up distance is applied on top of the new rectangle and then
     * cleared, so the frame catches up with the finger.
     */
    private void processOneSideGrowing(float deltaX, float deltaY) {
        RectF usingLayoutRectF = getOneSideGrowRectF(deltaX, deltaY);

        // A zero vertical delta means the width handle is active; the ratio is then taken as width
        // over height, otherwise as height over width.
        boolean isHorizontal = deltaY == 0.0f;
        float cRatio = isHorizontal ? tickCropRect.width() / tickCropRect.height() : tickCropRect.height() / tickCropRect.width();
        float zoomTickRatio = isHorizontal
                ? (usingLayoutRectF.width() + stopZoomDistX) / (usingLayoutRectF.height() + stopZoomDistY)
                : (usingLayoutRectF.height() + stopZoomDistY) / (usingLayoutRectF.width() + stopZoomDistX);
        boolean zoomTick = TickHelper.checkZoomTick(cRatio, Math.abs(zoomTickRatio), 0.02f);

        if(zoomTick) {
            float abRatio = isHorizontal ? cropRect.width()/cropRect.height() : cropRect.height()/cropRect.width();
            // Dividing the target ratio by the current one gives the scale that restores the
            // target. Example: target 2.0 and current 1.96 give 1.0204, applied to the width only
            // when the width handle is active.
            float dRatio = cRatio / abRatio;
            zoom(isHorizontal ? Math.abs(dRatio) : 1.0f, isHorizontal ? 1.0f : Math.abs(dRatio), cropRect.centerX(), cropRect.centerY());
            stopZoomDistX += deltaX;
            stopZoomDistY += deltaY;
        } else {
            cropRect.set(usingLayoutRectF);
            cropRect.set(getOneSideGrowRectF(stopZoomDistX, stopZoomDistY));
            stopZoomDistX = 0.0f;
            stopZoomDistY = 0.0f;
        }
        tickMode = zoomTick;
    }

    /**
     * Rotates the frame to follow the finger around the centre in targets. The finger angle minus
     * the handle's resting angle is the wanted frame angle. Near a tick accepted by
     * TickHelper.checkRotationTick with a 3-degree threshold, and when scaling did not snap on
     * this step, the frame is snapped to the tick if it is not already at a multiple of 90.
     * Otherwise the frame follows the finger, unless the estimated angle is closer than 1.3
     * degrees to a 90-degree tick, which holds it in place. Returns whether a rotation tick was
     * hit.
     */
    private boolean processRotation(boolean isScaled, com.tellario.android.ui.widget.crop.model.PointF touchPoint,
            com.tellario.android.ui.widget.crop.model.PointF targets) {
        // atan2 of the offset from the centre to the touch, in degrees, in the range -180 to 180.
        float angle = (float) Math.toDegrees(Math.atan2(touchPoint.yPos - targets.yPos, touchPoint.xPos - targets.xPos));

        float deltaAngle = -(defaultRightTopAngle - angle);

        prevRotateAngle = absRotateAngle;
        if(checkRotatalbeAndUpdateDelta(angle, prevRotateAngle)) {
            float currentRotateAngle = deltaAngle - prevRotateAngle;
            float normalizedAngle = TickHelper.getNormalizedAngle(deltaAngle);
            float currTickThreshHold = 3.0f;
            boolean isRotateTicked = TickHelper.checkRotationTick(normalizedAngle, currTickThreshHold);
            if (!isScaled && isRotateTicked) {
                boolean needCompetition = absRotateAngle % 90 != 0;
                if(needCompetition) {
                    float competition =TickHelper.getDeltaAngle(normalizedAngle, currTickThreshHold);
                    drawMatrix.postRotate(currentRotateAngle + competition, targets.xPos, targets.yPos);
                    absRotateAngle += currentRotateAngle + competition;
                    absRotateAngle = TickHelper.getNormalizedAngle(absRotateAngle);
                }
                return isRotateTicked;
            }

            float improveAngle = TickHelper.getEstimatedAbsRotatedAngle(absRotateAngle, angle, prevRotateAngle);
            if (TickHelper.measureDistanceFrom90Tick(improveAngle) >= 1.3f) {
                rotateAbs(deltaAngle);
            }

            prevRotateAngle = angle;
            return isRotateTicked;
        }
        return false;
    }

    /**
     * Scales cropRect by the ratio of the new to the previous finger distance. Large jumps, more
     * than 30 pixels, always scale freely. Smaller steps snap to the exact size of tickCropRect
     * when the resulting width and height ratios to it both pass TickHelper.checkZoomTick against
     * 1.0 with tolerance 0.02, and only a snap returns true.
     */
    private boolean processScaling(float prevDistance, float distance, com.tellario.android.ui.widget.crop.model.PointF targets) {
        boolean isScaling = checkScalableAndUpdateDelta(distance, prevDistance);
        float currentDelta = distance / prevDistance;
        if (isScaling) {
            float distanceVariation = distance - prevDistance;
            if (distanceVariation > 30) {
                zoom(currentDelta, currentDelta, targets.xPos, targets.yPos);
                return false;
            } else {
                // Example: cropRect 196 wide, tickCropRect 200 wide and a step of 1.01 give 0.98 ×
                // 1.01 ≈ 0.99 for the width ratio.
                float widthScale = Math.abs((cropRect.width()/tickCropRect.width())*currentDelta);
                float heightScale = Math.abs((cropRect.height()/tickCropRect.height())*currentDelta);

                boolean isWidthScaling = TickHelper.checkZoomTick(1.0f, widthScale, 0.02f);
                boolean isHeightScaling = TickHelper.checkZoomTick(1.0f, heightScale, 0.02f);

                boolean canScaling = isWidthScaling && isHeightScaling;
                if(!canScaling) {
                    zoom(currentDelta, currentDelta, targets.xPos, targets.yPos);
                    return false;
                } else {
                    // These factors bring cropRect exactly to the tickCropRect size, for example
                    // 200 / 196 ≈ 1.0204.
                    float deltaWidthHeight = Math.abs(tickCropRect.width() / cropRect.width());
                    float deltaHeightWidth = Math.abs(tickCropRect.height() / cropRect.height());
                    zoom(deltaWidthHeight, deltaHeightWidth, targets.xPos, targets.yPos);
                    return canScaling;
                }
            }
        }
        return false;
    }

    /**
     * Runs scaling before rotation so that a size snap can suppress rotation snapping on the same
     * step.
     */
    private void rotateAndZoom(float x, float y, Rect boundRect) {
        com.tellario.android.ui.widget.crop.model.PointF center =
                new com.tellario.android.ui.widget.crop.model.PointF(boundRect.centerX(), boundRect.centerY());
        com.tellario.android.ui.widget.crop.model.PointF currentTouch = new com.tellario.android.ui.widget.crop.model.PointF(x, y);

        float distance = getDistance(center, currentTouch);

        boolean isScaleTicked = processScaling(radius, distance, center);
        boolean isRotateTicked = processRotation(isScaleTicked, currentTouch, center);

        // After a snap, radius keeps its pre-snap value, so the next step's ratio is measured from
        // the same distance until scaling frees itself.
        if (!isScaleTicked) {
            radius = distance;
        }

        // The outline is coloured as ticked whenever either step snapped, or the frame sits at a
        // right angle or original size.
        tickMode = isScaleTicked || isRotateTicked || isEnabledTick();
        Log.d("fuck: ", "" + drawRect.width());
        Log.d("fuck: ", "" + drawRect.height());
    }

    /**
     * Scales cropRect about its own centre and refreshes drawRect.
     */
    private void zoom(float deltaWidthHeight, float deltaHeightWidth, float targetX, float targetY) {
        Matrix matrix = new Matrix();
        matrix.postScale(deltaWidthHeight, deltaHeightWidth, cropRect.centerX(), cropRect.centerY());
        matrix.mapRect(cropRect);
        drawRect = computeLayout();
    }



    /**
     * Resets the jitter history, any growth held back by the aspect-ratio lock, and the remembered
     * angle, so the next gesture starts fresh.
     */
    @Override
    public void clearCompensation() {
        tickMode = false;
        prevDeltaDistance = 0.0f; prevDeltaAngle = 0.0f;
        stopZoomDistX = 0.0f; stopZoomDistY = 0.0f;
        initPrevRotateAngle();
    }

    @Override
    public boolean contains(float x, float y) {
        // Maps the touch back by the frame angle about the layout centre, so a rotated frame is
        // tested as an upright rectangle; coordinates are truncated to ints before the test.
        Rect r = computeLayout();

        float[] pts = new float[2];
        pts[0] = x;
        pts[1] = y;

        Matrix matrix = new Matrix();
        float deg = -1 * getRotateDegrees();
        matrix.postRotate(deg, r.centerX(), r.centerY());
        matrix.mapPoints(pts);

        return r.contains( (int)pts[0], (int)pts[1] );
    }

    @Override
    public void draw(Canvas canvas, Rect drawRect) {
        canvas.save();

        Path path = new Path();
        RectF drawRectF = new RectF(this.drawRect);
        path.addRect(drawRectF , Path.Direction.CW);
        // The outline is the frame rectangle turned by drawMatrix, so it follows the rotation.
        path.transform(drawMatrix);

        // The outline colour is chosen again inside the try block; both branches pick the tick
        // colour while tickMode is set.
        if(tickMode) {
            outlinePaint.setColor(COLOR_TICK_LINE);
        }

        try {
            Paint tempPaint = focusPaint;
            if ( !previewMode ) {
                tempPaint = focusPaint;
                outlinePaint.setColor(tickMode ? COLOR_TICK_LINE : COLOR_PREVIEW);
            } else {
                tempPaint = longClickPaint;
                outlinePaint.setColor(tickMode ? COLOR_TICK_LINE : COLOR_LINE);
            }

            // With a valid shape item the dimming hugs the shape outline; otherwise it hugs the
            // rotated frame rectangle.
            Path clipPath = shapePathItem.isValidItem() ? getClipPath() : path;

            // DIFFERENCE keeps everything except the clip path, so the fill below dims only the
            // area outside the shape.
            canvas.clipPath(clipPath, Region.Op.DIFFERENCE);
            canvas.drawRect(drawRect, tempPaint);
            // Restores here, before the outline and buttons, so those are not clipped away.
            canvas.restore();

            drawBiggerRect(canvas);
            canvas.drawPath(path, outlinePaint);

            drawButtons(canvas);
        } catch (UnsupportedOperationException e) {
            // fallback when clipping by path is not supported
            canvas.save();
            canvas.rotate(getRotateDegrees(), this.drawRect.centerX(), this.drawRect.centerY());
            canvas.clipRect(this.drawRect, Region.Op.DIFFERENCE);

            RectF viewRect = new RectF( drawRect );
            drawMatrix.mapRect( viewRect );
            canvas.drawRect( viewRect, previewMode ? longClickPaint : focusPaint);
            canvas.restore();

            canvas.drawPath(path, outlinePaint);
            drawShapeBitmap(canvas);

            drawBiggerRect(canvas);
            drawButtons(canvas);
            canvas.restore();
        }
    }

    @Override
    public void endPreviewMode() {
        // Does nothing when preview is already off.
        if (!previewMode) {
            return;
        }
        previewMode = false;
    }

    @Override
    public RectF getCropRect() {
        return cropRect;
    }

    @Override
    public ShapeCropDisplayInfo getDisplayInfo(Matrix dM, Matrix iM) {
        // Bundles the matrices, crop rectangle, angle and flip flags so that setDisplayInfo can
        // restore this frame later.
        return new ShapeCropDisplayInfo(dM, iM, mainMatrix, drawMatrix, cropRect, absRotateAngle, isHorizontalFlip, isVerticalFlip);
    }

    /**
     * Later checks override earlier ones: vertical handle beats horizontal, which beats rotate.
     * Move applies only when no handle was hit.
     */
    @Override
    public int getHit( float x, float y ) {
        RectF displayRect = new RectF(computeLayout());
        RectF adjustedDisplayRect = displayRect;
        adjustedDisplayRect = FocusRectCalculator.getBiggerRect(adjustedDisplayRect, limitedRect);

        final int GROW = HighlightView.GROW_AND_ROTATE;
        int rv = HighlightView.GROW_NONE;
        if(isGrowAndRotateType(x, y, adjustedDisplayRect)) {
            rv = GROW;
        }

        // Despite its name, this is the vertical midpoint; the width handle sits on the left edge,
        // or the right edge when flipped, at this height.
        float mWidth = adjustedDisplayRect.top + (adjustedDisplayRect.bottom - adjustedDisplayRect.top) / 2.0f;
        float[] pts = new float[2];
        pts[0] = isHorizontalFlip ? adjustedDisplayRect.right : adjustedDisplayRect.left;
        pts[1] = mWidth;

        if ( isContain(x, y, pts[0], pts[1]) ) {
            rv = HighlightView.GROW_LEFT_EDGE;
        }

        // Likewise, this is the horizontal midpoint, where the height handle sits on the bottom
        // edge, or the top edge when flipped.
        float mHeight = adjustedDisplayRect.left + (adjustedDisplayRect.right - adjustedDisplayRect.left) / 2.0f;
        pts[0] = mHeight;
        pts[1] = isVerticalFlip ? adjustedDisplayRect.top : adjustedDisplayRect.bottom;

        if ( isContain(x, y, pts[0], pts[1])) {
            rv = HighlightView.GROW_BOTTOM_EDGE;
        }

        float[] pts2 = {x, y};
        Matrix matrix = new Matrix();

        float deg = -1 * getRotateDegrees();
        matrix.postRotate(deg, adjustedDisplayRect.centerX(), adjustedDisplayRect.centerY());
        matrix.mapPoints(pts2);

        // The body test uses the enlarged rectangle with the touch rotated back by the frame
        // angle, so the whole visible frame, buttons included, counts for moving.
        if ( rv == HighlightView.GROW_NONE && adjustedDisplayRect.contains((int)pts2[0], (int)pts2[1]) ) {
            rv = HighlightView.MOVE;
        }
        // Records the rotate handle's resting angle only when that handle wins, so processRotation
        // measures later finger angles relative to it.
        if (rv == GROW) {
            defaultRightTopAngle = TouchHelper.calcDefaultRightTopAngle(
                    drawRect.centerX(), drawRect.centerY(),
                    new RectF(drawRect),
                    isHorizontalFlip, isVerticalFlip, StampTransformHandler.RotateHandlerType.RIGHT_TOP);
        }
        return rv;
    }

    @Override
    public RectF getImageRect() {
        return imageRect;
    }

    @Override
    public HighlightView.ModifyMode getMode() {
        return modifyMode;
    }

    @Override
    public float getRotateDegrees() {
        // Java's float remainder keeps the sign of the dividend, so 450 gives 90 and -30 stays
        // -30.
        return absRotateAngle % 360;
    }

    /**
     * Edge codes come from getHit. GROW_LEFT_EDGE and GROW_BOTTOM_EDGE grow the frame along the
     * matching axis.
     */
    @Override
    public boolean handleMotion(int edge, float x, float y, float oldX, float oldY) {
        if (edge == HighlightView.GROW_NONE) return false;
        float dx = x - oldX;
        float dy = y - oldY;

        // r is the frame's current view rectangle; the branches use it to convert view pixels into
        // crop units and as the centre for rotation.
        Rect r = computeLayout();

        if (edge == HighlightView.MOVE) {
            // Moves are converted to crop units. Example: cropRect 200 wide shown 400 wide turns a
            // 10-pixel drag into 5.
            float actualWidthRatio = cropRect.width() / r.width();
            float actualHeightRatio = cropRect.height() / r.height();
            dx *= actualWidthRatio;
            dy *= actualHeightRatio;

            moveBy(dx, dy);
        } else if (edge == HighlightView.GROW_AND_ROTATE) {
            rotateAndZoom(x, y, r);
        } else if (edge == HighlightView.GROW_LEFT_EDGE || edge == HighlightView.GROW_BOTTOM_EDGE) {
            grow(x, y, oldX, oldY, r, edge);
        }
        // Any edge other than GROW_NONE reports the motion as handled, even if no branch matched.
        return true;
    }

    @Override
    public void initDrawMatrix() {
        // Clears the rotation back to zero, along with the angle it is tracked by.
        drawMatrix.reset();
        absRotateAngle = 0.0f;
        initPrevRotateAngle();
    }

    @Override
    public void initFlipFlag() {
        isHorizontalFlip = false;
        isVerticalFlip = false;
    }

    @Override
    public void invalidate() {
        // Rebuilds the rotation around the current centre; the reset first makes drawMatrix the
        // identity, so mapPoints leaves the centre unchanged.
        drawRect = computeLayout();

        drawMatrix.reset();
        float[] points = {drawRect.centerX(), drawRect.centerY()};
        drawMatrix.mapPoints(points);
        drawMatrix.postRotate(getRotateDegrees(), points[0], points[1]);
    }

    @Override
    public boolean isAvailable() {
        // setup sets all three fields, so this is false until setup has run.
        return mainMatrix != null && cropRect != null && imageRect != null;
    }

    @Override
    public boolean isHorizontalFlip() {
        return isHorizontalFlip;
    }

    @Override
    public boolean isPreviewMode() {
        return previewMode;
    }

    @Override
    public boolean isVerticalFlip() {
        return isVerticalFlip;
    }

    /**
     * Moving ends any rotation in progress, so the next rotation starts from a zero previous
     * angle.
     */
    void moveBy(float dx, float dy) {
        Rect invalRect = moveShapeCropRect(dx, dy);
        invalRect.inset(-50, -50);
        initPrevRotateAngle();
    }

    /**
     * Growth held back while the aspect-ratio lock in processOneSideGrowing is active, in crop
     * units.
     */
    private float stopZoomDistX = 0, stopZoomDistY = 0;

    /**
     * Sets the frame to an absolute angle: it undoes the current angle and applies the new one,
     * both about the centre of drawRect, so other parts of drawMatrix stay in place.
     */
    public void rotateAbs( float a ) {
        drawMatrix.postRotate(-absRotateAngle, drawRect.centerX(), drawRect.centerY());
        drawMatrix.postRotate(a, drawRect.centerX(), drawRect.centerY());
        absRotateAngle = TickHelper.getNormalizedAngle(a);
        prevRotateAngle = 0;
    }


    @Override
    public void setDisplayInfo(ShapeCropDisplayInfo i) {
        // Values are copied into the existing objects, so setup must already have created
        // mainMatrix and cropRect; the caller's cropRect object keeps receiving the changes.
        mainMatrix.set(i.mainMatrix);
        drawMatrix.set(i.drawMatrix);

        cropRect.set(i.cropRect);
        absRotateAngle = i.absRotateAngle;
        isHorizontalFlip = i.isHorizontalFlip;
        isVerticalFlip = i.isVerticalFlip;

        // drawRect is derived, so it is recomputed rather than stored in the display info.
        drawRect = computeLayout();
    }

    @Override
    public void setMainMatrix(Matrix m) {
        mainMatrix.set(m);
    }

    @Override
    public void setMode(HighlightView.ModifyMode mode, boolean animated) {
        if (mode != modifyMode) {
            modifyMode = mode;
        }
    }

    @Override
    public void setPathItem(ShapeCropPathItem item) {
        shapePathItem = item;
    }

    @Override
    public void setPathItem(ShapeCropPathItem item, Matrix matrix) {
        // The item's path is transformed in place before it is kept, so the caller's item changes
        // too.
        item.path.transform(matrix);
        shapePathItem = item;

    }

    @Override
    public void setup(Matrix m, Rect imageRect, RectF cropRect, int left, int top, boolean previewModeOnly, float r) {
        // The matrix and image rectangle are copied, but cropRect is kept by reference;
        // tickCropRect is copied so that it keeps the starting size while cropRect changes.
        mainMatrix = new Matrix(m);
        this.cropRect = cropRect;
        this.imageRect = new RectF(imageRect);
        this.tickCropRect = new RectF(cropRect);

        // Computing the layout here also fills limitedRect, which the draw and hit-test code read.
        drawRect = computeLayout();
        focusPaint.setColor(COLOR_BACKGROUND);
        outlinePaint.setStrokeWidth(5);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setAntiAlias(true);
        longClickPaint.setColor(COLOR_PREVIEW);

        dottedRectDrawer = new DottedRectDrawer();
        modifyMode = HighlightView.ModifyMode.None;
        // Loads the handle drawables last; draw and getHit read them, so setup must come before
        // either.
        init();
    }

    @Override
    public void startPreviewMode() {
        previewMode = true;
    }
}
