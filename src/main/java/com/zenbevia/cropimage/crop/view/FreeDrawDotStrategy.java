/*
 * Lets the user outline a crop region on an image by tapping main dots, bending each segment
 * between neighbours through a draggable middle dot, and closing the outline by tapping the start
 * dot or dropping an end dot onto the other end. Each dot is kept as a point together with the
 * image matrix current when it was placed, and getComputedPoint remaps it through the latest
 * matrix from setCurrentImageViewMatrix, so the outline follows zoom and pan. onTouchEvent routes
 * down, move and up to hit-testing, dot dragging or whole-shape dragging, and each up pushes at
 * most one undo snapshot taken at the gesture's first change. onDraw rebuilds the quadratic
 * drawingPath each frame, and that path also feeds cropping, outside shading and the inside-shape
 * hit test.
 */
package com.zenbevia.cropimage.crop.view;

import android.content.Context;
import android.content.res.Resources;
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

import com.lannovo.girldiary.utils.DensityUtil;
import com.zenbevia.cropimage.crop.helper.TouchHelper;
import com.zenbevia.cropimage.crop.model.FreeDrawPointInfo;
import com.zenbevia.cropimage.crop.model.FreeDrawPointInfoSaveInstance;
import com.tellario.android.ui.widget.crop.model.PathItem;
import com.zenbevia.cropimage.crop.model.PhotoStampEditParam;
import com.tellario.android.ui.widget.crop.model.PointF;
import com.tellario.android.ui.widget.crop.model.PointItem;
import com.zenbevia.cropimage.crop.other.Option;
import com.zenbevia.cropimage.crop.other.PaintBrush;
import com.zenbevia.cropimage.crop.other.ResType;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class FreeDrawDotStrategy extends PaintBrush implements
        FreeDrawStrategy {

    /**
     * Stroke width given to setThickness for the outline itself; the pressed-segment highlight
     * uses RELATED_LINE_THICKNESS instead.
     */
    private static final int NORMAL_LINE_THICKNESS = 3;

    private static final int RELATED_LINE_THICKNESS = 4;

    /**
     * Half the side of the square hit box around a main dot, in mapped view pixels: a dot at
     * (100,100) is hit anywhere from 68 to 132 on both axes. Also the snap range for closing by
     * dragging an end dot.
     */
    private static final int MAIN_DOT_TOLERANCE = 32;

    /**
     * Half the side of the square hit box around a middle dot; smaller than the main-dot box, and
     * main dots are tested first on touch down.
     */
    private static final int MIDDLE_DOT_TOLERANCE = 20;

    /**
     * Largest finger travel between down and up on the start dot for the release to count as a tap
     * that closes the shape through forceConnection().
     */
    private static final int DOT_CONNECT_DISTANCE = 3;

    private static final String PRAM_POINT_INFO_SAVE_LIST = "paramPointInfoSaveList";

    private static final String PRAM_MID_POINT_INFO_SAVE_LIST = "paramMidPointInfoSaveList";

    /**
     * Fewest main dots needed before first and last can be treated as connected or pulse-animated.
     */
    private static final int MIN_PATH_SIZE_FOR_DOT_CONNECTION = 2;

    /**
     * Fewest main dots needed before dragging an end dot onto the other end may close the shape.
     */
    private static final int MIN_PATH_SIZE_FOR_DOT_MOVE_CONNECTION = 3;

    protected static final int NO_HIT = -1;

    protected enum HitType {
        MAIN_DOT, MIDDLE_DOT, NONE
    }

    private int touchSlop = 0;

    /**
     * Main dots in outline order. Taps and closing add a middle dot with every main dot after the
     * first, so middlePointContainer normally holds one fewer entry; in a closed shape the last
     * entry sits on the first.
     */
    protected ArrayList<FreeDrawPointInfo> pointContainer = new ArrayList<FreeDrawPointInfo>();

    /**
     * Middle dot i belongs to the segment from main dot i to i+1 and stores the on-curve point at
     * its centre; the quadratic control point is derived from it by getCurveControllPoint.
     */
    private ArrayList<FreeDrawPointInfo> middlePointContainer = new ArrayList<FreeDrawPointInfo>();

    /**
     * Pushed and popped together with middlePointUndoStatck, so entry k of each stack describes
     * the same snapshot.
     */
    private Stack<ArrayList<FreeDrawPointInfo>> pointUndoStack = new Stack<ArrayList<FreeDrawPointInfo>>();

    private Stack<ArrayList<FreeDrawPointInfo>> middlePointUndoStatck = new Stack<ArrayList<FreeDrawPointInfo>>();

    /**
     * Snapshot of both containers taken before the first change of a gesture; it is only filled
     * while empty, so later moves in the same gesture do not overwrite the starting state.
     */
    private ArrayList<FreeDrawPointInfo> pointUndoBackupContainer = new ArrayList<FreeDrawPointInfo>();

    private ArrayList<FreeDrawPointInfo> middlePointUndoBackupContainer = new ArrayList<FreeDrawPointInfo>();

    protected final Paint relatedLinePaint = new Paint();

    protected final Paint outsidePaint = new Paint();

    protected final Paint previewPaint = new Paint();

    /**
     * Latest image view matrix; every stored point is remapped from its own matrix to this one
     * when read.
     */
    private Matrix currentMatrix = new Matrix();


    /**
     * Records which dot the current gesture grabbed; HitType.NONE with NO_HIT means none, and
     * drawing, pressed states and touchUp all branch on it.
     */
    class HitInfo {
        public HitType type = HitType.NONE;

        public int index = NO_HIT;

        public HitInfo() {
        }

        public void reset() {
            type = HitType.NONE;
            index = NO_HIT;
        }

        public void set(HitType type, int index) {
            this.type = type;
            this.index = index;
        }
    }

    /**
     * Shared by touch handling and drawing; reset on every release and by resetTouchStatus.
     */
    protected HitInfo hitInfo = new HitInfo();

    private Drawable startMainDot;

    private Drawable pressedMainDot;

    private Drawable normalMainDot;

    private Drawable middleDot;

    private Drawable pressedMiddleDot;

    /**
     * Position of the last ACTION_DOWN, used on release to tell a tap from a drag.
     */
    private PointF prevMainDotPoint = new PointF();

    /**
     * True once the outline is closed; enables cropping, outside shading, moving the whole shape
     * and the connected-dot drawables.
     */
    protected boolean isFirstAndLastDotConnected = false;

    private boolean previewMode = false;

    protected boolean useMiddleDot = true;

    /**
     * Scratch arrays reused by getComputedMatrix and updatePosition to avoid allocating on each
     * point.
     */
    private float[] matrixValues1 = new float[9];

    private float[] matrixValues2 = new float[9];

    /**
     * Returned by getComputedMatrix and overwritten by its next call, so a caller must finish with
     * it before computing another point.
     */
    private Matrix computedMatrix = new Matrix();

    /**
     * Scratch buffer for mapping one point; getComputedPoint copies the result into a new PointF
     * before returning.
     */
    private float[] points = new float[2];

    /**
     * Rebuilt by makeDrawingPath at the start of each onDraw; touchDown and getCropPath read
     * whatever the last draw produced.
     */
    protected Path drawingPath = new Path();

    protected Path pressedDrawingPath = new Path();

    /**
     * Shrink, in pixels, currently applied to the pulsing start dot; animationDirection is +1
     * while it grows and -1 while it shrinks.
     */
    private float animationLength = 0;

    private int animationDirection = 1;

    private boolean startAnimation = false;

    /**
     * Maximum distance between first and last dot for which the start dot pulses.
     */
    private int animationDistance = 0;

    /**
     * Set by clear so the next pushUndoStatck first pushes an empty snapshot; one undo then
     * returns to the blank state and a further undo restores the shape from before clear.
     */
    private boolean isClear = false;

    /**
     * Finger position from the previous step of a whole-shape drag, used to compute each step's
     * delta.
     */
    private PointF oldTouchPoint = new PointF();

    /**
     * Set when a down lands inside the closed shape; while true the touch coordinates are not
     * clamped to the image rect, since moveCompletedShape checks bounds itself.
     */
    private boolean ableToMoveShape = false;

    /**
     * Notified on every dot drag step.
     */
    private FreeDrawView.OnBitmapClearListener bitmapClearListener;

    /**
     * Sets the outline stroke, the highlight paint and the outside and preview fills, loads the
     * dot drawables, and reads the platform touch slop used for tap detection.
     */
    public FreeDrawDotStrategy(Context context) {
        super();

        resetPath(false);
        setThickness(NORMAL_LINE_THICKNESS);
        setColor(Color.parseColor("#ffe69d5a"));

        relatedLinePaint.setStrokeWidth(RELATED_LINE_THICKNESS);
        relatedLinePaint.setColor(Color.parseColor("#fffd4646"));
        setPaintDefaultProperties(relatedLinePaint);

        Resources res = context.getResources();

        // All main-dot drawables come from this single resource; the middle dot uses it as well,
        // and pressedMiddleDot is the same object as middleDot.
        Drawable tempStartMainDot = res.getDrawable(com.zenbevia.cropimage.R.mipmap.c_draw_icon_layer00_skin_flat);
        startMainDot = ResType.updateDrawableIfLayerDrawable(Option.STATELESS,
                tempStartMainDot);
        pressedMainDot = ResType.updateDrawableIfLayerDrawable(
                Option.STATELESS, tempStartMainDot);

        normalMainDot = ResType.updateDrawableIfLayerDrawable(
                Option.STATELESS, tempStartMainDot);
        middleDot = res.getDrawable(com.zenbevia.cropimage.R.mipmap.c_draw_icon_layer00_skin_flat);
        pressedMiddleDot = middleDot;

        outsidePaint.setColor(Color.parseColor("#ccffc9c7"));
        previewPaint.setColor(Color.parseColor("#ffffc9c7"));

        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        animationDistance = DensityUtil.dip2px(context, 66.66998f);
    }

    /**
     * Whole-shape dragging needs a down inside the closed shape, no preview mode and a bounds rect
     * to keep the shape within.
     */
    private boolean checkAbleToMoveShape(RectF roundedImageViewDrawableRect) {
        return ableToMoveShape && !isPreviewMode()
                && roundedImageViewDrawableRect != null;
    }

    /**
     * Decides whether the start dot pulses: at least two dots, mapped first and last not equal,
     * and first-to-last distance at most animationDistance. With exactly two dots the only segment
     * must also be bent, its middle dot off the integer midpoint. Example with animationDistance
     * 100: start (0,0), last (40,0), three dots gives true; two dots with middle at (20,0) gives
     * false.
     */
    private boolean checkMainDotAnimatable() {
        int pathSize = pointContainer.size();

        if (pathSize >= MIN_PATH_SIZE_FOR_DOT_CONNECTION) {
            PointF startPoint = getComputedPoint(pointContainer.get(0));
            PointF currentPoint = getComputedPoint(pointContainer.get(pointContainer.size() - 1));
            if (!startPoint.equals(currentPoint)) {
                // do not animate for the same point
                if (pointContainer.size() == 2) {
                    PointF midPoint = TouchHelper.midPointF(startPoint, currentPoint);
                    if (!middlePointContainer.isEmpty()) {
                        PointF firstMiddlePoint = getComputedPoint(middlePointContainer.get(0));
                        if (!midPoint.equalsInt(firstMiddlePoint)) {
                            // do not animate for the case that first point is nearly flat
                            if (TouchHelper.spacing(startPoint, currentPoint) > animationDistance) {
                                return false;
                            } else {
                                return true;
                            }
                        } else {
                            return false;
                        }
                    } else {
                        return false;
                    }
                }

                if (TouchHelper.spacing(startPoint, currentPoint) > animationDistance) { // condition to animate
                    return false;
                } else {
                    return true;
                }
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Called after each release and after clear, so the next gesture starts a fresh snapshot.
     */
    private void clearUndoBackupContainer() {
        pointUndoBackupContainer.clear();
        middlePointUndoBackupContainer.clear();
    }

    /**
     * For a closed shape, fills everything in the view's drawing rect except the outline's
     * interior; save and restore limit the DIFFERENCE clip to this fill so the stroke and dots
     * drawn later are not clipped.
     */
    private void clipPath(View view, Canvas canvas) {
        if (isFirstAndLastDotConnected) {
            canvas.save();
            Rect rect = new Rect();
            view.getDrawingRect(rect);
            canvas.clipPath(drawingPath, Region.Op.DIFFERENCE);
            canvas.drawRect(rect, previewMode ? previewPaint : outsidePaint);
            canvas.restore();
        }
    }

    /**
     * Stores the touch point with the current matrix, for which getComputedMatrix yields identity,
     * so the dot is drawn exactly under the finger.
     */
    private void curveMiddleDot(float x, float y) {
        FreeDrawPointInfo info = middlePointContainer.get(hitInfo.index);

        PointF mainPoint = info.point;
        Matrix mainMatrix = info.matrix;

        mainPoint.set(x,y);
        mainMatrix.set(currentMatrix);
    }

    /**
     * Skipped in preview mode. getMainDotDrawable may return null, which leaves that dot undrawn.
     */
    private void drawMainDot(View view, Canvas canvas) {
        if (previewMode)
            return;

        int pointSize = pointContainer.size();
        for (int i = 0; i < pointSize; i++) {
            PointF pathInfo = getComputedPoint(pointContainer.get(i));

            Drawable dotDrawable = getMainDotDrawable(i, pointSize);

            if (dotDrawable != null) {
                int halfWidth = dotDrawable.getIntrinsicWidth() / 2;
                int halfHeight = dotDrawable.getIntrinsicHeight() / 2;
                if (i == 0) {
                    // While pulsing, the start dot is drawn at its animated size and invalidate
                    // requests the next frame; continue skips the normal full-size draw.
                    if (startAnimation) {
                        setMainDotAnimation(canvas, dotDrawable, pathInfo,
                                halfWidth, halfHeight);
                        view.invalidate();
                        continue;
                    } else {
                        // Reset so the next pulse starts again from full size and grows its shrink
                        // first.
                        animationLength = 0;
                        animationDirection = 1;
                    }
                }
                dotDrawable.setBounds((int) (pathInfo.xPos - halfWidth),
                        (int) (pathInfo.yPos - halfHeight),
                        (int) (pathInfo.xPos + halfWidth),
                        (int) (pathInfo.yPos + halfHeight));
                dotDrawable.draw(canvas);
            }
        }
    }

    @Override
    public boolean isAbleToCrop() {
        return isFirstAndLastDotConnected;
    }

    /**
     * Hidden in preview mode or when middle dots are disabled; the pressed state covers both
     * segments next to a held main dot.
     */
    private void drawMiddleDot(Canvas canvas) {
        if (previewMode || !useMiddleDot)
            return;

        int pointSize = middlePointContainer.size();
        for (int i = 0; i < pointSize; i++) {
            PointF pathInfo = getComputedPoint(middlePointContainer.get(i));
            Drawable dotDrawable;
            if (isMiddleDotPressed(i, pointSize)) {
                dotDrawable = pressedMiddleDot;
            } else {
                dotDrawable = middleDot;
            }

            int halfWidth = dotDrawable.getIntrinsicWidth() / 2;
            int halfHeight = dotDrawable.getIntrinsicHeight() / 2;
            dotDrawable.setBounds((int) (pathInfo.xPos - halfWidth),
                    (int) (pathInfo.yPos - halfHeight),
                    (int) (pathInfo.xPos + halfWidth),
                    (int) (pathInfo.yPos + halfHeight));
            dotDrawable.draw(canvas);
        }
    }

    /**
     * Highlights one segment with relatedLinePaint, building its quadratic curve the same way
     * makeDrawingPath does, so the highlight lies on the outline.
     */
    private void drawPressedPath(Canvas canvas, int startIndex,
                                 int middleIndex, int endIndex) {
        PointF startPathInfo = getComputedPoint(pointContainer.get(startIndex));
        PointF endPathInfo = getComputedPoint(pointContainer.get(endIndex));
        PointF midPathInfo = getComputedPoint(middlePointContainer
                .get(middleIndex));

        PointF cp2 = getCurveControllPoint(midPathInfo.xPos, midPathInfo.yPos,
                startPathInfo, endPathInfo);

        pressedDrawingPath.reset();
        pressedDrawingPath.moveTo(startPathInfo.xPos, startPathInfo.yPos);
        pressedDrawingPath.quadTo(cp2.xPos, cp2.yPos, endPathInfo.xPos,
                endPathInfo.yPos);

        canvas.drawPath(pressedDrawingPath, relatedLinePaint);
    }

    /**
     * Closes the outline when the start dot was tapped (caller ensures hitInfo.index is 0):
     * appends a copy of the first point and a middle dot halfway between last and first. With only
     * two dots, closing is refused while their single segment is straight, since both segments
     * would then be the same line with no enclosed area. One dot is never closed.
     */
    private boolean forceConnection() {

        int size = pointContainer.size();
        PointF lastPoint = getComputedPoint(pointContainer.get(size - 1));
        PointF firstPoint = getComputedPoint(pointContainer.get(hitInfo.index));
        PointF midPoint = TouchHelper.midPointF(lastPoint, firstPoint);
        if (size == MIN_PATH_SIZE_FOR_DOT_CONNECTION) {
            if (!midPoint.equalsInt(getComputedPoint(middlePointContainer
                    .get(hitInfo.index)))) {
                isFirstAndLastDotConnected = true;
                pointContainer.add(new FreeDrawPointInfo(firstPoint,
                        currentMatrix));
                middlePointContainer.add(new FreeDrawPointInfo(midPoint,
                        currentMatrix));
                return true;
            }
        } else if (size > MIN_PATH_SIZE_FOR_DOT_CONNECTION) {
            isFirstAndLastDotConnected = true;
            pointContainer.add(new FreeDrawPointInfo(firstPoint, currentMatrix));
            middlePointContainer.add(new FreeDrawPointInfo(midPoint,
                    currentMatrix));
            return true;
        }

        return false;
    }

    /**
     * Closes the outline when a dragged end dot was released within MAIN_DOT_TOLERANCE of the
     * other end, by replacing the hit dot with the target's coordinates. prev, middlePrev and
     * middleNext name the segment next to the hit dot: for hit 0 in five dots this is (0,0,1), for
     * hit 4 it is (3,3,4). If that segment's middle dot was still at its midpoint, it is moved to
     * the midpoint of the snapped segment so the segment stays straight.
     */
    private boolean forceConnection(int hit, int target, int prev,
                                    int middlePrev, int middleNext) {
        PointF hitCoord = getComputedPoint(pointContainer.get(hit));
        PointF targetCoord = getComputedPoint(pointContainer.get(target));

        if (getClickableRect(targetCoord, MAIN_DOT_TOLERANCE).contains(
                hitCoord.xPos, hitCoord.yPos)) {
            PointF prevPoint = getComputedPoint(pointContainer.get(prev));
            PointF nextPoint = getComputedPoint(pointContainer.get(middleNext));
            FreeDrawPointInfo middlePointSaveInstance = null;
            middlePointSaveInstance = middlePointContainer.get(middlePrev);

            PointF middlePoint = getComputedPoint(middlePointSaveInstance);
            PointF tempMidPoint = TouchHelper.midPointF(prevPoint, nextPoint);
            boolean isFlat = middlePoint.equalsInt(tempMidPoint);

            if (isFlat) {
                if (hit == 0) {
                    tempMidPoint.set(TouchHelper.midPointF(targetCoord,
                            nextPoint));
                } else {
                    tempMidPoint.set(TouchHelper.midPointF(prevPoint,
                            targetCoord));
                }
            }

            // With three dots, snapping leaves two segments between the same two points; closing
            // is refused when the new middle would coincide with the other segment's middle,
            // because both curves would then be identical.
            if (pointContainer.size() != 3) {
                isFirstAndLastDotConnected = true;
                if (isFlat) {
                    middlePointSaveInstance.point.set(tempMidPoint);
                    middlePointSaveInstance.matrix.set(currentMatrix);
                }
                pointContainer.remove(hit);
                pointContainer.add(hit, new FreeDrawPointInfo(targetCoord,
                        currentMatrix));
                return true;
            } else {
                int nextDotIndex = hit == 0 ? 1 : 0;

                if (!tempMidPoint.equalsInt(getComputedPoint(middlePointContainer
                        .get(nextDotIndex)))) {
                    isFirstAndLastDotConnected = true;
                    if (isFlat) {
                        middlePointSaveInstance.point.set(tempMidPoint);
                        middlePointSaveInstance.matrix.set(currentMatrix);
                    }
                    pointContainer.remove(hit);
                    pointContainer.add(hit, new FreeDrawPointInfo(targetCoord,
                            currentMatrix));
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Square rather than circular hit area; tolerance is applied on both axes from the dot centre.
     */
    private RectF getClickableRect(PointF main, int tolerance) {
        return new RectF(main.xPos - tolerance, main.yPos - tolerance,
                main.xPos + tolerance, main.yPos + tolerance);
    }

    /**
     * Maps a point stored under info.matrix into the current matrix: scale by the ratio of current
     * to stored X scale around the point as mapped by the stored matrix, then shift by the
     * difference between mapping it through current and stored matrices. Example: stored scale 1,
     * current scale 2, no translation, point (10,10): scale 2 about (10,10) keeps it, then shift
     * (10,10) gives (20,20). When both matrices are equal the result is identity. Only the X scale
     * is used, for both axes.
     */
    private Matrix getComputedMatrix(Matrix currentMatrix,
                                     FreeDrawPointInfo info) {
        Matrix previousMatrix = info.matrix;
        PointF targetPoint = info.point;

        currentMatrix.getValues(matrixValues1);
        previousMatrix.getValues(matrixValues2);

        float scale = matrixValues1[Matrix.MSCALE_X] / matrixValues2[Matrix.MSCALE_X];

        float[] previousComputedPoint = new float[] {
                targetPoint.xPos, targetPoint.yPos
        };
        previousMatrix.mapPoints(previousComputedPoint);

        float[] currentComputedPoint = new float[] {
                targetPoint.xPos, targetPoint.yPos
        };
        currentMatrix.mapPoints(currentComputedPoint);

        float dx = currentComputedPoint[0] - previousComputedPoint[0];
        float dy = currentComputedPoint[1] - previousComputedPoint[1];

        computedMatrix.reset();
        computedMatrix.postScale(scale, scale, previousComputedPoint[0],
                previousComputedPoint[1]);
        computedMatrix.postTranslate(dx, dy);

        return computedMatrix;
    }

    /**
     * In a closed shape the first and last dots coincide, so the first is drawn only while it is
     * itself held (null otherwise) and the last stands in for it; the last is drawn pressed when
     * either end is held.
     */
    private Drawable getConnectedMainDotDrawable(int i, int pointSize) {
        if (hitInfo.type == HitType.MAIN_DOT) {
            int lastIndex = pointSize - 1;
            if (i == lastIndex
                    && (hitInfo.index == 0 || hitInfo.index == lastIndex)) {
                return pressedMainDot;
            } else if (hitInfo.index == i) {
                return pressedMainDot;
            } else if (i == 0) {
                return null;
            }
            return normalMainDot;
        } else {
            if (i == 0)
                return null;
        }

        return normalMainDot;
    }

    /**
     * Control point for a quadratic curve that passes through mid at its halfway point, since
     * B(0.5) = (start + 2c + end) / 4. Example: start (0,0), end (100,0), mid (50,20) gives c =
     * (50,40).
     */
    private PointF getCurveControllPoint(float midX, float midY,
                                         PointF start, PointF end) {
        return new PointF(2 * midX - (start.xPos + end.xPos) / 2, 2 * midY
                - (start.yPos + end.yPos) / 2);
    }

    /**
     * Returns the nearest main dot whose hit box contains the point, or NO_HIT. Ties keep the
     * lower index, so on a closed shape the coinciding first and last dots resolve to index 0.
     */
    private int getHitMainDotIndex(float x, float y) {
        int size = pointContainer.size();
        int result = NO_HIT;
        float tempD = 0;

        for (int i = 0; i < size; i++) {
            PointF info = getComputedPoint(pointContainer.get(i));
            RectF previousArea = getClickableRect(info, MAIN_DOT_TOLERANCE);
            if (previousArea.contains(x, y)) {
                if (result == NO_HIT) {
                    result = i;
                    tempD = TouchHelper.spacing(x, y, info.xPos, info.yPos);
                } else {
                    float d = TouchHelper.spacing(x, y, info.xPos, info.yPos);
                    if (d < tempD) {
                        result = i;
                        tempD = d;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Same nearest-box search over middle dots; always NO_HIT when middle dots are disabled.
     */
    private int getHitMiddleDotIndex(float x, float y) {
        if (!useMiddleDot)
            return NO_HIT;

        int size = middlePointContainer.size();
        int result = NO_HIT;
        float tempD = 0;

        for (int i = 0; i < size; i++) {
            PointF info = getComputedPoint(middlePointContainer.get(i));
            RectF nextArea = getClickableRect(info, MIDDLE_DOT_TOLERANCE);
            if (nextArea.contains(x, y)) {
                if (result == NO_HIT) {
                    result = i;
                    tempD = TouchHelper.spacing(x, y, info.xPos, info.yPos);
                } else {
                    float d = TouchHelper.spacing(x, y, info.xPos, info.yPos);
                    if (d < tempD) {
                        result = i;
                        tempD = d;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Open outline: the held dot is pressed, otherwise dot 0 uses the start drawable and the rest
     * the normal one; a closed outline defers to getConnectedMainDotDrawable.
     */
    private Drawable getMainDotDrawable(int i, int pointSize) {
        Drawable dotDrawable = null;
        if (isFirstAndLastDotConnected) {
            dotDrawable = getConnectedMainDotDrawable(i, pointSize);
        } else {
            if (hitInfo.type == HitType.MAIN_DOT) {
                if (hitInfo.index == i) {
                    dotDrawable = pressedMainDot;
                } else {
                    if (i == 0) {
                        dotDrawable = startMainDot;
                    } else {
                        dotDrawable = normalMainDot;
                    }
                }
            } else {
                if (i == 0) {
                    dotDrawable = startMainDot;
                } else {
                    dotDrawable = normalMainDot;
                }
            }
        }
        return dotDrawable;
    }

    /**
     * Returns null rather than an empty list when there are no middle dots, which
     * onSaveInstanceState checks before storing.
     */
    private ArrayList<FreeDrawPointInfoSaveInstance> getMidPointInfoSaveInstanceList() {
        if (middlePointContainer.isEmpty()) {
            return null;
        }

        ArrayList<FreeDrawPointInfoSaveInstance> points = new ArrayList<FreeDrawPointInfoSaveInstance>();
        for (FreeDrawPointInfo point : middlePointContainer) {
            points.add(new FreeDrawPointInfoSaveInstance(point.point,
                    point.matrix));
        }

        return points;
    }

    /**
     * Returns null when there are no main dots; each entry pairs a stored point with its stored
     * matrix.
     */
    private ArrayList<FreeDrawPointInfoSaveInstance> getPointInfoSaveInstanceList() {
        if (pointContainer.isEmpty()) {
            return null;
        }

        ArrayList<FreeDrawPointInfoSaveInstance> points = new ArrayList<FreeDrawPointInfoSaveInstance>();
        for (FreeDrawPointInfo point : pointContainer) {
            points.add(new FreeDrawPointInfoSaveInstance(point.point,
                    point.matrix));
        }

        return points;
    }

    /**
     * Bounding box of the mapped main dots only, so a curve bulging past its end dots is not
     * included. An empty list yields an empty RectF at the origin.
     */
    private RectF getShapeRect(ArrayList<FreeDrawPointInfo> pointInfoContainer) {
        RectF result = null;
        for (FreeDrawPointInfo info : pointInfoContainer) {
            PointF point = getComputedPoint(info);
            if (result == null) {
                result = new RectF(point.xPos, point.yPos, point.xPos,
                        point.yPos);
            } else {
                if (point.xPos < result.left) {
                    result.left = point.xPos;
                }

                if (point.yPos < result.top) {
                    result.top = point.yPos;
                }

                if (point.xPos > result.right) {
                    result.right = point.xPos;
                }

                if (point.yPos > result.bottom) {
                    result.bottom = point.yPos;
                }
            }
        }

        if (result == null) {
            return new RectF();
        }

        return result;
    }

    /**
     * pointSize here is the middle-dot count. A held main dot i marks middle dots i-1 and i; on a
     * closed shape holding dot 0 also marks the last middle dot, which belongs to the segment
     * ending on the first dot.
     */
    private boolean isMiddleDotPressed(int i, int pointSize) {
        if (hitInfo.type == HitType.MAIN_DOT) {
            return i == hitInfo.index || i == hitInfo.index - 1
                    || (isFirstAndLastDotConnected && i == pointSize - 1 && hitInfo.index == 0);
        } else if (hitInfo.type == HitType.MIDDLE_DOT) {
            return hitInfo.index == i;
        }
        return false;
    }

    /**
     * Drags the closed shape by the finger delta, then reverts the move on any axis where the
     * shape's bounding box left the image rect.
     */
    private void moveCompletedShape(View view, float x, float y,
                                    RectF roundedImageViewDrawableRect) {
        if (!checkAbleToMoveShape(roundedImageViewDrawableRect)) {
            return;
        }

        // Records whether this gesture already has a snapshot, so a fully reverted first step can
        // drop the one it created.
        boolean hadBackup = !pointUndoBackupContainer.isEmpty()
                || !middlePointUndoBackupContainer.isEmpty();
        setUndoBackupContainer();

        float distanceX = oldTouchPoint.xPos - x;
        float distanceY = oldTouchPoint.yPos - y;

        updatePosition(pointContainer, distanceX, distanceY, false);
        updatePosition(middlePointContainer, distanceX, distanceY, false);

        RectF shapeRect = getShapeRect(pointContainer);

        if (!roundedImageViewDrawableRect.contains(shapeRect)) {
            // roll back only the axes that left the bounds
            boolean isIntersecting = false;
            boolean isLeftOverRect = shapeRect.left < roundedImageViewDrawableRect.left;
            boolean isRightOverRect = shapeRect.right > roundedImageViewDrawableRect.right;
            // distanceX is zeroed when the shape stays within bounds horizontally, so the rollback
            // below undoes only the axes that overflowed.
            if (!isLeftOverRect && !isRightOverRect) {
                isIntersecting = true;
                distanceX = 0;
            }

            if (shapeRect.top >= roundedImageViewDrawableRect.top
                    && shapeRect.bottom <= roundedImageViewDrawableRect.bottom) {
                isIntersecting = true;
                distanceY = 0;
            }

            updatePosition(pointContainer, distanceX, distanceY, true);
            updatePosition(middlePointContainer, distanceX, distanceY, true);

            // Updated even after a rollback, so the next delta is measured from where the finger
            // is now.
            oldTouchPoint.set(x, y);
            // When neither axis stayed in bounds, the move was fully reverted, so a snapshot taken
            // by this step is dropped and this step adds no undo entry.
            if (isIntersecting) {
                view.invalidate();
            } else if (!hadBackup) {
                clearUndoBackupContainer();
            }
            return;
        }

        oldTouchPoint.set(x, y);
        view.invalidate();
    }

    /**
     * Returns false when no dot is held, letting onTouchEvent try a whole-shape drag instead. A
     * snapshot is taken before the first change of the gesture.
     */
    private boolean moveDot(View view, float x, float y) {
        if (hitInfo.type == HitType.NONE || hitInfo.index == NO_HIT) {
            return false;
        }

        setUndoBackupContainer();
        if (hitInfo.type == HitType.MAIN_DOT) {
            moveMainDot(x, y);
            // Pulsing is recomputed after moving any dot but the start dot; holding the start dot
            // stops it.
            startAnimation = hitInfo.index != 0 ? checkMainDotAnimatable()
                    : false;
        } else if (hitInfo.type == HitType.MIDDLE_DOT) {
            curveMiddleDot(x, y);
            // With two dots, pulsing depends on whether middle dot 0 is bent, so dragging that dot
            // re-checks it; other middle dots leave the flag unchanged.
            startAnimation = hitInfo.index == 0 ? checkMainDotAnimatable()
                    : startAnimation;
        }

        if (bitmapClearListener != null) {
            bitmapClearListener.clear();
        }

        view.invalidate();
        return true;
    }

    /**
     * Ignores a held index that no longer exists. Adjacent middle dots are moved before the main
     * dot because their flatness test compares against the old main position.
     */
    private void moveMainDot(float x, float y) {
        int pointContainerSize = pointContainer.size();
        if (pointContainerSize <= hitInfo.index) {
            return;
        }

        boolean isStartOrEndPoint;

        if (isFirstAndLastDotConnected && hitInfo.index == 0) {
            isStartOrEndPoint = true;
        } else {
            isStartOrEndPoint = false;
        }

        // In a closed shape dot 0 and the last dot are one corner, so both move together along
        // with the middle dots of the first and last segments.
        if (isStartOrEndPoint) {
            setMiddleDotPosition(x, y, hitInfo.index, hitInfo.index,
                    hitInfo.index + 1);
            setMiddleDotPosition(x, y, pointContainerSize - 1,
                    pointContainerSize - 2, pointContainerSize - 2);

            FreeDrawPointInfo mainPointContainer = pointContainer.get(0);
            mainPointContainer.point.set(x, y);
            mainPointContainer.matrix.set(currentMatrix);

            mainPointContainer = pointContainer.get(pointContainerSize - 1);
            mainPointContainer.point.set(x, y);
            mainPointContainer.matrix.set(currentMatrix);
        } else {
            if (hitInfo.index - 1 >= 0) {
                setMiddleDotPosition(x, y, hitInfo.index, hitInfo.index - 1,
                        hitInfo.index - 1);
            }
            if (hitInfo.index + 1 < pointContainerSize) {
                setMiddleDotPosition(x, y, hitInfo.index, hitInfo.index,
                        hitInfo.index + 1);
            }

            FreeDrawPointInfo info = pointContainer.get(hitInfo.index);
            PointF mainPoint = info.point;
            Matrix mainMatrix = info.matrix;

            mainPoint.set(x,y);
            mainMatrix.set(currentMatrix);
        }
    }

    /**
     * Pushes the gesture's starting snapshot onto both undo stacks; nothing is pushed when the
     * snapshot is empty, which also happens when the gesture began with no dots.
     */
    private void pushUndoStatck() {
        if (isClear) {
            pointUndoStack.add(new ArrayList<FreeDrawPointInfo>());
            middlePointUndoStatck.add(new ArrayList<FreeDrawPointInfo>());
            isClear = false;
        }

        if (pointUndoBackupContainer.isEmpty()
                && middlePointUndoBackupContainer.isEmpty()) {
            return;
        }

        ArrayList<FreeDrawPointInfo> pointItemList = new ArrayList<FreeDrawPointInfo>();
        for (FreeDrawPointInfo item : pointUndoBackupContainer) {
            pointItemList.add(new FreeDrawPointInfo(item.point, item.matrix));
        }
        pointUndoStack.push(pointItemList);

        ArrayList<FreeDrawPointInfo> middleItemList = new ArrayList<FreeDrawPointInfo>();
        for (FreeDrawPointInfo item : middlePointUndoBackupContainer) {
            middleItemList.add(new FreeDrawPointInfo(item.point, item.matrix));
        }
        middlePointUndoStatck.push(middleItemList);
    }

    /**
     * A shape counts as closed when it has at least two points and the first point lands on the
     * last one. The mapped coordinates are compared in whole pixels.
     */
    private void setFirstAndLastDotConnection() {
        // Also used after restore and undo, where the containers are replaced wholesale and the
        // flag must be recomputed from positions.
        if (pointContainer.size() < MIN_PATH_SIZE_FOR_DOT_CONNECTION) {
            isFirstAndLastDotConnected = false;
            return;
        }

        isFirstAndLastDotConnected = getComputedPoint(pointContainer.get(0))
                .equalsInt(getComputedPoint(pointContainer.get(pointContainer.size() - 1)));
    }

    /**
     * Bounces the shrink between 0 and halfWidth / 2 in steps of 0.5 per frame. Example with
     * halfWidth 20: the shrink rises 0 to 10 over 20 frames, then falls back to 0, the dot
     * shrinking by that many pixels on each side.
     */
    private void setMainDotAnimation(Canvas canvas, Drawable dotDrawable,
                                     PointF pathInfo, int halfWidth, int halfHeight) {
        if (animationLength > halfWidth / 2) {
            animationLength = halfWidth / 2;
            animationDirection = -1;
        } else if (animationLength < 0) {
            animationLength = 0;
            animationDirection = 1;
        }
        float previousLength = animationLength;
        animationLength += (0.5f * animationDirection);

        int currentHalfWidth = (int) (halfWidth - previousLength);
        int currentHalfHeight = (int) (halfHeight - previousLength);
        dotDrawable
                .setBounds(
                        (int) (pathInfo.xPos - currentHalfWidth),
                        (int) (pathInfo.yPos - currentHalfHeight),
                        (int) (pathInfo.xPos + currentHalfWidth),
                        (int) (pathInfo.yPos + currentHalfHeight));
        dotDrawable.draw(canvas);
    }

    /**
     * If the middle dot still sits on the integer midpoint of its segment, it is moved to the
     * midpoint between the fixed neighbour and the new touch point so a straight segment stays
     * straight; a bent segment keeps its middle dot where it is.
     */
    private void setMiddleDotPosition(float x, float y, int currentIndex,
                                      int middleIndex, int nextIndex) {
        PointF currentCoord = getComputedPoint(pointContainer.get(currentIndex));
        PointF nextCoord = getComputedPoint(pointContainer.get(nextIndex));
        FreeDrawPointInfo middlePointSaveInstance = middlePointContainer
                .get(middleIndex);

        PointF middlePoint = getComputedPoint(middlePointSaveInstance);

        PointF tempMidPoint = TouchHelper.midPointF(currentCoord, nextCoord);
        boolean isFlat = middlePoint.equalsInt(tempMidPoint);
        if (isFlat) {
            middlePointSaveInstance.point.set(TouchHelper.midPointF(
                    nextCoord.xPos, nextCoord.yPos, x, y));
            middlePointSaveInstance.matrix.set(currentMatrix);
        }
    }

    /**
     * Captures the containers only when no snapshot exists yet, so repeated calls within one
     * gesture keep the state from before its first change.
     */
    private void setUndoBackupContainer() {
        if (pointUndoBackupContainer.isEmpty()
                && middlePointUndoBackupContainer.isEmpty()) {
            for (FreeDrawPointInfo point : pointContainer) {
                pointUndoBackupContainer.add(new FreeDrawPointInfo(point.point,
                        point.matrix));
            }

            for (FreeDrawPointInfo middlePoint : middlePointContainer) {
                middlePointUndoBackupContainer.add(new FreeDrawPointInfo(
                        middlePoint.point, middlePoint.matrix));
            }
        }
    }

    /**
     * Hit order is main dot, then middle dot, then the interior of a closed shape, which starts a
     * whole-shape drag. A down that hits none of these is not consumed.
     */
    private TouchResult touchDown(float x, float y) {
        int hitIndex = getHitMainDotIndex(x, y);
        prevMainDotPoint.set(x, y);
        if (hitIndex != NO_HIT) {
            hitInfo.set(HitType.MAIN_DOT, hitIndex);
            return new TouchResult(true, true);
        }

        hitIndex = getHitMiddleDotIndex(x, y);
        if (hitIndex != NO_HIT) {
            hitInfo.set(HitType.MIDDLE_DOT, hitIndex);
            return new TouchResult(true, true);
        }

        if (isFirstAndLastDotConnected) {
            oldTouchPoint.set(x, y);

            RectF rect = new RectF();
            drawingPath.computeBounds(rect, true);

            // Region.setPath needs a clip region; the path's bounds are truncated to int for it
            // and for the touch position.
            Region region = new Region();
            region.setPath(drawingPath, new Region((int) rect.left,
                    (int) rect.top, (int) rect.right, (int) rect.bottom));
            if (region.contains((int) x, (int) y)) {
                ableToMoveShape = true;
                return new TouchResult(true, false);
            }
        }

        return new TouchResult(false, true);
    }

    /**
     * Releasing a middle dot, or any release on a closed shape, only ends the gesture. Otherwise a
     * held main dot tries to close the outline, and a tap within touchSlop of the down on empty
     * space adds a main dot; a longer drag adds nothing.
     */
    private void touchUp(View view, float x, float y) {
        ableToMoveShape = false;
        if (hitInfo.type == HitType.MIDDLE_DOT || isFirstAndLastDotConnected) {
            hitInfo.reset();
            clearPath();
            view.invalidate();
            return;
        } else {
            if (hitInfo.type == HitType.MAIN_DOT) { // try to close the shape
                setUndoBackupContainer();
                connectMainDot(x, y);
            } else {
                if (TouchHelper.spacing(prevMainDotPoint, new PointF(x, y)) <= touchSlop) { // add new point
                    setUndoBackupContainer();

                    PointF touchPoint = new PointF(x, y);
                    // Stored with the current matrix, so its mapped position equals the touch
                    // point and can be used directly as the segment end below.
                    pointContainer.add(new FreeDrawPointInfo(touchPoint,
                            currentMatrix));
                    int pointSize = pointContainer.size();
                    if (pointSize >= 2) {
                        PointF start = getComputedPoint(pointContainer.get(pointSize - 2));
                        PointF end = touchPoint;
                        middlePointContainer.add(new FreeDrawPointInfo(
                                TouchHelper.midPointF(start, end),
                                currentMatrix));
                    }
                }
            }
        }

        // Pulsing is re-evaluated after a dot was added or the outline closed.
        startAnimation = checkMainDotAnimatable();
        hitInfo.reset();
        clearPath();
        view.invalidate();
    }

    /**
     * Shifts each stored matrix by the delta times stored-to-current scale. getComputedMatrix
     * later scales that shift back by current-to-stored, so the on-screen move equals the finger
     * delta. distance is previous minus new position, which moves the dots with the finger;
     * isRollback negates it.
     */
    private void updatePosition(ArrayList<FreeDrawPointInfo> list,
                                float distanceX, float distanceY, boolean isRollback) {
        for (FreeDrawPointInfo point : list) {
            Matrix matrix = point.matrix;
            matrix.getValues(matrixValues1);
            currentMatrix.getValues(matrixValues2);
            float dX = (matrixValues1[Matrix.MSCALE_X] / matrixValues2[Matrix.MSCALE_X])
                    * distanceX;
            float dY = (matrixValues1[Matrix.MSCALE_Y] / matrixValues2[Matrix.MSCALE_Y])
                    * distanceY;
            if (isRollback) {
                dX *= -1;
                dY *= -1;
            }
            matrix.postTranslate(dX, dY);
        }
    }

    /**
     * Pushes the current state as an undo entry before emptying both containers, so clear can be
     * undone.
     */
    @Override
    public void clear() {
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
     * Tapping the start dot (movement at most DOT_CONNECT_DISTANCE) closes through
     * forceConnection(). Otherwise, with at least three dots, dragging the start dot tries to land
     * on the last and dragging the last tries to land on the start. Example with four dots, last
     * dot dragged: forceConnection(3, 0, 2, 2, 3).
     */
    protected boolean connectMainDot(float x, float y) {
        int pathSize = pointContainer.size();

        float d = TouchHelper.spacing(prevMainDotPoint, new PointF(x, y));
        if (hitInfo.index == 0
                && d <= DOT_CONNECT_DISTANCE) {
            return forceConnection();
        } else if (hitInfo.index == 0 && pathSize >= MIN_PATH_SIZE_FOR_DOT_MOVE_CONNECTION) {
            return forceConnection(hitInfo.index, pathSize - 1, hitInfo.index,
                    hitInfo.index, hitInfo.index + 1);
        } else if (hitInfo.index == pathSize - 1 && pathSize >= MIN_PATH_SIZE_FOR_DOT_MOVE_CONNECTION) {
            return forceConnection(hitInfo.index, 0, hitInfo.index - 1,
                    hitInfo.index - 1, hitInfo.index);
        }

        return false;
    }

    /**
     * Holding a main dot highlights both segments that meet there; on a closed shape holding dot 0
     * also highlights the closing segment, which ends on index 0. Holding a middle dot highlights
     * only its own segment.
     */
    protected void drawPressedPath(Canvas canvas) {
        if (hitInfo.type == HitType.MAIN_DOT && hitInfo.index != NO_HIT) {
            if (isFirstAndLastDotConnected && hitInfo.index == 0) {
                drawPressedPath(canvas, pointContainer.size() - 2,
                        middlePointContainer.size() - 1, 0);
            }

            if (hitInfo.index - 1 >= 0) {
                drawPressedPath(canvas, hitInfo.index - 1, hitInfo.index - 1,
                        hitInfo.index);
            }

            if (hitInfo.index + 1 < pointContainer.size()) {
                drawPressedPath(canvas, hitInfo.index, hitInfo.index,
                        hitInfo.index + 1);
            }
        } else if (hitInfo.type == HitType.MIDDLE_DOT && hitInfo.index != NO_HIT) {
            drawPressedPath(canvas, hitInfo.index, hitInfo.index,
                    hitInfo.index + 1);
        }
    }

    protected PointF getComputedPoint(FreeDrawPointInfo info) {
        return getComputedPoint(info, null);
    }

    /**
     * additionalMatrix is applied after the stored-to-current remap, mapping the on-screen point
     * into another space such as crop output.
     */
    protected PointF getComputedPoint(FreeDrawPointInfo info, Matrix additionalMatrix) {
        Matrix computedMatrix = getComputedMatrix(currentMatrix, info);

        if (additionalMatrix != null) {
            computedMatrix.postConcat(additionalMatrix);
        }

        PointF point = info.point;
        points[0] = point.xPos;
        points[1] = point.yPos;
        computedMatrix.mapPoints(points);

        return new PointF(points[0], points[1]);
    }

    @Override
    public Path getCropPath() {
        // A copy of the path from the last onDraw, so later edits to drawingPath do not alter the
        // returned path.
        Path path = new Path(drawingPath);
        return path;
    }

    /**
     * Emits M at the first dot, then one QC per segment holding the end point followed by the
     * control point, and a Z after the last dot. A single dot yields only the M entry.
     */
    @Override
    public List<PathItem> getCropPathItem(Matrix additionalMatrix) {
        List<PathItem> pathData = new ArrayList<PathItem>();
        PathItem moveTo;
        PathItem quadTo;
        PathItem closeTo;
        ArrayList<PointItem> points;
        int size = pointContainer.size();
        for (int i = 0; i < size; i++) {
            PointF startEndPoint = getComputedPoint(pointContainer.get(i), additionalMatrix);
            if (pathData.isEmpty()) {
                points = new ArrayList<PointItem>();
                points.add(new PointItem(startEndPoint.xPos, startEndPoint.yPos));
                moveTo = new PathItem(PathItem.PathType.M, points);
                pathData.add(moveTo);
            } else {
                PointF startPoint = getComputedPoint(pointContainer.get(i - 1), additionalMatrix);
                PointF midPoint = getComputedPoint(middlePointContainer.get(i - 1), additionalMatrix);
                PointF cp = getCurveControllPoint(midPoint.xPos, midPoint.yPos, startPoint, startEndPoint);

                points = new ArrayList<PointItem>();
                points.add(new PointItem(startEndPoint.xPos, startEndPoint.yPos));
                points.add(new PointItem(cp.xPos, cp.yPos));
                quadTo = new PathItem(PathItem.PathType.QC, points);
                pathData.add(quadTo);

                if (i == size - 1) {
                    points = new ArrayList<PointItem>();
                    points.add(new PointItem(startEndPoint.xPos, startEndPoint.yPos));
                    closeTo = new PathItem(PathItem.PathType.Z, points);
                    pathData.add(closeTo);
                }
            }
        }
        return pathData;
    }

    @Override
    public boolean isAbleToUndo() {
        // True while a snapshot exists or dots remain, because undo with an empty stack still
        // clears the dots.
        return !(pointUndoStack.isEmpty() && pointContainer.isEmpty());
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
     * Needs at least one fewer middle dot than main dots. The path is not closed explicitly; a
     * closed outline ends on the point it started from.
     */
    protected void makeDrawingPath() {
        drawingPath.reset();

        int size = pointContainer.size();

        for (int i = 0; i < size; i++) {
            PointF point = getComputedPoint(pointContainer.get(i));

            if (drawingPath.isEmpty()) {
                drawingPath.moveTo(point.xPos, point.yPos);
                // The zero-length lineTo makes the path non-empty, so isEmpty steers every later
                // dot into the curve branch.
                drawingPath.lineTo(point.xPos, point.yPos);
            } else {
                PointF start = getComputedPoint(pointContainer.get(i - 1));
                PointF mid = getComputedPoint(middlePointContainer.get(i - 1));
                PointF cp = getCurveControllPoint(mid.xPos, mid.yPos, start,
                        point);
                drawingPath.quadTo(cp.xPos, cp.yPos, point.xPos, point.yPos);
            }
        }
    }

    /**
     * Writes null into either list field when that container is empty.
     */
    @Override
    public void makeEditParam(PhotoStampEditParam paramData) {
        if (paramData == null) {
            return;
        }

        paramData.freeDrawPointInfoList = getPointInfoSaveInstanceList();
        paramData.freeDrawMidPointInfoList = getMidPointInfoSaveInstanceList();
    }

    /**
     * The path is built first because clipping, stroking and later hit tests all read it; dots are
     * drawn last so they sit above the outline and highlights. drawOutside skips the outside
     * shading.
     */
    @Override
    public void onDraw(View view, Canvas canvas, boolean drawOutside) {
        makeDrawingPath();

        if (!drawOutside) {
            clipPath(view, canvas);
        }
        
        if (!previewMode) {
            canvas.drawPath(drawingPath, paint);
        }
        
        drawPressedPath(canvas);
        drawMainDot(view, canvas);
        drawMiddleDot(canvas);
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        onRestoreInstanceState(savedInstanceState,
                PRAM_POINT_INFO_SAVE_LIST, PRAM_MID_POINT_INFO_SAVE_LIST);
    }

    /**
     * Keys missing from the bundle give null lists, which resotorePointContainer skips; restored
     * dots are appended to any already present.
     */
    protected void onRestoreInstanceState(Bundle savedInstanceState,
                                          String pointKey, String midpointKey) {
        resotorePointContainer(
                savedInstanceState.getParcelableArrayList(pointKey),
                savedInstanceState.getParcelableArrayList(midpointKey));
    }

    public void onSaveInstanceState(Bundle outState) {
        onSaveInstanceState(outState, PRAM_POINT_INFO_SAVE_LIST,
                PRAM_MID_POINT_INFO_SAVE_LIST);
    }

    /**
     * A key is left out of the bundle when its container is empty.
     */
    protected void onSaveInstanceState(Bundle outState, String pointKey,
                                       String midpointKey) {
        ArrayList<FreeDrawPointInfoSaveInstance> saveInstanceList = getPointInfoSaveInstanceList();
        if (saveInstanceList != null && !saveInstanceList.isEmpty()) {
            outState.putParcelableArrayList(pointKey, saveInstanceList);
        }

        saveInstanceList = getMidPointInfoSaveInstanceList();
        if (saveInstanceList != null && !saveInstanceList.isEmpty()) {
            outState.putParcelableArrayList(midpointKey, saveInstanceList);
        }
    }

    @Override
    public TouchResult onTouchEvent(View view, MotionEvent event,
                                    RectF roundedImageViewDrawableRect) {
        int action = event.getAction();

        float x = event.getX();
        float y = event.getY();

        // Touches are clamped into the image rect so dots cannot be placed outside it, except
        // during a whole-shape drag, where moveCompletedShape does its own bounds check.
        if (roundedImageViewDrawableRect != null
                && !roundedImageViewDrawableRect.isEmpty()
                && !ableToMoveShape) {
            PointF calibrated = TouchHelper.getLimitedCoord(x, y,
                    roundedImageViewDrawableRect);
            x = calibrated.xPos;
            y = calibrated.yPos;
        }

        // getAction includes pointer bits, so secondary-pointer events fall to default and reach
        // the base class handler.
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                TouchResult down = touchDown(x, y);
                if (down.isConsumed) {
                    return down;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // A move drags the held dot if any; otherwise it may drag the whole closed shape,
                // and still falls through to the base class handler.
                if (moveDot(view, x, y)) {
                    return new TouchResult(true, true);
                } else {
                    moveCompletedShape(view, x, y,
                            roundedImageViewDrawableRect);
                }
                break;
            case MotionEvent.ACTION_UP:
                // Each release pushes at most one undo entry for the whole gesture and then clears
                // the snapshot for the next one.
                touchUp(view, x, y);
                pushUndoStatck();
                clearUndoBackupContainer();
                return new TouchResult(true, true);
            default:
                break;
        }

        return new TouchResult(super.processTouchEvent(view, event, null, true),
                false);
    }

    @Override
    public void resetTouchStatus() {
        hitInfo.reset();
    }

    /**
     * Appends restored entries built from each saved point and its matrix values, then recomputes
     * whether the outline is closed.
     */
    public void resotorePointContainer(
            ArrayList<FreeDrawPointInfoSaveInstance> pointInfoSaveInstanceList,
            ArrayList<FreeDrawPointInfoSaveInstance> midPointInfoSaveInstanceList) {
        if (pointInfoSaveInstanceList != null) {
            for (int i = 0; i < pointInfoSaveInstanceList.size(); i++) {
                FreeDrawPointInfoSaveInstance saveInfo = pointInfoSaveInstanceList
                        .get(i);
                pointContainer.add(new FreeDrawPointInfo(saveInfo.point,
                        saveInfo.matrixValues));
            }
        }

        if (midPointInfoSaveInstanceList != null) {
            for (int i = 0; i < midPointInfoSaveInstanceList.size(); i++) {
                FreeDrawPointInfoSaveInstance saveInfo = midPointInfoSaveInstanceList
                        .get(i);
                middlePointContainer.add(new FreeDrawPointInfo(
                        saveInfo.point, saveInfo.matrixValues));
            }
        }

        setFirstAndLastDotConnection();
    }

    @Override
    public void setCurrentImageViewMatrix(Matrix matrix) {
        currentMatrix.set(matrix);
    }

    public void setOnBitmapClearListener(
            FreeDrawView.OnBitmapClearListener bitmapClearListener) {
        this.bitmapClearListener = bitmapClearListener;
    }

    /**
     * Preview is only entered for a closed outline with nothing held; turning it off always
     * succeeds.
     */
    @Override
    public void setPreviewMode(boolean isPreviewMode) {
        if (isPreviewMode) {
            previewMode = isFirstAndLastDotConnected
                    && hitInfo.type == HitType.NONE
                    && hitInfo.index == NO_HIT ? true
                    : false;
        } else {
            previewMode = false;
        }
    }

    /**
     * Replaces both containers with the popped snapshots, or clears them when the stacks are
     * empty; both stacks are pushed together, so they pop in step. Pulsing and the closed flag are
     * recomputed for the restored dots.
     */
    @Override
    public void undo() {
        if (!pointUndoStack.isEmpty()) {
            pointContainer = pointUndoStack.pop();
        } else {
            pointContainer.clear();
        }

        if (!middlePointUndoStatck.isEmpty()) {
            middlePointContainer = middlePointUndoStatck.pop();
        } else {
            middlePointContainer.clear();
        }

        startAnimation = checkMainDotAnimatable();

        setFirstAndLastDotConnection();
    }

}
