/*
 * Lets the user trace closed outlines over an image for free-form cropping, and draws them. Touch
 * events feed the inherited stroke (path and pathList). On each down and move, checkConnection
 * decides whether the stroke can be closed. On release, addPath closes the stroke and stores it in
 * pathContainer together with the image matrix in force at that moment. A null entry in
 * pathContainer marks a clear, and every reader walks the list backwards and stops at the first
 * null, so only shapes added after the last clear are live. Drawing, crop output and saved state
 * all rebuild those live shapes under the current image matrix.
 */
package com.tellario.android.ui.widget.crop.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.tellario.android.component.Res;
import com.tellario.android.ui.widget.crop.help.TouchHelper;
import com.tellario.android.ui.widget.crop.model.FreeDrawPathInfo;
import com.tellario.android.ui.widget.crop.model.FreeDrawPathInfoSaveInstance;
import com.tellario.android.ui.widget.crop.model.PathItem;
import com.tellario.android.ui.widget.crop.model.PhotoStampEditParam;
import com.tellario.android.ui.widget.crop.model.PointF;
import com.tellario.android.ui.widget.crop.model.PointItem;
import com.tellario.android.ui.widget.crop.other.PaintBrush;
import com.lannovo.girldiary.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 涂抹,在当前画布上的所有Path均由FreeDrawDrawingStrategy管理
 */
public class FreeDrawDrawingStrategy extends PaintBrush implements FreeDrawStrategy {
    /**
     * Stroke width of the in-progress line while it can be closed; DRAWING_LINE_THICKNESS is used
     * while it cannot, and also serves as the radius of the minimap dot.
     */
    private static final int CONNECTED_LINE_THICKNESS = 3;
    private static final int DRAWING_LINE_THICKNESS = 4;
    private static final String PRAM_PATH_INFO_SAVE_LIST = "paramPathInfoSaveList";

    /**
     * Color of closed outlines and of the dashed closing hint.
     */
    private final int CONNECTD_COLOR = 0xFF00FF00;
    private final int CONNECTIONG_COLOR = Res.INSTANCE.getColor(R.color.crop_down_paint_color);
    /**
     * Distance in view pixels used by checkConnection; the constructor sets it to 120.
     */
    private int connectionDistance = 0;
    /**
     * Recomputed on every down and move event; it drives the line style, the dashed hint and
     * whether addPath stores the stroke.
     */
    private boolean ableToConnection = false; // 是否已经得到一个完整封闭的图形
    /**
     * Latches true once the finger is more than touchSlop from touchDownCoord; while true and not
     * previewing, clipPath skips the outside tint.
     */
    private boolean isTouchMove = false;
    /**
     * Set by checkConnection once the stroke's bounds are large enough, after which the
     * inside-existing-shapes test also applies; reset on up and cancel.
     */
    private boolean isSatisfiedDistance = false; // 满足封闭条件的距离
    /**
     * Finished shapes, oldest first, with null entries marking clears; the entries after the last
     * null are the live ones.
     */
    private final ArrayList<FreeDrawPathInfo> pathContainer = new ArrayList<>();

    private final Paint connectionPaint = new Paint(); // 封闭的线
    private final Paint outsidePaint = new Paint(); // 下笔后,区域外涂满颜色
    private final Paint dashPaint = new Paint(); // 待封闭的虚线
    private final Paint previewPaint = new Paint();
    private final Matrix currentMatrix = new Matrix();
    private boolean previewMode = false;
    private final PointF touchDownCoord = new PointF();
    private int touchSlop = 0;

    public class PathInfoSaveInstance {
        public float[] matrixValues = new float[9];
        public ArrayList<PointF> pathList;
    }

    public FreeDrawDrawingStrategy(Context context) {
        super();

        resetPath(false);
        setThickness(6f);
        setColor(CONNECTIONG_COLOR); // 默认下笔时的路径线条颜色
        connectionPaint.setStrokeWidth(6f);
        connectionPaint.setColor(CONNECTD_COLOR);
        setPaintDefaultProperties(connectionPaint);

        // 待封闭的虚线
        dashPaint.setStrokeWidth(3f);
        dashPaint.setColor(CONNECTD_COLOR);
        setPaintDefaultProperties(dashPaint);
        // Dashes and gaps of 6 pixels each, with the pattern starting 2 pixels in.
        dashPaint.setPathEffect(new DashPathEffect(new float[]{6, 6, 6, 6}, 2));
        outsidePaint.setColor(Res.INSTANCE.getColor(R.color.out_size_color)); // 自由涂抹外部填满颜色
        previewPaint.setColor(Res.INSTANCE.getColor(R.color.white));

        connectionDistance = 120; // 封闭的距离要求

        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        setIgnoreForceTouchDown(true);
    }

    @Override
    public void setCurrentImageViewMatrix(Matrix matrix) {
        // Matrix.set copies the values, so later changes to the caller's matrix do not move the
        // shapes until this is called again.
        currentMatrix.set(matrix);
    }

    @Override
    public void setPreviewMode(boolean enabled) {
        // Preview can only turn on when there is a live shape, meaning the last entry is not a
        // clear marker.
        if (enabled) {
            int lastIndex = pathContainer.size() - 1;
            previewMode = !pathContainer.isEmpty() && pathContainer.get(lastIndex) != null;
        } else {
            previewMode = false;
        }
    }

    @Override
    public boolean isPreviewMode() {
        return previewMode;
    }

    @Override
    public boolean isAbleToUndo() {
        return !pathContainer.isEmpty();
    }

    @Override
    public boolean isAbleToCrop() {
        return isClearable();
    }

    @Override
    public boolean isClearable() {
        int lastIndex = pathContainer.size() - 1;
        return !pathContainer.isEmpty() && pathContainer.get(lastIndex) != null;
    }

    @Override
    public void undo() {
        // Removes the newest entry whether it is a shape or a clear marker, so undoing right after
        // clear brings the earlier shapes back.
        final int undoCount = pathContainer.size();
        if (undoCount > 0) {
            pathContainer.remove(undoCount - 1);
        }
    }

    @Override
    public void clear() {
        clearPath();
        // The null marker hides earlier shapes from every backward walk without deleting them,
        // which keeps clear undoable.
        pathContainer.add(null);
    }

    @Override
    public void resetTouchStatus() {
        clearPath();
    }

    /**
     * Unions the live shapes, newest first, each moved into the current image matrix; the result
     * is an empty path when there are none.
     */
    private Path getMergedPath() {
        final Path path = new Path();

        for (int i = pathContainer.size(); --i >= 0; ) {
            final FreeDrawPathInfo pathInfo = pathContainer.get(i);
            if (pathInfo == null) {
                break;
            }

            final Path transformedPath = getTransformPath(pathInfo);
            path.addPath(transformedPath);
        }

        return path;
    }

    /**
     * Decides whether the stroke, now at (x, y), counts as closable. Once isSatisfiedDistance is
     * set, a stroke whose first and current points both lie inside the live shapes is closable at
     * once. Otherwise the current stroke's bounds must reach connectionDistance / 2 in width or
     * height, and the stroke is then closable only while the spacing TouchHelper reports between
     * the first point and (x, y) stays within connectionDistance. Example: bounds of 80 by 30
     * pass, because 80 >= 60.
     */
    private boolean checkConnection(float x, float y) {
        if (!pathList.isEmpty()) {
            PointF first = pathList.get(0);
            PointF current = new PointF(x, y);
            if (isSatisfiedDistance) {
                Path tempPath = getMergedPath();

                RectF rectF = new RectF();
                tempPath.computeBounds(rectF, true);
                Region region = new Region();
                // The region is clipped to the union's bounds, truncated to ints; with no live
                // shapes the bounds are empty, so contains returns false.
                region.setPath(tempPath, new Region((int) rectF.left, (int) rectF.top,
                        (int) rectF.right, (int) rectF.bottom));
                if (region.contains((int) first.xPos, (int) first.yPos)
                        && region.contains((int) current.xPos, (int) current.yPos)) {
                    return true;
                }
            }

            RectF rect = new RectF();
            path.computeBounds(rect, true);
            // Integer division gives 120 / 2 = 60; once this passes, the flag stays set for the
            // rest of the gesture.
            if (Math.max(rect.width(), rect.height()) >= connectionDistance / 2) {
                isSatisfiedDistance = true;
                if (TouchHelper.spacing(first, current) > connectionDistance) {
                    return false;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void onDraw(View view, Canvas canvas, boolean isMinimap) {
        // The style is set on every frame because the same brush draws the stroke in both states.
        if (ableToConnection) {
            setThickness(CONNECTED_LINE_THICKNESS);
            setColor(CONNECTD_COLOR);
        } else {
            setThickness(DRAWING_LINE_THICKNESS);
            setColor(CONNECTIONG_COLOR);
        }
        // Finished shapes are drawn first, so the in-progress stroke and the hints land on top of
        // the outside tint.
        drawFinishedPath(view, canvas, isMinimap);
        if (!previewMode) {
            super.processDraw(canvas);
        }

        // The dashed hint runs from the start point to the latest point, showing the segment that
        // addPath adds on release.
        if (ableToConnection && !pathList.isEmpty()) {
            PointF first = pathList.get(0);
            PointF current = pathList.get(pathList.size() - 1);
            canvas.drawLine(first.xPos, first.yPos, current.xPos, current.yPos, dashPaint);
        }

        // Only Draw Current Point High-Light Spot When The Magnify Glass Occurs
        if (isMinimap && !pathList.isEmpty()) {
            PointF current = pathList.get(pathList.size() - 1);

            Paint.Style oldStyle = paint.getStyle();
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            canvas.drawCircle(current.xPos, current.yPos, DRAWING_LINE_THICKNESS, paint);
            // Restoring the style keeps the filled dot from changing how the stroke is drawn on
            // the next frame.
            paint.setStyle(oldStyle);
        }
    }

    @Override
    public TouchResult onTouchEvent(View view, MotionEvent event, RectF cropRect) {
        int action = event.getAction();
        float x = event.getX();
        float y = event.getY();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // No break here: a down event also runs the move logic, which starts the slop
                // check and recomputes ableToConnection for the new stroke.
                touchDownCoord.set(x, y);
            case MotionEvent.ACTION_MOVE:
                if (!isTouchMove) {
                    isTouchMove = TouchHelper.spacing(x, y, touchDownCoord.xPos,
                            touchDownCoord.yPos) > touchSlop;
                }
                ableToConnection = checkConnection(x, y);
                break;
            case MotionEvent.ACTION_UP:
                isTouchMove = false;
                isSatisfiedDistance = false;
                // The stroke is stored before it is cleared, since addPath reads the inherited
                // stroke. Up returns early, so the base class never handles the up event.
                addPath();
                clearPath();
                view.invalidate();
                return new TouchResult(true, true);
            case MotionEvent.ACTION_CANCEL:
                isTouchMove = false;
                isSatisfiedDistance = false;
                ableToConnection = false;
                clearPath();
                view.invalidate();
                break;
        }

        // In preview the flags above still update, but the base class does not handle the event.
        if (previewMode) {
            return new TouchResult(true, true);
        } else {
            return new TouchResult(super.processTouchEvent(view, event, cropRect, false), true);
        }
    }

    /**
     * 创建路径,将封闭的图形存入容器中
     */
    private void addPath() {
        // Only a closable, non-empty stroke is stored; any other stroke is dropped when the caller
        // clears the path.
        if (ableToConnection && !pathList.isEmpty()) {
            PointF first = pathList.get(0);
            // The closing point goes into both the point list and the path, so the saved points
            // match the drawn outline.
            pathList.add(first);
            path.lineTo(first.xPos, first.yPos);

            Path tempPath = getMergedPath();

            RectF rectF = new RectF();
            tempPath.computeBounds(rectF, true);
            Region region = new Region();
            region.setPath(tempPath, new Region((int) rectF.left, (int) rectF.top,
                    (int) rectF.right, (int) rectF.bottom));
            // A stroke lying entirely inside the live shapes adds nothing to their union and is
            // discarded. With no live shapes the region is empty, so the stroke is kept.
            boolean isContain = true;
            for (PointF point : pathList) {
                if (!region.contains((int) point.xPos, (int) point.yPos)) {
                    isContain = false;
                    break;
                }
            }
            if (isContain) {
                return;
            }

            // Stored with the matrix in force now, which getComputedMatrix later uses to follow
            // zoom and pan.
            pathContainer.add(new FreeDrawPathInfo(path, currentMatrix, pathList));
        }
    }

    // Get Transform Path
    private Path getTransformPath(FreeDrawPathInfo pathInfo) {
        // If the image has not moved since the shape was stored, the stored path itself is
        // returned. Otherwise the result lives in the shared transformPath field and is
        // overwritten by the next call, so each caller uses it before calling again.
        if (currentMatrix.equals(pathInfo.matrix)) {
            return pathInfo.path;
        }

        final Matrix computedMatrix = getComputedMatrix(currentMatrix, pathInfo);
        transformPath.set(pathInfo.path);
        transformPath.transform(computedMatrix);
        return transformPath;
    }

    private final float matrixValues1[] = new float[9];
    private final float matrixValues2[] = new float[9];
    private final Matrix computedMatrix = new Matrix();
    private final RectF computedRect = new RectF();

    // Get FreeDrawList Matrix according to CurrentImageViewMatrix
    private Matrix getComputedMatrix(Matrix currentMatrix, FreeDrawPathInfo pathInfo) {
        final Matrix matrix = pathInfo.matrix;
        final Path path = pathInfo.path;

        currentMatrix.getValues(matrixValues1);
        matrix.getValues(matrixValues2);

        final float scaleFactor = matrixValues1[Matrix.MSCALE_X] / matrixValues2[Matrix.MSCALE_X];

        path.computeBounds(computedRect, true);
        float[] point1 = new float[]{computedRect.centerX(), computedRect.centerY()};
        matrix.mapPoints(point1);

        float[] point2 = new float[]{computedRect.centerX(), computedRect.centerY()};
        currentMatrix.mapPoints(point2);

        float translateX = point2[0] - point1[0];
        float translateY = point2[1] - point1[1];

        computedMatrix.reset();
        computedMatrix.postScale(scaleFactor, scaleFactor, point1[0], point1[1]);
        computedMatrix.postTranslate(translateX, translateY);

        return computedMatrix;
    }

    private final Path transformPath = new Path();

    /**
     * Tints everything outside the live shapes by removing each shape from the clip and then
     * filling the whole view rect. The minimap gets no fill. Save and restore keep the clip from
     * affecting later drawing.
     */
    private void clipPath(View view, Canvas canvas, boolean isMinimap) {
        if (isTouchMove && !previewMode) {
            return;
        }

        canvas.save();

        final int finishedPathCount = pathContainer.size();
        for (int i = finishedPathCount; --i >= 0; ) {
            final FreeDrawPathInfo pathInfo = pathContainer.get(i);
            if (pathInfo == null) {
                break;
            }
            // Transform Path To Current ImageView Matrix
            final Path transformedPath = getTransformPath(pathInfo);

            // Clips out each live shape so the fill below leaves their insides uncovered.
            canvas.clipPath(transformedPath, Region.Op.DIFFERENCE); // 每个路径取反
        }

        // Draw Outside Clip Color When Not In Minimap
        if (!isMinimap) {
            final Rect rect = new Rect();
            view.getDrawingRect(rect); // 得到viewrect

            canvas.drawRect(rect, previewMode ? previewPaint : outsidePaint); // 画区域外颜色
        }

        canvas.restore();
    }

    private final float[] points = new float[2];

    @Override
    public List<PathItem> getCropPathItem(Matrix m) {
        final List<PathItem> pathItems = new ArrayList<>();
        for (int i = pathContainer.size(); --i >= 0; ) {
            final FreeDrawPathInfo pathInfo = pathContainer.get(i);
            if (pathInfo == null) {
                break;
            }

            final List<PointF> path = pathInfo.pathList;
            final int pointCount = path.size();
            for (int j = 0; j < pointCount; j++) {
                // getComputedMatrix resets the shared matrix on each call, so concatenating m once
                // per point does not build up across points.
                final Matrix computedMatrix = getComputedMatrix(currentMatrix, pathInfo);

                final PointF pointF = path.get(j);
                points[0] = pointF.xPos;
                points[1] = pointF.yPos;
                computedMatrix.postConcat(m);
                computedMatrix.mapPoints(points);
                final List<PointItem> pointItems = new ArrayList<>();
                pointItems.add(new PointItem(points[0], points[1]));

                final PathItem.PathType pathType;
                if (j == 0) {
                    pathType = PathItem.PathType.M;
                } else if (j == (pointCount - 1)) {
                    pathType = PathItem.PathType.Z;
                } else {
                    pathType = PathItem.PathType.L;
                }

                pathItems.add(new PathItem(pathType, pointItems));
            }
        }
        return pathItems;
    }

    @Override
    public Path getCropPath() {
        // The same union used by the closability tests, in current view coordinates.
        return getMergedPath();
    }

    private void drawFinishedPath(View view, Canvas canvas, boolean isMinimap) {
        // Nothing is drawn when there is no live shape, including right after clear.
        if (pathContainer.isEmpty() || pathContainer.get(pathContainer.size() - 1) == null) {
            return;
        }
        clipPath(view, canvas, isMinimap); // 画区域外颜色
        if (previewMode) {
            return;
        }

        // The interiors are clipped out before stroking, so any part of an outline that falls
        // inside a shape stays hidden.
        final Path temp = new Path();
        canvas.save();
        for (int i = pathContainer.size(); --i >= 0; ) {
            final FreeDrawPathInfo pathInfo = pathContainer.get(i);
            if (pathInfo == null) {
                break;
            }

            final Path transformedPath = getTransformPath(pathInfo);

            temp.addPath(transformedPath);
            canvas.clipPath(transformedPath, Region.Op.DIFFERENCE); // 在外部再取反
        }
        canvas.drawPath(temp, connectionPaint); // 画封闭的线
        canvas.restore();
    }

    private ArrayList<FreeDrawPathInfoSaveInstance> getPathInfoSaveInstanceList() {
        // Returns null when the container is empty, but an empty list when the last entry is a
        // clear marker; live shapes are listed newest first.
        if (pathContainer.isEmpty()) {
            return null;
        }

        final ArrayList<FreeDrawPathInfoSaveInstance> pathInfoSaveInstanceList = new ArrayList<>();
        for (int i = pathContainer.size(); --i >= 0; ) {
            final FreeDrawPathInfo pathInfo = pathContainer.get(i);
            if (pathInfo == null) {
                break;
            }
            pathInfoSaveInstanceList.add(new FreeDrawPathInfoSaveInstance(pathInfo.pathList,
                    pathInfo.matrix));
        }

        return pathInfoSaveInstanceList;
    }

    // Do not call this method from other classes. It's for restoring only.
    public void restorePathContainer(ArrayList<FreeDrawPathInfoSaveInstance> pathInfoSaveInstanceList) {
        if (pathInfoSaveInstanceList == null || pathInfoSaveInstanceList.isEmpty()) {
            return;
        }

        // Walking backwards reverses the newest-first saved order, so shapes come back oldest
        // first; they are appended to whatever the container already holds.
        for (int i = pathInfoSaveInstanceList.size(); --i >= 0; ) {
            final FreeDrawPathInfoSaveInstance pathInfoInstance = pathInfoSaveInstanceList.get(i);
            pathContainer.add(new FreeDrawPathInfo(pathInfoInstance.matrixValues,
                    pathInfoInstance.pathList));
        }
    }

    public void onSaveInstanceState(Bundle bundle) {
        final ArrayList<FreeDrawPathInfoSaveInstance> pathInfoSaveList = getPathInfoSaveInstanceList();
        // save path info list
        if (pathInfoSaveList != null && !pathInfoSaveList.isEmpty()) {
            // Nothing is written when there are no live shapes; on restore the key is then missing
            // and restorePathContainer returns early.
            bundle.putParcelableArrayList(PRAM_PATH_INFO_SAVE_LIST, pathInfoSaveList);
        }
    }

    public void onRestoreInstanceState(Bundle bundle) {
        // load path info list
        restorePathContainer(bundle.<FreeDrawPathInfoSaveInstance>
                getParcelableArrayList(PRAM_PATH_INFO_SAVE_LIST));
    }

    @Override
    public void makeEditParam(PhotoStampEditParam editParam) {
        if (editParam == null) {
            return;
        }
        // May be set to null when nothing has been drawn.
        editParam.freeDrawPathInfoList = getPathInfoSaveInstanceList();
    }
}
