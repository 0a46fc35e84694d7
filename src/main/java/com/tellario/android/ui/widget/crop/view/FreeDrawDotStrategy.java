/*
 * Lets the user outline a crop shape by tapping dots onto the image view, dragging dots to reshape
 * it and closing it into a loop. Main dots live in pointContainer, and each pair of neighbours
 * shares a middle dot in middlePointContainer; the outline is a chain of quadratic curves, each
 * passing through its middle dot, rebuilt from both lists on every onDraw. onTouchEvent routes
 * ACTION_DOWN to hit-testing, ACTION_MOVE to dragging a dot or the whole closed shape, and
 * ACTION_UP to adding a dot, trying to close the outline and pushing an undo snapshot. Each dot
 * keeps the view matrix in force when it was placed, and getComputedPoint maps it through the
 * matrix last given to setCurrentImageViewMatrix, so dots follow zoom and pan. The shape counts as
 * closed once its last main dot is a copy of the first, which enables cropping, outside shading,
 * preview mode and dragging the whole shape.
 */
package com.tellario.android.ui.widget.crop.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.tellario.android.component.Res;
import com.tellario.android.ui.widget.crop.help.TouchHelper;
import com.tellario.android.ui.widget.crop.model.FreeDrawPointInfo;
import com.tellario.android.ui.widget.crop.model.FreeDrawPointInfoSaveInstance;
import com.tellario.android.ui.widget.crop.model.PathItem;
import com.tellario.android.ui.widget.crop.model.PhotoStampEditParam;
import com.tellario.android.ui.widget.crop.model.PointF;
import com.tellario.android.ui.widget.crop.model.PointItem;
import com.tellario.android.ui.widget.crop.other.Option;
import com.tellario.android.ui.widget.crop.other.PaintBrush;
import com.tellario.android.ui.widget.crop.other.ResType;
import com.tellario.android.utils.DensityUtils;
import com.lannovo.girldiary.R;
import com.selritra.color.app.Apps;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class FreeDrawDotStrategy extends PaintBrush implements FreeDrawStrategy {

    /**
     * Bundle keys used by the public save and restore methods; subclasses can pass their own keys
     * to the protected overloads so that their state does not collide with these entries.
     */
    private static final String PRAM_POINT_INFO_SAVE_LIST = "paramPointInfoSaveList";
    private static final String PRAM_MID_POINT_INFO_SAVE_LIST = "paramMidPointInfoSaveList";

    /**
     * Half side lengths, in view pixels, of the square hit areas around main and middle dots. A
     * touch 30 px right of a main dot still hits it, but the same touch misses a middle dot.
     */
    private static final int MAIN_DOT_TOLERANCE = 32;
    private static final int MIDDLE_DOT_TOLERANCE = 20;

    /**
     * Largest finger travel, in pixels, between down and up on the first dot that still counts as
     * a tap closing the outline instead of a drag.
     */
    private static final int DOT_CONNECT_DISTANCE = 3;

    /**
     * Dot counts below which closing is refused: a tap-close needs at least two dots, and a
     * drag-close needs at least three.
     */
    private static final int MIN_PATH_SIZE_FOR_DOT_CONNECTION = 2;
    private static final int MIN_PATH_SIZE_FOR_DOT_MOVE_CONNECTION = MIN_PATH_SIZE_FOR_DOT_CONNECTION + 1;

    private static final int NORMAL_LINE_THICKNESS = 3;
    private static final int RELATED_LINE_THICKNESS = 4;

    protected static final int NO_HIT = -1;


    /**
     * Platform touch slop; an up event within this distance of the down position is treated as a
     * tap that places a new dot.
     */
    private int touchSlop = 0;

    /**
     * Main dots in drawing order. Each entry holds the touch position and the view matrix at the
     * time it was set. When the shape is closed, the last entry is a copy of the first. undo()
     * replaces this reference with a popped list, so it is not final.
     */
    protected ArrayList<FreeDrawPointInfo> pointContainer =
            new ArrayList<FreeDrawPointInfo>();
    /**
     * Middle dot i sits on the segment from main dot i to main dot i+1. Taps and tap-closes add a
     * middle dot together with every main dot after the first, so with n main dots there are n-1
     * middle dots; drawing code indexes it that way.
     */
    private ArrayList<FreeDrawPointInfo> middlePointContainer =
            new ArrayList<FreeDrawPointInfo>();
    /**
     * Per-gesture snapshots of both containers, pushed in pairs so that one undo() pops matching
     * main and middle lists.
     */
    private final Stack<ArrayList<FreeDrawPointInfo>> pointUndoStack =
            new Stack<ArrayList<FreeDrawPointInfo>>();
    private final Stack<ArrayList<FreeDrawPointInfo>> middlePointUndoStatck =
            new Stack<ArrayList<FreeDrawPointInfo>>();
    /**
     * State copied at the first change of a gesture, or by clear(). An empty pair means no
     * snapshot has been taken yet, which is why a snapshot of an empty outline cannot be told
     * apart from none.
     */
    private final ArrayList<FreeDrawPointInfo> pointUndoBackupContainer =
            new ArrayList<FreeDrawPointInfo>();
    private final ArrayList<FreeDrawPointInfo> middlePointUndoBackupContainer =
            new ArrayList<FreeDrawPointInfo>();


    /**
     * Paint for the segments next to the pressed dot, drawn over the normal outline.
     */
    protected final Paint relatedLinePaint = new Paint();

    /**
     * Fills for the area outside a closed outline: outsidePaint while editing, previewPaint in
     * preview mode.
     */
    protected final Paint outsidePaint = new Paint();
    protected final Paint previewPaint = new Paint();

    /**
     * Latest image view matrix; every stored dot is mapped through it when positions are computed.
     */
    private final Matrix currentMatrix = new Matrix();

    /**
     * Dot under the finger during the current gesture; NONE and NO_HIT when idle.
     */
    protected HitInfo hitInfo = new HitInfo();

    /**
     * Position of the last ACTION_DOWN. touchUp and connectMainDot measure finger travel from here
     * to tell a tap from a drag.
     */
    private final PointF prevMainDotPoint = new PointF();

    /**
     * Set by the closing paths and recomputed by undo and restore; while true, taps add no dots
     * and the last main dot stands in for the first.
     */
    protected boolean isFirstAndLastDotConnected = false;

    private boolean previewMode = false;

    /**
     * When false, middle dots are neither drawn nor hit-tested, but their stored positions still
     * shape the curves.
     */
    protected boolean useMiddleDot = true;

    /**
     * Scratch buffers reused by every position computation, so getComputedMatrix hands back the
     * shared computedMatrix; callers must use it before the next call.
     */
    private final float[] matrixValues1 = new float[9];
    private final float[] matrixValues2 = new float[9];

    private final Matrix computedMatrix = new Matrix();
    private final float[] points = new float[2];

    protected Path drawingPath = new Path();
    protected Path pressedDrawingPath = new Path();

    /**
     * Pulse state for the first dot: animationLength shrinks the drawn size by up to a quarter of
     * the intrinsic size and animationDirection flips at each end; animationDistance is the
     * distance within which the end dot must lie for the pulse to start.
     */
    private float animationLength = 0.0f;
    private int animationDirection = 1;
    private boolean startAnimation = false;
    private int animationDistance = 0;
    /**
     * Set by clear() so that the next pushUndoStatck records an explicit empty state; the snapshot
     * of an empty outline would otherwise be skipped.
     */
    private boolean isClear = false;
    /**
     * Last finger position while dragging the closed shape; each move is measured from it.
     */
    private final PointF oldTouchPoint = new PointF();
    /**
     * True from an ACTION_DOWN inside a closed outline until the next ACTION_UP; it also stops
     * onTouchEvent from clamping coordinates, so the shape can be dragged against the area edge.
     */
    private boolean ableToMoveShape = false;

    /**
     * Dot images chosen per state by getMainDotDrawable and drawMiddleDot.
     */
    private final Drawable startMainDot;
    private final Drawable pressedMainDot;
    private final Drawable normalMainDot;
    private final Drawable middleDot;
    private final Drawable pressedMiddleDot;

    public FreeDrawDotStrategy(Context context) {

        this.resetPath(false);

        setThickness(NORMAL_LINE_THICKNESS);
        setColor(Color.parseColor("#ffe69d5a"));

        relatedLinePaint.setStrokeWidth(RELATED_LINE_THICKNESS);
        relatedLinePaint.setColor(Color.parseColor("#fffd4646"));
        this.setPaintDefaultProperties(relatedLinePaint);

        context.getResources();
        final Drawable startMainDot =
                Res.INSTANCE.getDrawable(R.mipmap.draw_icon_layer00_skin_flat);
        this.startMainDot = ResType.updateDrawableIfLayerDrawable(Option.STATELESS, startMainDot);
        this.pressedMainDot = ResType.updateDrawableIfLayerDrawable(Option.STATELESS, startMainDot);
        this.normalMainDot = ResType.updateDrawableIfLayerDrawable(Option.STATELESS, startMainDot);
        this.middleDot = Res.INSTANCE.getDrawable(R.mipmap.draw_icon_layer00_skin_flat);
        this.pressedMiddleDot = this.middleDot;

        outsidePaint.setColor(Color.parseColor("#ccffc9c7"));
        previewPaint.setColor(Color.parseColor("#ffffc9c7"));

        // Scaled to the screen density by the platform, so the tap threshold matches other views.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Converted from dp so the pulse trigger distance is the same on screens of different
        // density.
        animationDistance = DensityUtils.dp2px(Apps.INSTANCE.getResources(), 66.66998f);
    }

    private boolean checkAbleToMoveShape(final RectF drawableArea) {
        // Shape dragging needs a down inside the closed outline, editing mode and an area to keep
        // the shape within.
        return ableToMoveShape && !isPreviewMode() && drawableArea != null;
    }

    /**
     * Decides whether the first dot pulses to invite closing: there must be at least two distinct
     * end dots whose computed positions lie within animationDistance of each other.
     */
    private boolean checkMainDotAnimatable() {
        if (pointContainer.size() > 1) {
            PointF firstPoint = getComputedPoint(pointContainer.get(0));
            PointF lastPoint = getComputedPoint(pointContainer.get(pointContainer.size() - 1));
            if (!firstPoint.equals(lastPoint)) {
                // With exactly two dots and a straight segment, closing would trace the same line
                // twice, so there is no invitation; once the middle dot is bent away from the
                // midpoint, closing would enclose an area.
                if (pointContainer.size() == 2) {
                    PointF midPoint = TouchHelper.midPointF(firstPoint, lastPoint);
                    if (middlePointContainer.isEmpty() ||
                            midPoint.equalsInt(getComputedPoint(middlePointContainer.get(0)))) {
                        return false;
                    }
                }
                if (TouchHelper.spacing(firstPoint, lastPoint) > animationDistance) {
                    return false;
                }
                return true;
            }
        }
        return false;
    }

    private void clearUndoBackupContainer() {
        pointUndoBackupContainer.clear();
        middlePointUndoBackupContainer.clear();
    }

    /**
     * Only a closed outline has an outside: the DIFFERENCE clip leaves everything in the view's
     * drawing rect except the shape's interior, and filling it shades the part that will be
     * cropped away.
     */
    private void clipPath(View view, Canvas c) {
        if (!isFirstAndLastDotConnected) {
            return;
        }
        c.save();
        Rect rect = new Rect();
        view.getDrawingRect(rect);
        c.clipPath(drawingPath, Region.Op.DIFFERENCE);

        c.drawRect(rect, (previewMode) ? previewPaint : outsidePaint);
        // Restoring drops the clip so the outline and dots drawn next are not cut by it.
        c.restore();
    }

    /**
     * Moves only the pressed middle dot and records the current matrix with it, so its stored
     * point is read in the frame it was set in; main dots stay put and the segment curves through
     * the new position.
     */
    private void curveMiddleDot(float x, float y) {
        FreeDrawPointInfo pointInfo = middlePointContainer.get(hitInfo.index);
        PointF midPoint = pointInfo.point;
        Matrix matrix = pointInfo.matrix;

        midPoint.set(x, y);
        matrix.set(currentMatrix);
    }

    /**
     * Draws each main dot centred on its computed position. Hidden in preview mode, and
     * getMainDotDrawable can return null to skip the first dot of a closed shape.
     */
    private void drawMainDot(View view, Canvas c) {
        if (previewMode) {
            return;
        }
        final int pointContainerSize = pointContainer.size();
        for (int i = 0; i < pointContainerSize; i++) {
            PointF point = getComputedPoint(pointContainer.get(i));
            Drawable drawable = getMainDotDrawable(i, pointContainerSize);
            if (drawable == null) {
                continue;
            }

            final int w = drawable.getIntrinsicWidth() / 2;
            final int h = drawable.getIntrinsicHeight() / 2;
            // While the pulse runs, the first dot is drawn with animated bounds and the view is
            // invalidated at once, so each frame requests the next; when the pulse stops, its
            // state resets so the next pulse starts from full size.
            if (i == 0) {
                if (startAnimation) {
                    setMainDotAnimation(c, drawable, point, w, h);
                    view.invalidate();
                    continue;
                } else {
                    animationLength = 0;
                    animationDirection = 1;
                }
            }
            drawable.setBounds((int) (point.xPos - w), (int) (point.yPos - h), (int) (point.xPos + w),
                              (int) (point.yPos + h));
            drawable.draw(c);
        }
    }

    /**
     * Middle dots belonging to the pressed segment get the pressed image; see isMiddleDotPressed.
     */
    private void drawMiddleDot(Canvas c) {
        if (previewMode || !useMiddleDot) {
            return;
        }
        int middlePointContainerSize = middlePointContainer.size();
        for (int i = 0; i < middlePointContainerSize; i++) {
            PointF middlePoint1 = getComputedPoint(middlePointContainer.get(i));
            Drawable drawable = (isMiddleDotPressed(i, middlePointContainerSize)) ?
                                pressedMiddleDot : middleDot;
            final int w = drawable.getIntrinsicWidth() / 2;
            final int h = drawable.getIntrinsicHeight() / 2;
            drawable.setBounds((int) (middlePoint1.xPos - w), (int) (middlePoint1.yPos - h),
                              (int) (middlePoint1.xPos + w), (int) (middlePoint1.yPos + h));
            drawable.draw(c);
        }
    }

    /**
     * Draws one segment, from main dot pixelPointIdx1 to pixelPointIdx2 through middle dot
     * pixelMiddlePointIdx, in the highlight paint. It uses the same control point rule as
     * makeDrawingPath so the highlight lies exactly on the outline.
     */
    private void drawPressedPath(Canvas c, int pixelPointIdx1,
                                 int pixelMiddlePointIdx,
                                 int pixelPointIdx2) {
        PointF pixelPoint1 = getComputedPoint(pointContainer.get(pixelPointIdx1));
        PointF pixelPoint2 = getComputedPoint(pointContainer.get(pixelPointIdx2));
        PointF pixelMiddlePoint = getComputedPoint(middlePointContainer.get(pixelMiddlePointIdx));

        PointF curveControllPoint = getCurveControllPoint(pixelMiddlePoint.xPos, pixelMiddlePoint.yPos,
                                      pixelPoint1, pixelPoint2);

        pressedDrawingPath.reset();
        pressedDrawingPath.moveTo(pixelPoint1.xPos, pixelPoint1.yPos);
        pressedDrawingPath.quadTo(curveControllPoint.xPos, curveControllPoint.yPos,
                                  pixelPoint2.xPos, pixelPoint2.yPos);

        c.drawPath(pressedDrawingPath, relatedLinePaint);
    }

    /**
     * Tap-close on the first dot: appends a copy of the first dot as the new last dot, plus a
     * straight middle dot between the old last dot and the first. Example: dots A, B, C become A,
     * B, C, A with a new middle at the midpoint of C and A.
     */
    private boolean forceConnection() {
        final int pointContainerSize = pointContainer.size();
        PointF pixelPoint1 = getComputedPoint(pointContainer.get(pointContainerSize - 1));
        PointF pixelPoint2 = getComputedPoint(pointContainer.get(hitInfo.index));
        PointF midPoint = TouchHelper.midPointF(pixelPoint1, pixelPoint2);

        // With two dots, closing adds the segment B to A; if A to B is still straight, both
        // segments coincide and enclose nothing, so it is refused. Fewer than two dots cannot form
        // a shape.
        if (pointContainerSize == MIN_PATH_SIZE_FOR_DOT_CONNECTION) {
            PointF midPoint2 = getComputedPoint(middlePointContainer.get(hitInfo.index));
            if (midPoint.equalsInt(midPoint2)) {
                return false;
            }

        } else if (pointContainerSize < MIN_PATH_SIZE_FOR_DOT_CONNECTION) {
            return false;
        }

        isFirstAndLastDotConnected = true;
        pointContainer.add(new FreeDrawPointInfo(pixelPoint2, currentMatrix));
        middlePointContainer.add(new FreeDrawPointInfo(midPoint, currentMatrix));
        return true;
    }

    /**
     * Drag-close: dot pixelPointIdx1 was dragged onto dot pixelPointContainerIdx2 and snaps to it.
     * The dragged dot's own segment runs from curveStartIdx to pixelPointContainerIdx3 and has
     * middle dot pixelMiddlePointIdx. connectMainDot passes 0, n-1, 0, 0, 1 for the first dot and
     * n-1, 0, n-2, n-2, n-1 for the last.
     */
    private boolean forceConnection(int pixelPointIdx1,
                                    int pixelPointContainerIdx2,
                                    int curveStartIdx,
                                    int pixelMiddlePointIdx,
                                    int pixelPointContainerIdx3) {
        PointF pixelPoint1 = getComputedPoint(pointContainer.get(pixelPointIdx1));
        PointF pixelPoint2 = getComputedPoint(pointContainer.get(pixelPointContainerIdx2));
        RectF rect = getClickableRect(pixelPoint2, MAIN_DOT_TOLERANCE);

        // The release point must lie in the target dot's hit square, so the two ends meet only
        // when dropped within MAIN_DOT_TOLERANCE.
        if (!rect.contains(pixelPoint1.xPos, pixelPoint1.yPos)) {
            return false;
        }

        PointF curveStartPoint = getComputedPoint(pointContainer.get(curveStartIdx));
        PointF pixelPoint3 = getComputedPoint(pointContainer.get(pixelPointContainerIdx3));

        FreeDrawPointInfo pixelMiddlePoint = middlePointContainer.get(pixelMiddlePointIdx);
        PointF pixelMiddlePoint2 = getComputedPoint(pixelMiddlePoint);

        PointF pixelMiddlePoint3 = TouchHelper.midPointF(curveStartPoint, pixelPoint3);
        // A middle dot still at the straight midpoint of its segment is recentred against the
        // snapped position below; a curved one keeps the user's bend.
        boolean curveHit = pixelMiddlePoint2.equalsInt(pixelMiddlePoint3);
        if (curveHit) {
            if (pixelPointIdx1 == 0) {
                pixelMiddlePoint3 = TouchHelper.midPointF(pixelPoint2, pixelPoint3);
            } else {
                pixelMiddlePoint3 = TouchHelper.midPointF(curveStartPoint, pixelPoint2);
            }
        }

        // Above three dots, the closed shape always has enough segments, so the dragged dot is
        // replaced by a copy of the target and the middle dot is adjusted if it was straight.
        if (pointContainer.size() != (MIN_PATH_SIZE_FOR_DOT_CONNECTION + 1)) {
            isFirstAndLastDotConnected = true;
            if (curveHit) {
                pixelMiddlePoint.point.set(pixelMiddlePoint3);
                pixelMiddlePoint.matrix.set(currentMatrix);
            }

            pointContainer.remove(pixelPointIdx1);
            pointContainer.add(pixelPointIdx1, new FreeDrawPointInfo(pixelPoint2, currentMatrix));

            return true;
        }

        // With three dots, snapping leaves two segments between the same two dots; the other
        // segment's middle is index 1 when the first dot moved and 0 when the last moved. If that
        // middle lies where the recomputed middle does, both segments coincide and closing is
        // refused.
        int pixelMiddlePointIdx3 = (pixelPointIdx1 == 0) ? 1 : 0;
        PointF pixelMiddlePoint4 = getComputedPoint(middlePointContainer.get(pixelMiddlePointIdx3));

        if (!pixelMiddlePoint3.equalsInt(pixelMiddlePoint4)) {
            isFirstAndLastDotConnected = true;
            if (curveHit) { // recalc middlePoint
                pixelMiddlePoint.point.set(pixelMiddlePoint3);
                pixelMiddlePoint.matrix.set(currentMatrix);
            }

            pointContainer.remove(pixelPointIdx1);
            pointContainer.add(pixelPointIdx1, new FreeDrawPointInfo(pixelPoint2, currentMatrix));
            return true;
        }

        return false;
    }

    private RectF getClickableRect(final PointF target, final int r) {
        return new RectF(target.xPos - r, target.yPos - r, target.xPos + r, target.yPos + r);
    }

    /**
     * Builds a matrix mapping a stored point to current view pixels: it scales by the ratio of
     * current to saved X scale around the point as mapped by the saved matrix, then shifts by the
     * difference between the point mapped by the current and by the saved matrix. Only MSCALE_X is
     * read, so equal X and Y scales are assumed.
     */
    private Matrix getComputedMatrix(final Matrix viewMatrix,
                                     final FreeDrawPointInfo savedInfo) {
        final Matrix savedMatrix = savedInfo.matrix;
        final PointF savedPoint = savedInfo.point;

        viewMatrix.getValues(matrixValues1);
        savedMatrix.getValues(matrixValues2);

        float ratioScale = matrixValues1[Matrix.MSCALE_X] / matrixValues2[Matrix.MSCALE_X];

        float[] savedTransPoint = { savedPoint.xPos, savedPoint.yPos };
        savedMatrix.mapPoints(savedTransPoint);

        float[] curTransPoint = { savedPoint.xPos, savedPoint.yPos };
        viewMatrix.mapPoints(curTransPoint);

        float translateX = curTransPoint[0] - savedTransPoint[0];
        float translateY = curTransPoint[1] - savedTransPoint[1];

        computedMatrix.reset();

        // postScale before postTranslate means the scale acts around the saved mapped position and
        // the shift is applied afterwards, unscaled.
        computedMatrix.postScale(ratioScale, ratioScale, savedTransPoint[0], savedTransPoint[1]);
        computedMatrix.postTranslate(translateX, translateY);

        return computedMatrix;
    }

    /**
     * In a closed shape the first and last dots coincide, so only the last is normally drawn, and
     * it shows pressed when either of them is pressed. The first dot appears only when it is
     * itself the pressed index.
     */
    private Drawable getConnectedMainDotDrawable(int pointContainerIdx,
                                                 int pointContainerSize) {
        if (hitInfo.type == HitType.MAIN_DOT) {
            if (pointContainerIdx == (pointContainerSize - 1) &&
                    (hitInfo.index == 0 || hitInfo.index == (pointContainerSize - 1))) {
                return pressedMainDot;
            }
            if (hitInfo.index == pointContainerIdx) {
                return pressedMainDot;
            }
            if (pointContainerIdx == 0) {
                return null;
            }
            return normalMainDot;
        }
        return (pointContainerIdx == 0) ? null : normalMainDot;
    }

    // Control point of the quadratic curve that passes through the given middle point.
    private PointF getCurveControllPoint(float midPointX, float midPointY,
                                         PointF pointFirst, PointF pointLast) {
        // A quadratic Bezier at t = 0.5 equals (P0 + 2C + P2) / 4, so C = 2M - (P0 + P2) / 2.
        // Example: P0 (0,0), P2 (100,0), middle (50,20) gives C (50,40), and the curve's apex
        // lands on (50,20).
        final float x = midPointX * 2 - (pointFirst.xPos + pointLast.xPos) / 2;
        final float y = midPointY * 2 - (pointFirst.yPos + pointLast.yPos) / 2;
        return new PointF(x, y);
    }

    /**
     * Returns the nearest main dot whose hit square contains the point, or NO_HIT. Ties keep the
     * lower index, so on a closed shape, where the first and last dots coincide, the shared corner
     * reports index 0, which moveMainDot handles by moving both copies.
     */
    private int getHitMainDotIndex(float hitPointX, float hitPointY) {
        int res = NO_HIT;
        float minDst = 0;
        final int size = pointContainer.size();
        for (int i = 0; i < size; i++) {
            PointF pixelPoint = getComputedPoint(pointContainer.get(i));
            RectF rect = getClickableRect(pixelPoint, MAIN_DOT_TOLERANCE);
            if (rect.contains(hitPointX, hitPointY)) {
                if (res == NO_HIT) {
                    minDst = TouchHelper.spacing(hitPointX, hitPointY, pixelPoint.xPos, pixelPoint.yPos);
                    res = i;
                } else {
                    float dst =
                            TouchHelper.spacing(hitPointX, hitPointY, pixelPoint.xPos, pixelPoint.yPos);
                    if (dst < minDst) {
                        res = i;
                        minDst = dst;
                    }
                }
            }
        }

        return res;
    }

    /**
     * Same nearest-within-square search as for main dots, over the smaller middle-dot squares;
     * touchDown tries it only after main dots miss.
     */
    private int getHitMiddleDotIndex(float hitPointX, float hitPointY) {
        if (!useMiddleDot) {
            return NO_HIT;
        }
        int res = NO_HIT;
        float minDst = 0;
        final int size = middlePointContainer.size();
        for (int i = 0; i < size; i++) {
            PointF pixelPoint = getComputedPoint(middlePointContainer.get(i));
            RectF rect = getClickableRect(pixelPoint, MIDDLE_DOT_TOLERANCE);
            if (rect.contains(hitPointX, hitPointY)) {
                if (res == NO_HIT) {
                    minDst = TouchHelper.spacing(hitPointX, hitPointY, pixelPoint.xPos, pixelPoint.yPos);
                    res = i;
                } else {
                    float dst =
                            TouchHelper.spacing(hitPointX, hitPointY, pixelPoint.xPos, pixelPoint.yPos);
                    if (dst < minDst) {
                        res = i;
                        minDst = dst;
                    }
                }
            }
        }

        return res;
    }

    /**
     * Open outline: the pressed dot shows pressed, the first dot has its own start image and the
     * rest use the normal image.
     */
    private Drawable getMainDotDrawable(int curPointIdx, final int pointContainerSize) {
        if (isFirstAndLastDotConnected) {
            return getConnectedMainDotDrawable(curPointIdx, pointContainerSize);
        }
        if (hitInfo.type == HitType.MAIN_DOT && hitInfo.index == curPointIdx) {
            return pressedMainDot;
        }
        return (curPointIdx == 0) ? startMainDot : normalMainDot;
    }


    /**
     * Returns null rather than an empty list when there is nothing to save; both callers accept
     * null.
     */
    private ArrayList<FreeDrawPointInfoSaveInstance> getMidPointInfoSaveInstanceList() {
        if (middlePointContainer.isEmpty()) {
            return null;
        }
        ArrayList<FreeDrawPointInfoSaveInstance> pointInfoSaveInstanceList =
                new ArrayList<FreeDrawPointInfoSaveInstance>();
        for (FreeDrawPointInfo pointInfo : middlePointContainer) {
            pointInfoSaveInstanceList.add(new FreeDrawPointInfoSaveInstance(pointInfo.point, pointInfo.matrix));
        }
        return pointInfoSaveInstanceList;
    }

    private ArrayList<FreeDrawPointInfoSaveInstance> getPointInfoSaveInstanceList() {
        if (pointContainer.isEmpty()) {
            return null;
        }
        ArrayList<FreeDrawPointInfoSaveInstance> pointInfoSaveInstanceList =
                new ArrayList<FreeDrawPointInfoSaveInstance>();
        for (FreeDrawPointInfo pointInfo : pointContainer) {
            pointInfoSaveInstanceList.add(new FreeDrawPointInfoSaveInstance(pointInfo.point, pointInfo.matrix));
        }
        return pointInfoSaveInstanceList;
    }

    /**
     * Bounding box of the computed positions, used to keep a dragged shape inside the drawable
     * area; an empty list gives an empty RectF.
     */
    private RectF getShapeRect(final ArrayList<FreeDrawPointInfo> pointInfoContainer) {
        RectF rect = null;
        for (FreeDrawPointInfo pointInfo : pointInfoContainer) {
            final PointF position = getComputedPoint(pointInfo);
            if (rect == null) {
                rect = new RectF(position.xPos, position.yPos, position.xPos, position.yPos);
                continue;
            }
            if (position.xPos < rect.left) {
                rect.left = position.xPos;
            }
            if (position.yPos < rect.top) {
                rect.top = position.yPos;
            }
            if (position.xPos > rect.right) {
                rect.right = position.xPos;
            }
            if (position.yPos > rect.bottom) {
                rect.bottom = position.yPos;
            }
        }

        return (rect == null) ? new RectF() : rect;
    }

    /**
     * Pressing main dot i highlights middle dots i-1 and i, the two segments that move with it; on
     * a closed shape, pressing dot 0 also highlights the last middle dot, which ends at the copy
     * of dot 0.
     */
    private boolean isMiddleDotPressed(int curMiddlePointIdx, int middlePointContainerSize) {
        if (hitInfo.type == HitType.MAIN_DOT) {
            if (curMiddlePointIdx == hitInfo.index) {
                return true;
            } else if (curMiddlePointIdx == (hitInfo.index - 1)) {
                return true;
            }
            return isFirstAndLastDotConnected &&
                    curMiddlePointIdx == (middlePointContainerSize - 1) && hitInfo.index == 0;
        }
        return hitInfo.type == HitType.MIDDLE_DOT && hitInfo.index == curMiddlePointIdx;
    }

    /**
     * Drags the closed shape by shifting the saved matrix of every dot rather than the stored
     * points, so each dot keeps its original coordinates.
     */
    private void moveCompletedShape(View view, float hitPointX, float hitPointY, final RectF drawableArea) {
        if (!checkAbleToMoveShape(drawableArea)) {
            return;
        }
        final boolean hadUndoBackup =
                !pointUndoBackupContainer.isEmpty() || !middlePointUndoBackupContainer.isEmpty();
        setUndoBackupContainer();
        // The delta is old minus new, the opposite of the finger movement; updatePosition adds it
        // to the saved matrices, which moves the computed dots the same way as the finger.
        float relativeX = oldTouchPoint.xPos - hitPointX;
        float relativeY = oldTouchPoint.yPos - hitPointY;

        // Middle dots are shifted too, otherwise every curve would bend as the shape moves.
        updatePosition(this.pointContainer, relativeX, relativeY, false);
        updatePosition(this.middlePointContainer, relativeX, relativeY, false);

        RectF rect = getShapeRect(this.pointContainer);
        if (!drawableArea.contains(rect)) {
            // Keep the movement along an axis that stays inside the area, revert the other one.
            boolean redraw = false;
            if (rect.left >= drawableArea.left && rect.right <= drawableArea.right) {
                relativeX = 0;
                redraw = true;
            }
            if (rect.top >= drawableArea.top && rect.bottom <= drawableArea.bottom) {
                relativeY = 0;
                redraw = true;
            }
            updatePosition(this.pointContainer, relativeX, relativeY, true);
            updatePosition(this.middlePointContainer, relativeX, relativeY, true);
            oldTouchPoint.set(hitPointX, hitPointY);
            if (redraw) {
                view.invalidate();
            } else if (!hadUndoBackup) {
                // Both axes were reverted and nothing moved; a snapshot taken by this call is cleared.
                clearUndoBackupContainer();
            }
            return;
        }

        oldTouchPoint.set(hitPointX, hitPointY);
        view.invalidate();
    }

    /**
     * Handles ACTION_MOVE for a pressed dot; returns false when no dot was hit, so the caller can
     * drag the whole shape instead.
     */
    private boolean moveDot(View view, float hitPointX, float hitPointY) {
        if (hitInfo.type == HitType.NONE || hitInfo.index == NO_HIT) {
            return false;
        }
        setUndoBackupContainer();

        if (hitInfo.type == HitType.MAIN_DOT) {
            moveMainDot(hitPointX, hitPointY);
            // The pulse is rechecked on each move so it appears and disappears as the end dot
            // nears the start; dragging the first dot itself turns it off.
            startAnimation = (hitInfo.index != 0) ? checkMainDotAnimatable() : false;

        } else if (hitInfo.type == HitType.MIDDLE_DOT) {
            curveMiddleDot(hitPointX, hitPointY);
            // Bending the first segment can turn a two-dot outline from straight to curved, which
            // changes checkMainDotAnimatable's answer.
            startAnimation = hitInfo.index == 0 ? checkMainDotAnimatable() : startAnimation;
        }
        // Tells the listener the shape changed so it can discard its cached bitmap before the
        // redraw.
        if (bitmapClearListener != null) {
            bitmapClearListener.clear();
        }
        view.invalidate();

        return true;
    }

    /**
     * Moves the pressed main dot to the touch point. Neighbouring middle dots follow only while
     * still on the straight midpoint; bent ones stay where the user put them.
     */
    private void moveMainDot(float hitPointX, float hitPointY) {
        final int pointContainerSize = pointContainer.size();
        if (pointContainerSize <= hitInfo.index) {
            return;
        }

        // On a closed shape dot 0 and the last dot are the same corner, so both copies move and
        // the middle dots on both sides of the corner are updated.
        if (isFirstAndLastDotConnected && hitInfo.index == 0) {
            setMiddleDotPosition(hitPointX, hitPointY, hitInfo.index, hitInfo.index,
                    hitInfo.index + 1);
            setMiddleDotPosition(hitPointX, hitPointY, pointContainerSize - 1, pointContainerSize - 2,
                    pointContainerSize - 2);

            FreeDrawPointInfo sPointInfo = pointContainer.get(0);
            PointF point1 = sPointInfo.point;
            final Matrix matrix1 = sPointInfo.matrix;
            point1.set(hitPointX, hitPointY);
            matrix1.set(currentMatrix);

            FreeDrawPointInfo lPointInfo = pointContainer.get(pointContainerSize - 1);
            PointF point2 = lPointInfo.point;
            final Matrix matrix2 = lPointInfo.matrix;
            point2.set(hitPointX, hitPointY);
            matrix2.set(currentMatrix);

        } else {
            // Guards skip the missing neighbour at either end of an open outline.
            if (hitInfo.index - 1 >= 0) {
                setMiddleDotPosition(hitPointX, hitPointY, hitInfo.index, hitInfo.index - 1,
                        hitInfo.index - 1);
            }
            if (hitInfo.index + 1 < pointContainerSize) {
                setMiddleDotPosition(hitPointX, hitPointY, hitInfo.index, hitInfo.index,
                        hitInfo.index + 1);
            }

            FreeDrawPointInfo pointInfo = pointContainer.get(hitInfo.index);
            PointF point = pointInfo.point;
            final Matrix matrix = pointInfo.matrix;

            point.set(hitPointX, hitPointY);
            matrix.set(currentMatrix);
        }
    }

    /**
     * Commits the gesture's snapshot as one undo step. After clear(), a pair of empty lists is
     * pushed first so that undoing the first new dot returns to the cleared state.
     */
    private void pushUndoStatck() {
        if (isClear) {
            pointUndoStack.add(new ArrayList<FreeDrawPointInfo>());
            middlePointUndoStatck.add(new ArrayList<FreeDrawPointInfo>());
            isClear = false;
        }
        // A gesture that never took a snapshot, such as one that changed nothing or added the
        // first dot to an empty outline, adds no undo step.
        if (pointUndoBackupContainer.isEmpty() && middlePointUndoBackupContainer.isEmpty()) {
            return;
        }

        ArrayList<FreeDrawPointInfo> undoContainer = new ArrayList<FreeDrawPointInfo>();
        for (FreeDrawPointInfo pointInfo : pointUndoBackupContainer) {
            undoContainer.add(new FreeDrawPointInfo(pointInfo.point, pointInfo.matrix));
        }
        pointUndoStack.push(undoContainer);

        undoContainer = new ArrayList<FreeDrawPointInfo>();
        for (FreeDrawPointInfo pointInfo : middlePointUndoBackupContainer) {
            undoContainer.add(new FreeDrawPointInfo(pointInfo.point, pointInfo.matrix));
        }
        middlePointUndoStatck.push(undoContainer);
    }

    /**
     * Closed is inferred from the first and last points being equal; computed positions are
     * compared in whole pixels. Fewer than two dots is never closed.
     */
    private void setFirstAndLastDotConnection() {
        // The end dots are compared as mapped at this moment, so the result holds under the
        // current matrix.
        if (this.pointContainer.size() < 2) {
            isFirstAndLastDotConnected = false;
            return;
        }

        isFirstAndLastDotConnected = getComputedPoint(this.pointContainer.get(0))
                .equalsInt(getComputedPoint(this.pointContainer.get(this.pointContainer.size() - 1)));
    }

    /**
     * Shrinks the drawn dot by animationLength on each side and moves it 0.5 px per frame between
     * 0 and w/2. Example: a 48 px image gives w = 24, so the half size swings between 24 and 12,
     * taking 24 frames each way.
     */
    private void setMainDotAnimation(Canvas c, Drawable drawable, PointF point, final int w, final int h) {
        if (animationLength > (w / 2)) {
            animationLength = w / 2;
            animationDirection = -1;

        } else if (animationLength < 0) {
            animationLength = 0;
            animationDirection = 1;
        }

        float dw = w - animationLength;
        float dh = h - animationLength;
        animationLength += animationDirection * 0.5;

        drawable.setBounds((int) (point.xPos - (int) dw), (int) (point.yPos - (int) dh),
                          (int) (point.xPos + (int) dw), (int) (point.yPos + (int) dh));

        drawable.draw(c);
    }

    /**
     * Re-centres middle dot pointContainerMiddleIdx when it still sits at the midpoint of dots
     * pointContainerIdx1 and pointContainerIdx2; its new place is halfway between
     * pointContainerIdx2, the fixed neighbour, and the touch point.
     */
    private void setMiddleDotPosition(float hitPointX, float hitPointY, int pointContainerIdx1,
                                      int pointContainerMiddleIdx, int pointContainerIdx2) {
        final PointF pointScr1 = getComputedPoint(pointContainer.get(pointContainerIdx1));
        final PointF pointScr2 = getComputedPoint(pointContainer.get(pointContainerIdx2));

        FreeDrawPointInfo midPointInfo = middlePointContainer.get(pointContainerMiddleIdx);
        PointF midPoint = getComputedPoint(midPointInfo);

        // Comparison is in whole pixels, so a middle dot bent by less than a pixel is still
        // treated as straight.
        if (midPoint.equalsInt(TouchHelper.midPointF(pointScr1, pointScr2))) {
            midPointInfo.point.set(TouchHelper.midPointF(pointScr2.xPos, pointScr2.yPos,
                            hitPointX, hitPointY));
            midPointInfo.matrix.set(currentMatrix);
        }
    }

    /**
     * Copies both containers only at the first change of a gesture, so later moves in the same
     * gesture do not overwrite the state that undo must return to.
     */
    private void setUndoBackupContainer() {
        if (pointUndoBackupContainer.isEmpty() && middlePointUndoBackupContainer.isEmpty()) {
            for (FreeDrawPointInfo pointInfo : pointContainer) {
                pointUndoBackupContainer.add(new FreeDrawPointInfo(pointInfo.point, pointInfo.matrix));
            }
            for (FreeDrawPointInfo pointInfo : middlePointContainer) {
                middlePointUndoBackupContainer.add(new FreeDrawPointInfo(pointInfo.point, pointInfo.matrix));
            }
        }
    }

    /**
     * Hit priority is main dot, then middle dot, then the interior of a closed shape. A miss
     * anywhere returns a result whose isConsumed lets onTouchEvent pass the event to the base
     * brush.
     */
    private TouchResult touchDown(float x, float y) {
        int index = getHitMainDotIndex(x, y);
        prevMainDotPoint.set(x, y);
        if (index != NO_HIT) {
            hitInfo.set(HitType.MAIN_DOT, index);
            return new TouchResult(true, true);
        } else {
            index = getHitMiddleDotIndex(x, y);
            if (index != NO_HIT) {
                hitInfo.set(HitType.MIDDLE_DOT, index);
                return new TouchResult(true, true);
            }
        }

        // The region is built from the path clipped to its own bounds, so the test matches the
        // filled interior and not just the bounding box.
        if (isFirstAndLastDotConnected) {
            oldTouchPoint.set(x, y);
            RectF rect = new RectF();
            drawingPath.computeBounds(rect, true);

            Region region = new Region();
            region.setPath(drawingPath, new Region((int) rect.left, (int) rect.top, (int) rect.right,
                        (int) rect.bottom));
            if (region.contains((int) x, (int) y)) {
                ableToMoveShape = true;
                return new TouchResult(true, false);
            }
        }

        return new TouchResult(false, true);
    }

    /**
     * Ends a gesture. Changes made by dragging are already applied; here a release on a main dot
     * may close the outline, and a short tap on empty space adds a dot.
     */
    private void touchUp(final View view, float x, float y) {
        ableToMoveShape = false;
        // After bending a curve, and on any release once the shape is closed, no dot is added and
        // no connection is tried.
        if (hitInfo.type == HitType.MIDDLE_DOT || isFirstAndLastDotConnected) {
            hitInfo.reset();
            this.clearPath();
            view.invalidate();
            return;
        }
        if (hitInfo.type == HitType.MAIN_DOT) {
            setUndoBackupContainer();
            connectMainDot(x, y);

        } else if (TouchHelper.spacing(prevMainDotPoint, new PointF(x, y)) <= touchSlop) {
            setUndoBackupContainer();
            PointF touchPoint = new PointF(x, y);
            pointContainer.add(new FreeDrawPointInfo(touchPoint, currentMatrix));

            // The first dot gets no middle dot; every later one gets a straight middle between it
            // and the previous dot, which keeps the n-1 pairing.
            int whitePointContainerSize = pointContainer.size();
            if (whitePointContainerSize >= 2) {
                PointF pixelPoint1 = getComputedPoint(pointContainer.get(whitePointContainerSize - 2));
                PointF midPoint = TouchHelper.midPointF(pixelPoint1, touchPoint);
                middlePointContainer.add(new FreeDrawPointInfo(midPoint, currentMatrix));
            }
        }

        startAnimation = checkMainDotAnimatable();
        hitInfo.reset();
        this.clearPath();
        view.invalidate();
    }

    /**
     * Shifts every dot's saved matrix by the screen delta, converted into that matrix's scale.
     * Example: saved scale 1, current scale 2 and a finger move of +10 px give dx = -5; mapped at
     * twice the scale, the computed dot moves +10 px. reverse undoes a previous call with the same
     * delta.
     */
    private void updatePosition(final ArrayList<FreeDrawPointInfo> pointContainer,
                                float relativeX, float relativeY, boolean reverse) {
        for (FreeDrawPointInfo pointInfo : pointContainer) {
            final Matrix savedMatrix = pointInfo.matrix;
            savedMatrix.getValues(this.matrixValues1);
            currentMatrix.getValues(this.matrixValues2);
            float ratioX = this.matrixValues1[Matrix.MSCALE_X] / this.matrixValues2[Matrix.MSCALE_X];
            float ratioY = this.matrixValues1[Matrix.MSCALE_Y] / this.matrixValues2[Matrix.MSCALE_Y];
            float dx = relativeX * ratioX;
            float dy = relativeY * ratioY;
            if (reverse) {
                dx = -dx;
                dy = -dy;
            }
            savedMatrix.postTranslate(dx, dy);
        }
    }


    private FreeDrawView.OnBitmapClearListener bitmapClearListener;


    @Override
    public void clear() {
        // The pre-clear state is snapshotted and pushed at once, so a single undo brings the whole
        // outline back.
        super.clearPath();
        setUndoBackupContainer();
        pushUndoStatck();
        clearUndoBackupContainer();
        pointContainer.clear();
        middlePointContainer.clear();
        isFirstAndLastDotConnected = false;
        startAnimation = false;
        isClear = true;
    }

    /**
     * Called on release of a pressed main dot. Only the first and last dots can close the outline;
     * other dots, and ends dropped away from their target, return false.
     */
    protected boolean connectMainDot(float x, float y) {
        final int pointContainerSize = pointContainer.size();
        float dst = TouchHelper.spacing(prevMainDotPoint, new PointF(x, y));
        // A release on the first dot without moving it counts as a tap: the outline is closed by
        // adding a copy of the first dot at the end.
        if (hitInfo.index == 0 && dst <= DOT_CONNECT_DISTANCE) {
            return forceConnection();
        }
        // The first dot was dragged toward the last; it snaps onto the last dot if released inside
        // its hit square.
        if (hitInfo.index == 0 && pointContainerSize >= MIN_PATH_SIZE_FOR_DOT_MOVE_CONNECTION) {
            return forceConnection(hitInfo.index, pointContainerSize - 1, hitInfo.index,
                    hitInfo.index, hitInfo.index + 1);
        }
        // The last dot was dragged toward the first; the last segment is the one affected, so its
        // middle index is hitInfo.index - 1.
        if (hitInfo.index == (pointContainerSize - 1)
                && pointContainerSize >= MIN_PATH_SIZE_FOR_DOT_MOVE_CONNECTION) {
            return forceConnection(hitInfo.index, 0, hitInfo.index - 1, hitInfo.index - 1,
                    hitInfo.index);
        }
        return false;
    }

    /**
     * Highlights the segments touching the pressed dot, or the single segment of a pressed middle
     * dot.
     */
    protected void drawPressedPath(Canvas c) {
        if (hitInfo.type == HitType.MAIN_DOT && hitInfo.index != NO_HIT) {
            int middlePointContainerSize = middlePointContainer.size();
            // On a closed shape, dot 0 also ends the closing segment from dot n-2 to the last dot,
            // which is its copy; that segment's middle is the last one.
            if (isFirstAndLastDotConnected && hitInfo.index == 0) {
                drawPressedPath(c, pointContainer.size() - 2, middlePointContainerSize - 1, 0);
            }
            if (hitInfo.index - 1 >= 0) {
                drawPressedPath(c, hitInfo.index - 1, hitInfo.index - 1, hitInfo.index);
            }
            if (hitInfo.index + 1 < pointContainer.size()) {
                drawPressedPath(c, hitInfo.index, hitInfo.index, hitInfo.index + 1);
            }
        } else if (hitInfo.type == HitType.MIDDLE_DOT && hitInfo.index != NO_HIT) {
            drawPressedPath(c, hitInfo.index, hitInfo.index, hitInfo.index + 1);
        }
    }

    protected PointF getComputedPoint(final FreeDrawPointInfo pointInfo) {
        return getComputedPoint(pointInfo, null);
    }

    protected PointF getComputedPoint(final FreeDrawPointInfo pointInfo, final Matrix postConcatMatrix) {
        // getComputedMatrix returns the shared scratch matrix, so postConcat here only affects
        // this call; it is rebuilt from scratch on the next one.
        Matrix matrix = getComputedMatrix(currentMatrix, pointInfo);
        if (postConcatMatrix != null) {
            matrix.postConcat(postConcatMatrix);
        }
        final PointF point = pointInfo.point;
        this.points[0] = point.xPos;
        this.points[1] = point.yPos;
        matrix.mapPoints(this.points);
        return new PointF(this.points[0], this.points[1]);
    }

    @Override
    public Path getCropPath() {
        return new Path(drawingPath);
    }

    @Override
    public List<PathItem> getCropPathItem(Matrix matrix) {
        // Builds the outline as path items mapped through the extra matrix: M for the first dot,
        // then a QC per segment with its end point followed by its control point, and a final Z
        // once there are two or more dots.
        List<PathItem> pathItems = new ArrayList<>();
        final int size = pointContainer.size();
        for (int i = 0; i < size; i++) {
            PointF point = getComputedPoint(pointContainer.get(i), matrix);
            if (pathItems.isEmpty()) {
                ArrayList<PointItem> pointItems = new ArrayList<>();
                pointItems.add(new PointItem(point.xPos, point.yPos));
                pathItems.add(new PathItem(PathItem.PathType.M, pointItems));
                continue;
            }

            PointF pixelPoint1 = getComputedPoint(pointContainer.get(i - 1), matrix);
            PointF pixelMiddlePoint = getComputedPoint(middlePointContainer.get(i - 1), matrix);
            PointF curveControllPoint = getCurveControllPoint(pixelMiddlePoint.xPos, pixelMiddlePoint.yPos,
                                                              pixelPoint1, point);

            ArrayList<PointItem> pointItems = new ArrayList<>();
            pointItems.add(new PointItem(point.xPos, point.yPos));
            pointItems.add(new PointItem(curveControllPoint.xPos, curveControllPoint.yPos));
            pathItems.add(new PathItem(PathItem.PathType.QC, pointItems));

            if (i == (size - 1)) {
                pointItems = new ArrayList<>();
                pointItems.add(new PointItem(point.xPos, point.yPos));
                pathItems.add(new PathItem(PathItem.PathType.Z, pointItems));
            }
        }
        return pathItems;
    }

    @Override
    public boolean isAbleToCrop() {
        return isFirstAndLastDotConnected;
    }

    @Override
    public boolean isAbleToUndo() {
        // Undo is also offered when the stack is empty but dots exist; undo() then clears them.
        return !pointUndoStack.isEmpty() || !pointContainer.isEmpty();
    }

    @Override
    public boolean isClearable() {
        return !pointContainer.isEmpty();
    }

    @Override
    public boolean isPreviewMode() {
        return previewMode;
    }

    /**
     * Rebuilds the outline from the current matrix, so it follows zoom and pan; it reads middle
     * dot i-1 for every dot after the first and relies on the n-1 pairing.
     */
    protected void makeDrawingPath() {
        drawingPath.reset();
        final int pointContainerSize = this.pointContainer.size();

        for (int i = 0; i < pointContainerSize; i++) {
            PointF pixelPoint = getComputedPoint(this.pointContainer.get(i));
            if (drawingPath.isEmpty()) {
                drawingPath.moveTo(pixelPoint.xPos, pixelPoint.yPos);
                // The first dot starts the path with a zero-length line at its own position; later
                // dots add quadratic curves from there.
                drawingPath.lineTo(pixelPoint.xPos, pixelPoint.yPos);
                continue;
            }
            PointF pixelPoint1 = getComputedPoint(pointContainer.get(i - 1));
            PointF pixelMiddlePoint = getComputedPoint(middlePointContainer.get(i - 1));
            PointF curveControllPoint =
                    getCurveControllPoint(pixelMiddlePoint.xPos, pixelMiddlePoint.yPos, pixelPoint1,
                            pixelPoint);
            drawingPath.quadTo(curveControllPoint.xPos, curveControllPoint.yPos, pixelPoint.xPos,
                               pixelPoint.yPos);
        }
    }

    @Override
    public void makeEditParam(PhotoStampEditParam param) {
        if (param == null) {
            return;
        }
        // Null lists stand for an empty outline.
        param.freeDrawPointInfoList = getPointInfoSaveInstanceList();
        param.freeDrawMidPointInfoList = getMidPointInfoSaveInstanceList();
    }

    @Override
    public void onDraw(View view, Canvas c, boolean dstout) {
        // The path is rebuilt before clipping and highlighting because both read drawingPath.
        makeDrawingPath();
        // dstout skips the outside shading and leaves only the outline and the dots.
        if (!dstout) {
            clipPath(view, c);
        }

        if (!previewMode) {
            c.drawPath(drawingPath, paint);
        }
        drawPressedPath(c);
        drawMainDot(view, c);
        drawMiddleDot(c);
    }

    public void onRestoreInstanceState(final Bundle savedInstanceState) {
        onRestoreInstanceState(savedInstanceState, PRAM_POINT_INFO_SAVE_LIST,
                PRAM_MID_POINT_INFO_SAVE_LIST);
    }

    protected void onRestoreInstanceState(final Bundle savedInstanceState,
                                          final String pointParamString,
                                          final String midPointParamString) {
        // Missing keys yield null lists, which resotorePointContainer skips.
        final ArrayList<FreeDrawPointInfoSaveInstance> pointInfoSaveList =
                savedInstanceState.getParcelableArrayList(pointParamString);
        final ArrayList<FreeDrawPointInfoSaveInstance> midPointInfoSaveList =
                savedInstanceState.getParcelableArrayList(midPointParamString);
        resotorePointContainer(pointInfoSaveList, midPointInfoSaveList);
    }

    public void onSaveInstanceState(final Bundle savedInstanceState) {
        onSaveInstanceState(savedInstanceState, PRAM_POINT_INFO_SAVE_LIST,
                PRAM_MID_POINT_INFO_SAVE_LIST);
    }


    protected void onSaveInstanceState(final Bundle savedInstanceState,
                                       final String pointParamString,
                                       final String midPointParamString) {
        ArrayList<FreeDrawPointInfoSaveInstance> pointInfoSaveList =
                getPointInfoSaveInstanceList();
        // Nothing is written for an empty outline, so restoring it reads missing keys.
        if (pointInfoSaveList != null && !pointInfoSaveList.isEmpty()) {
            savedInstanceState.putParcelableArrayList(pointParamString, pointInfoSaveList);
        }
        ArrayList<FreeDrawPointInfoSaveInstance> midPointInfoSaveList =
                getMidPointInfoSaveInstanceList();
        if (midPointInfoSaveList != null && !midPointInfoSaveList.isEmpty()) {
            savedInstanceState.putParcelableArrayList(midPointParamString, midPointInfoSaveList);
        }
    }

    @Override
    public TouchResult onTouchEvent(View view, MotionEvent ev, final RectF drawableArea) {
        final int action = ev.getAction();
        float x = ev.getX();
        float y = ev.getY();
        // Touches are clamped into the drawable area so dots cannot be placed or dragged outside
        // the image; while the shape is being dragged, the raw position is kept and
        // moveCompletedShape does the bounding.
        if (drawableArea != null && !drawableArea.isEmpty() && !ableToMoveShape) {
            final PointF limitedCoord = TouchHelper.getLimitedCoord(x, y, drawableArea);
            x = limitedCoord.xPos;
            y = limitedCoord.yPos;
        }

        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                TouchResult result = touchDown(x, y);
                // Only a consumed down returns here; otherwise the event reaches
                // super.processTouchEvent at the end.
                if (result.isConsumed) {
                    return result;
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (moveDot(view, x, y)) {
                    return new TouchResult(true, true);
                } else {
                    // Runs on every unhandled move, but does nothing unless touchDown enabled
                    // shape dragging.
                    moveCompletedShape(view, x, y, drawableArea);
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                touchUp(view, x, y);
                // The undo step is pushed after touchUp so it holds the snapshot from the
                // gesture's first change, then the snapshot is cleared for the next gesture.
                pushUndoStatck();
                clearUndoBackupContainer();
                return new TouchResult(true, true);
            }
        }

        // Other actions, and downs that hit nothing, go to the base brush handling; its result
        // becomes the returned isConsumed.
        return new TouchResult(super.processTouchEvent(view, ev, null, true), false);
    }

    @Override
    public void resetTouchStatus() {
        hitInfo.reset();
    }

    public void resotorePointContainer(ArrayList<FreeDrawPointInfoSaveInstance> pointInfoContainer,
                                       ArrayList<FreeDrawPointInfoSaveInstance> midPointInfoContainer) {
        // Restored dots are appended to whatever the containers already hold.
        if (pointInfoContainer != null) {
            for (FreeDrawPointInfoSaveInstance pointInfo : pointInfoContainer) {
                this.pointContainer.add(new FreeDrawPointInfo(pointInfo.point,
                        pointInfo.matrixValues));
            }
        }
        if (midPointInfoContainer != null) {
            for (FreeDrawPointInfoSaveInstance pointInfo : midPointInfoContainer) {
                this.middlePointContainer.add(new FreeDrawPointInfo(pointInfo.point,
                        pointInfo.matrixValues));
            }
        }
        // The restored state carries no closed flag, so it is inferred from the dots.
        setFirstAndLastDotConnection();
    }

    @Override
    public void setCurrentImageViewMatrix(final Matrix matrix) {
        currentMatrix.set(matrix);
    }

    public void setOnBitmapClearListener(final FreeDrawView.OnBitmapClearListener bitmapClearListener) {
        this.bitmapClearListener = bitmapClearListener;
    }

    @Override
    public void setPreviewMode(boolean previewMode) {
        if (previewMode) {
            // Preview mode is only entered for a closed outline with no dot pressed; otherwise the
            // request leaves it off.
            this.previewMode =
                    (isFirstAndLastDotConnected && hitInfo.type == HitType.NONE && hitInfo.index == NO_HIT);
        } else {
            this.previewMode = false;
        }
    }

    @Override
    public void undo() {
        if (!pointUndoStack.isEmpty()) {
            // The popped lists become the live containers; a missing entry clears that container
            // instead.
            pointContainer = pointUndoStack.pop();
        } else {
            this.pointContainer.clear();
        }
        if (!middlePointUndoStatck.isEmpty()) {
            middlePointContainer = middlePointUndoStatck.pop();
        } else {
            this.middlePointContainer.clear();
        }
        // Pulse and closed flag are recomputed because the restored dots may differ in both.
        this.startAnimation = checkMainDotAnimatable();
        setFirstAndLastDotConnection();
        isClear = false;
    }


    /**
     * Idle state is NONE with NO_HIT; moveDot checks both before acting.
     */
    static class HitInfo {
        public HitType type = HitType.NONE;
        public int index = NO_HIT;

        public HitInfo() {}

        public void reset() {
            this.type = HitType.NONE;
            this.index = NO_HIT;
        }

        public void set(HitType type, int index) {
            this.type = type;
            this.index = index;
        }
    }

    protected enum HitType {
        MAIN_DOT,
        MIDDLE_DOT,
        NONE
    }
}
