/*
 * Lets the user draw freehand closed outlines over an image and keeps them as crop regions.
 * Touches feed the inherited brush stroke, and on each down or move checkConnection decides
 * whether the stroke may be closed. On finger up, addPath closes the stroke and stores it in
 * pathContainer together with the image matrix of that moment. Drawing, cropping, undo and saving
 * all read pathContainer from its end back to the newest null entry, which clear() inserts as a
 * marker. Stored shapes are redrawn under the current image matrix by rescaling and shifting them,
 * and the area outside their union is dimmed.
 */
package com.zenbevia.cropimage.crop.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Region.Op;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.zenbevia.cropimage.crop.helper.TouchHelper;
import com.zenbevia.cropimage.crop.model.FreeDrawPathInfo;
import com.zenbevia.cropimage.crop.model.FreeDrawPathInfoSaveInstance;
import com.tellario.android.ui.widget.crop.model.PathItem;
import com.zenbevia.cropimage.crop.model.PhotoStampEditParam;
import com.tellario.android.ui.widget.crop.model.PointF;
import com.tellario.android.ui.widget.crop.model.PointItem;
import com.zenbevia.cropimage.crop.other.PaintBrush;

import java.util.ArrayList;
import java.util.List;

/**
 * 自由绘制drawing 工具
 */
public class FreeDrawDrawingStrategy extends PaintBrush implements
        FreeDrawStrategy {
    /**
     * Shapes in the order they were closed, with null entries marking a clear. Only entries after
     * the last null are live. Undo pops either a shape or a marker, so undoing a clear brings the
     * earlier shapes back.
     */
    private ArrayList<FreeDrawPathInfo> pathContainer = new ArrayList<>();
    private final Paint connectionPaint = new Paint();
    private final Paint outsidePaint = new Paint();
    private final Paint dashPaint = new Paint();
    private final Paint previewPaint = new Paint();
    /**
     * Latest image matrix from setCurrentImageViewMatrix. Each new shape records it, and older
     * shapes are mapped from their own matrix to this one.
     */
    private Matrix currentMatrix = new Matrix();
    /**
     * When true, shapes are shown on opaque white without outlines and touches draw nothing;
     * setPreviewMode turns it on only when a live shape exists.
     */
    private boolean previewMode = false;
    /**
     * true表示当前将要闭合
     **/
    private boolean ableToConnection = false;
    /**
     * true表示当前滑动了
     **/
    private boolean isTouchMove = false;
    private PointF touchDownCoord = new PointF();
    /**
     * Platform touch slop in pixels; a drag shorter than this from touchDownCoord does not count
     * as moving.
     */
    private int touchSlop = 0;
    /**
     * 可以闭合的最短距离
     **/
    private int connectionDistance = 0;
    /**
     * 是否满足闭合的最短距离
     **/
    private boolean isSatisfiedDistance = false;
    private static final int DRAWING_LINE_THICKNESS = 4;
    private static final int CONNECTED_LINE_THICKNESS = 3;
    private final int CONNECTD_COLOR = 0xFF00FF00;
    private final int CONNECTIONG_COLOR = 0xFFFE5F52;

    /**
     * Bundle key under which the live shapes are saved and restored.
     */
    private static final String PRAM_PATH_INFO_SAVE_LIST = "paramPathInfoSaveList";

    public FreeDrawDrawingStrategy(Context context) {
        resetPath(false);
        setThickness(6);
        setColor(CONNECTIONG_COLOR);

        connectionPaint.setStrokeWidth(6);
        connectionPaint.setColor(CONNECTD_COLOR);
        setPaintDefaultProperties(connectionPaint);

        dashPaint.setStrokeWidth(3);
        dashPaint.setColor(CONNECTD_COLOR);
        setPaintDefaultProperties(dashPaint);
        // Dashes are 6 px on and 6 px off.
        dashPaint.setPathEffect(new DashPathEffect(new float[]{6, 6, 6, 6}, 2));

        outsidePaint.setColor(0xCCFFFFFF);

        previewPaint.setColor(Color.WHITE);

        // A raw pixel count, not scaled for screen density, unlike the slop read from
        // ViewConfiguration below.
        connectionDistance = 120;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setIgnoreForceTouchDown(true);
    }

    @Override
    public void clear() {
        clearPath();
        // The null marks a clear instead of deleting the shapes, so undo can remove the marker and
        // restore them; repeated clears stack several markers.
        pathContainer.add(null);
    }

    @Override
    public void undo() {
        // Removes the newest entry, whether a shape or a clear marker; on an empty list it does
        // nothing.
        int size = pathContainer.size();
        if (size <= 0) return;
        pathContainer.remove(size - 1);
    }

    /**
     * Keeps the just-finished stroke only if it was closable at finger up. It appends the first
     * point to pathList and draws a line to it to close the shape, then builds a region from the
     * live shapes, clipped to their bounds. The shape is stored only if at least one of its points
     * lies outside that region, so a shape lying wholly inside earlier shapes is dropped. With no
     * live shapes the region is empty, so the first closable shape is always kept.
     */
    private void addPath() {
        if (!ableToConnection || pathList.isEmpty())
            return;
        PointF firstPoint = pathList.get(0);
        pathList.add(firstPoint);
        float x = firstPoint.xPos;
        float y = firstPoint.yPos;
        path.lineTo(x, y);

        Path mergedPath = getMergedPath();
        RectF rectf = new RectF();
        mergedPath.computeBounds(rectf, true);
        Region clip = new Region((int) rectf.left, (int) rectf.top,
                (int) rectf.right, (int) rectf.bottom);
        Region region = new Region();
        region.setPath(mergedPath, clip);

        // only keep the path if some point lies outside the existing region
        for (PointF pt : pathList) {
            if (!region.contains((int) pt.xPos, (int) pt.yPos)) {
                pathContainer.add(new FreeDrawPathInfo(path, currentMatrix, pathList));
                return;
            }
        }
    }

    /**
     * 判断绘制的图形是否有闭合趋势
     */
    private boolean checkConnection(float toX, float toY) {
        // Returns true when the stroke may be closed. Once isSatisfiedDistance is set, a stroke
        // whose first and current points both lie inside the live shapes is closable anywhere.
        // Otherwise the stroke's bounding box must reach 60 px (half of connectionDistance) in
        // width or height, and the finger must be within 120 px of the first point. Example: a 200
        // by 90 stroke with the finger 80 px from its start gives true, while a 50 by 40 stroke
        // gives false however close its ends are.
        if (pathList.isEmpty())
            return false;

        PointF firstPoint = pathList.get(0);
        PointF currentPoint = new PointF(toX, toY);

        if (isSatisfiedDistance) {
            Path mergedPath = getMergedPath();
            RectF rectf = new RectF();
            mergedPath.computeBounds(rectf, true);
            Region clip = new Region((int) rectf.left, (int) rectf.top,
                    (int) rectf.right, (int) rectf.bottom);
            Region region = new Region();
            region.setPath(mergedPath, clip);
            if (region.contains((int) firstPoint.xPos, (int) firstPoint.yPos)
                    && region.contains((int) currentPoint.xPos,
                    (int) currentPoint.yPos)) {
                return true;
            }
        }

        RectF rectf = new RectF();
        path.computeBounds(rectf, true);
        float maxEdge = Math.max(rectf.width(), rectf.height());
        //这里判断的是两种情况：
        // 1、是判断是否超过最短闭合距离的 1/2
        // 2、判断取两个包围点是否在最短闭合距离 内
        if (maxEdge < connectionDistance / 2) {
            return false;
        }
        // Stays set until ACTION_UP or ACTION_CANCEL resets it, which enables the inside-region
        // test above on later calls for this stroke.
        isSatisfiedDistance = true;
        float distance = TouchHelper.spacing(firstPoint, currentPoint);
        if (distance > connectionDistance) {
            return false;
        }
        return true;
    }

    /**
     * Dims the whole view except the live shapes: each shape is clipped out with DIFFERENCE, then
     * the view rect is painted translucent white, or opaque white in preview. While a finger is
     * dragging outside preview mode, nothing is dimmed. With isImptyDraw true, only the clip is
     * set, and restore then discards it.
     */
    private void clipPath(View v, Canvas canvas, boolean isImptyDraw) {

        if (isTouchMove && !previewMode) {
            return;
        }

        canvas.save();
        int length = pathContainer.size();
        for (int i = length - 1; i >= 0; i--) {
            FreeDrawPathInfo pathInfo = pathContainer.get(i);
            if (pathInfo == null) {
                break;
            }
            Path resultPath = getTransformPath(pathInfo);
            canvas.clipPath(resultPath, Op.DIFFERENCE);
        }

        if (!isImptyDraw) {
            Rect rect = new Rect();
            v.getDrawingRect(rect);
            canvas.drawRect(rect, previewMode ? previewPaint : outsidePaint);
        }
        canvas.restore();
    }

    /**
     * Draws nothing when there is no live shape, that is, when the list is empty or its newest
     * entry is a marker. Outside preview mode, after the dimming, it strokes the outline of every
     * live shape with each shape's interior clipped out. Only the outer half of each stroke shows,
     * and outline parts lying inside another shape are hidden, which leaves the outline of the
     * union.
     */
    private void drawFinishedPath(View v, Canvas canvas, boolean isImptyDraw) {

        if (pathContainer.isEmpty()) {
            return;
        }
        int length = pathContainer.size();
        if (pathContainer.get(length - 1) == null) {
            return;
        }
        clipPath(v, canvas, isImptyDraw);
        if (previewMode) {
            return;
        }
        Path mergedPath = new Path();
        canvas.save();
        for (int i = length - 1; i >= 0; i--) {
            FreeDrawPathInfo pathInfo = pathContainer.get(i);
            if (pathInfo == null) {
                break;
            }
            Path transformPath = getTransformPath(pathInfo);
            mergedPath.addPath(transformPath);
            canvas.clipPath(transformPath, Op.DIFFERENCE);
        }
        canvas.drawPath(mergedPath, connectionPaint);
        canvas.restore();
    }

    /**
     * Scratch objects shared by every transform. getTransformPath and getComputedMatrix return
     * these same instances, so a result must be used before the next call overwrites it.
     */
    private final Path transformPath = new Path();
    private float[] matrixValues1 = new float[9];
    private float[] matrixValues2 = new float[9];
    private Matrix computedMatrix = new Matrix();
    private RectF computedRect = new RectF();

    /**
     * Maps a stored shape from the matrix it was drawn under to currentMatrix. The factor is the
     * ratio of the two MSCALE_X values and is applied to both axes. The centre of the path bounds
     * is mapped through both matrices; the shape is scaled about the old mapped centre, then
     * shifted by the difference. Example: old scale 2 and current scale 3 give a factor of 1.5. If
     * the centre maps to (100, 100) before and (130, 90) now, the shape is scaled 1.5 times about
     * (100, 100) and moved by (30, -10).
     */
    private Matrix getComputedMatrix(Matrix curMatrix, FreeDrawPathInfo pathInfo) {
        Matrix oldMatrix = pathInfo.matrix;
        Path oldPath = pathInfo.path;
        curMatrix.getValues(matrixValues1);
        oldMatrix.getValues(matrixValues2);
        float curScale = matrixValues1[Matrix.MSCALE_X];
        float oldScale = matrixValues2[Matrix.MSCALE_X];
        float scale = curScale / oldScale;

        oldPath.computeBounds(computedRect, true);
        float[] p1 = new float[]{computedRect.centerX(),
                computedRect.centerY()};
        oldMatrix.mapPoints(p1);
        float[] p2 = new float[]{computedRect.centerX(),
                computedRect.centerY()};
        curMatrix.mapPoints(p2);
        float trnsX = p2[0] - p1[0];
        float trnsY = p2[1] - p1[1];

        computedMatrix.reset();
        computedMatrix.postScale(scale, scale, p1[0], p1[1]);
        computedMatrix.postTranslate(trnsX, trnsY);
        return computedMatrix;
    }

    /**
     * When the matrix is unchanged, the stored path itself is returned, so callers must not modify
     * it; otherwise a transformed copy is written into the shared transformPath.
     */
    private Path getTransformPath(FreeDrawPathInfo pathInfo) {
        if (currentMatrix.equals(pathInfo.matrix)) {
            return pathInfo.path;
        }
        Matrix computedMatrix = getComputedMatrix(currentMatrix, pathInfo);
        transformPath.set(pathInfo.path);
        transformPath.transform(computedMatrix);

        return transformPath;
    }

    private Path getMergedPath() {
        // addPath copies each transformed path into this new Path, so the shared transformPath can
        // be overwritten on the next iteration.
        Path mergedPath = new Path();
        int length = pathContainer.size();
        for (int i = length - 1; i >= 0; i--) {
            FreeDrawPathInfo pathInfo = pathContainer.get(i);
            if (pathInfo == null) {
                break;
            }
            mergedPath.addPath(getTransformPath(pathInfo));
        }

        return mergedPath;
    }

    /**
     * Holds nine matrix values and the point list of one shape.
     */
    public class PathInfoSaveInstance {

        public float matrixValues[] = new float[9];
        public ArrayList<PointF> pathList;
    }

    /**
     * Scratch pair reused for each mapped point in getCropPathItem.
     */
    private float[] points = new float[2];

    @Override
    public List<PathItem> getCropPathItem(Matrix viewMatrix) {
        // Converts the live shapes, newest first, into path commands in the space given by
        // viewMatrix. A point gets M if it is first in its shape, Z if it is last, and L
        // otherwise. Because addPath repeated the first point at the end, the Z item sits at the
        // start point.
        List<PathItem> pathItems = new ArrayList<>();
        int length = pathContainer.size();
        for (int i = length - 1; i >= 0; i--) {
            FreeDrawPathInfo pathInfo = pathContainer.get(i);
            if (pathInfo == null) {
                break;
            }
            List<PointF> listPath = pathInfo.pathList;
            int size = listPath.size();
            for (int j = 0; j < size; j++) {
                // Recomputed for every point because postConcat below changes the shared matrix in
                // place; reusing it would apply viewMatrix again at each point.
                Matrix computedMatrix = getComputedMatrix(currentMatrix, pathInfo);
                PointF pointF = listPath.get(j);
                points[0] = pointF.xPos;
                points[1] = pointF.yPos;
                computedMatrix.postConcat(viewMatrix);
                computedMatrix.mapPoints(points);
                List<PointItem> pointItems = new ArrayList<>();
                pointItems.add(new PointItem(points[0], points[1]));
                PathItem.PathType pathType = PathItem.PathType.L;
                if (j == 0) {
                    pathType = PathItem.PathType.M;
                } else if (j == size - 1) {
                    pathType = PathItem.PathType.Z;
                }
                pathItems.add(new PathItem(pathType, pointItems));
            }
        }
        return pathItems;
    }

    @Override
    public Path getCropPath() {
        return getMergedPath();
    }

    @Override
    public boolean isClearable() {
        int length = pathContainer.size();
        // True only when the newest entry is a shape, meaning at least one shape exists since the
        // last clear.
        return !pathContainer.isEmpty() && pathContainer.get(length - 1) != null;
    }

    @Override
    public boolean isAbleToUndo() {
        // Counts clear markers too, so a clear can be undone even when no shape is live.
        return !pathContainer.isEmpty();
    }

    @Override
    public boolean isAbleToCrop() {
        // Cropping needs a live shape, the same condition as clearing.
        return isClearable();
    }

    @Override
    public void setPreviewMode(boolean isPreview) {
        // Preview is entered only when there is a live shape to show; turning it off always
        // succeeds.
        if (isPreview) {
            int length = pathContainer.size();
            previewMode = isPreview && !pathContainer.isEmpty()
                    && pathContainer.get(length - 1) != null;
        } else {
            previewMode = false;
        }
    }

    @Override
    public boolean isPreviewMode() {
        return previewMode;
    }

    /**
     * Draw order sets what sits on top: finished shapes and dimming first, then the brush's
     * current stroke, then the dashed closing line, then the end dot. The stroke is thinner and
     * green while it can be closed, and thicker in the drawing colour otherwise. These calls
     * change the brush state that processDraw uses.
     */
    @Override
    public void onDraw(View v, Canvas canvas, boolean isImptyDraw) {
        if (ableToConnection) {
            setThickness(CONNECTED_LINE_THICKNESS);
            setColor(CONNECTD_COLOR);
        } else {
            setThickness(DRAWING_LINE_THICKNESS);
            setColor(CONNECTIONG_COLOR);
        }

        drawFinishedPath(v, canvas, isImptyDraw);

        if (!previewMode) {
            super.processDraw(canvas);
        }

        if (ableToConnection) {
            if (!pathList.isEmpty()) {
                PointF firstPoint = pathList.get(0);
                PointF endPoint = pathList.get(pathList.size() - 1);
                // Dashed line from the first point to the latest point previews the segment
                // addPath would add on finger up.
                canvas.drawLine(firstPoint.xPos, firstPoint.yPos, endPoint.xPos,
                        endPoint.yPos, dashPaint);
            }
        }

        // With isImptyDraw true, as the minimap passes, a filled dot of radius 4 marks the
        // stroke's end; the brush style is put back afterwards.
        if (isImptyDraw) {
            // 在路径终点绘制控制点
            if (!pathList.isEmpty()) {
                PointF endPoint = pathList.get(pathList.size() - 1);
                Style oldStyle = paint.getStyle();
                paint.setStyle(Style.FILL_AND_STROKE);
                canvas.drawCircle(endPoint.xPos, endPoint.yPos, 4, paint);
                paint.setStyle(oldStyle);
            }
        }
    }

    @Override
    public void resetTouchStatus() {
        clearPath();
    }

    /**
     * Down and move update the closable state before the event reaches the brush; in preview mode
     * the brush never receives them, so nothing is drawn. Up stores the stroke through addPath
     * before clearPath discards it, so that order must be kept. Cancel drops the stroke without
     * storing it. Up and cancel both return without reaching the brush, while any action value not
     * listed goes straight to the brush.
     */
    @Override
    public TouchResult onTouchEvent(View v, MotionEvent e, RectF rect) {
        int action = e.getAction();
        float x = e.getX();
        float y = e.getY();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // A down point's spacing from itself is zero, so after falling through,
                // isTouchMove stays false for the down event.
                touchDownCoord.set(x, y);
                // fall through
            case MotionEvent.ACTION_MOVE:
                // Latched true once the finger leaves the touch-slop circle around the down point.
                // Reset on finger up or cancel.
                if (!isTouchMove) {
                    isTouchMove = TouchHelper.spacing(x, y, touchDownCoord.xPos,
                            touchDownCoord.yPos) > touchSlop;
                }
                ableToConnection = checkConnection(x, y);
                break;
            case MotionEvent.ACTION_UP:
                isTouchMove = false;
                isSatisfiedDistance = false;
                addPath();
                clearPath();
                v.invalidate();
                return new TouchResult(true, true);
            case MotionEvent.ACTION_CANCEL:
                isTouchMove = false;
                isSatisfiedDistance = false;
                ableToConnection = false;
                clearPath();
                v.invalidate();
                return new TouchResult(true, true);
        }

        if (previewMode) {
            return new TouchResult(true, true);
        }

        boolean result = super.processTouchEvent(v, e, rect, false);
        //isHit 此处全部返回true
        return new TouchResult(result, true);
    }

    @Override
    public void setCurrentImageViewMatrix(Matrix matrix) {
        // Copies the values, so later changes to the caller's matrix have no effect until this is
        // called again.
        this.currentMatrix.set(matrix);
    }

    @Override
    public void makeEditParam(PhotoStampEditParam editParam) {
        // A null param is ignored. The list assigned below is null when pathContainer is empty.
        if (editParam == null)
            return;
        editParam.freeDrawPathInfoList = getPathInfoSaveInstanceList();
    }

    /**
     * Appends the saved shapes after any existing entries, without adding a marker. The saved list
     * is newest first, so walking it backwards restores the oldest-to-newest order.
     */
    public void restorePathContainer(ArrayList<FreeDrawPathInfoSaveInstance> saveList) {
        if (saveList == null || saveList.isEmpty()) {
            return;
        }
        int length = saveList.size();
        for (int i = length - 1; i >= 0; i--) {
            FreeDrawPathInfoSaveInstance pathInfoSaveInstance = saveList.get(i);
            pathContainer.add(new FreeDrawPathInfo(pathInfoSaveInstance.matrixValues
                    , pathInfoSaveInstance.pathList));
        }
    }

    /**
     * Returns null for an empty container and an empty list when the newest entry is a clear
     * marker; otherwise it returns the live shapes, newest first, with their point lists and
     * matrices.
     */
    private ArrayList<FreeDrawPathInfoSaveInstance> getPathInfoSaveInstanceList() {
        if (pathContainer.isEmpty()) {
            return null;
        }
        ArrayList<FreeDrawPathInfoSaveInstance> retList = new ArrayList<>();
        int length = pathContainer.size();
        for (int i = length - 1; i >= 0; i--) {
            FreeDrawPathInfo pathInfo = pathContainer.get(i);
            if (pathInfo == null) {
                break;
            }

            retList.add(new FreeDrawPathInfoSaveInstance(pathInfo.pathList,
                    pathInfo.matrix));
        }

        return retList;
    }

    /**
     * Writes nothing when there is no live shape, so the key can be absent on restore.
     */
    public void onSaveInstanceState(Bundle outState) {
        ArrayList<FreeDrawPathInfoSaveInstance> pathInfoSaveInstances =
                getPathInfoSaveInstanceList();
        if (pathInfoSaveInstances == null || pathInfoSaveInstances.isEmpty()) {
            return;
        }
        outState.putParcelableArrayList(PRAM_PATH_INFO_SAVE_LIST, pathInfoSaveInstances);
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // getParcelableArrayList returns null for a missing key, which restorePathContainer
        // ignores; savedInstanceState itself must not be null.
        ArrayList<FreeDrawPathInfoSaveInstance> saveList =
                savedInstanceState.getParcelableArrayList(PRAM_PATH_INFO_SAVE_LIST);
        restorePathContainer(saveList);
    }
}
