/*
 * Turns the inherited main dots into a smooth path. Each dot after the first is reached by a curve
 * item whose two control points lie on the segment from the previous dot, at a fraction set by
 * divideVal, and are then rotated by half the turn toward the neighbouring segments. makeCurvePath
 * picks a move, a line or a curve for each index. The same builder feeds the on-screen path, the
 * highlight around a dragged dot and the crop path built with a caller's matrix. When the first
 * and last dots are connected, lookups past either end wrap through index 1 and listSize - 2, and
 * divideVal is saved and restored alongside the dot lists under this class's own keys.
 */
package com.tellario.android.ui.widget.crop.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.os.Bundle;

import com.tellario.android.ui.widget.crop.model.PathItem;
import com.tellario.android.ui.widget.crop.model.PointF;
import com.tellario.android.ui.widget.crop.model.PointItem;

import java.util.ArrayList;
import java.util.List;

public class FreeDrawCurveStrategy extends FreeDrawDotStrategy {

    public static final float MIN_DVIDE_VALUE = 0.0f;
    public static final float MAX_DIVDE_VALUE = 2.0f;

    private static final String PRAM_CURVE_POINT_INFO_SAVE_LIST = "paramCurvePointInfoSaveList";
    private static final String PRAM_CURVE_MID_POINT_INFO_SAVE_LIST = "paramCurveMidPointInfoSaveList";
    private static final String PRAM_CURVE_DEVIDE_VALUE = "paramCurveDevideValue";
    /**
     * A value of 0 makes every divide 0, so computeCurvePath leaves the control points on the
     * endpoints and the curves come out straight.
     */
    private float divideVal = MIN_DVIDE_VALUE;
    /**
     * Shared scratch matrix: makeCurvePath resets it before lending it out, and computeCurvePath
     * resets it again for its rotations.
     */
    private Matrix matrix = new Matrix();
    private List<PointItem> pointList = new ArrayList<>();
    private OnCurveEditorOpenListener curveEidtorOpenListener;


    public FreeDrawCurveStrategy(Context context) {
        super(context);
        useMiddleDot = false;
    }

    private PathItem computeCurve(int listSize,int currIndex, com.tellario.android.ui.widget.crop.model.PointF currMainPoint,Matrix matrix){
        // All neighbour points are mapped with matrix before computeCurvePath runs; when matrix is
        // the shared field, the reset inside computeCurvePath would otherwise change any later
        // mapping.
        PointF prevPoint = getComputedPoint(pointContainer.get(currIndex - 1), matrix);
        float currDegree = getAngle(currMainPoint, prevPoint);
        float prevDegree;
        boolean prevExisted;
        // The incoming direction needs the dot two back; on a connected path, index 1 takes it
        // from listSize - 2 instead.
        if (currIndex >= 2) {
            PointF extraPrevPoint = getComputedPoint(pointContainer.get(currIndex - 2), matrix);
            prevDegree = getAngle(prevPoint, extraPrevPoint);
            prevExisted = true;
        } else if (currIndex == 1
                && isFirstAndLastDotConnected) {
            PointF extraPointF = getComputedPoint(pointContainer.get(listSize - 2), matrix);
            prevDegree = getAngle(prevPoint, extraPointF);
            prevExisted = true;
        } else {
            prevExisted = false;
            prevDegree = 0;
        }

        float nextDegree;
        boolean nextExisted;
        // The outgoing direction comes from the next dot, or from index 1 at the last index of a
        // connected path. A missing neighbour gets angle 0 and, in computeCurvePath, no rotation
        // on that side.
        if (currIndex < listSize - 1) {
            PointF nextPoint = getComputedPoint(pointContainer.get(currIndex + 1), matrix);
            nextDegree = getAngle(nextPoint, currMainPoint);
            nextExisted = true;
        } else if (currIndex == listSize - 1
                && isFirstAndLastDotConnected) {
            PointF extraPointF = getComputedPoint(pointContainer.get(1), matrix);
            nextDegree = getAngle(extraPointF, currMainPoint);
            nextExisted = true;
        } else {
            nextExisted = false;
            nextDegree = 0;
        }

        return computeCurvePath(currMainPoint, prevPoint, currDegree, prevDegree, nextDegree, prevExisted, nextExisted);
    }

    /**
     * Control point 1 starts at prevPoint + offset / divide1 and control point 2 at currPoint -
     * offset / divide1, and each is then rotated about its own endpoint. Example: prev (0, 0),
     * curr (90, 0) and divide1 3 give (30, 0) and (60, 0) before rotation, while divide1 2 puts
     * both at (45, 0). The item lists the end point first, then the two controls.
     */
    private PathItem computeCurvePath(com.tellario.android.ui.widget.crop.model.PointF currPoint,
            com.tellario.android.ui.widget.crop.model.PointF prevPoint,
            float currDegree,
            float prevDegree,
            float nextDegree,
            boolean prevExisted,
            boolean nextExisted) {
        // get the division by current Point
        float divide1 = getDivideValue(currDegree, prevDegree);
        // getComputedPrevAngle returns its first argument for every input, so degree1 and degree2
        // equal currDegree, and each rotation is half the turn from currDegree to the adjusted
        // neighbour angle.
        float degree1 = getComputedPrevAngle(currDegree, currDegree);
        float relatedDegree1 = getComputedRelationAngle(currDegree, prevDegree) ;
        // Example: currDegree 30 and prevDegree 10 give (30 + 10) / 2 - 30 = -10. For currDegree
        // -170 and prevDegree 170 the neighbour becomes -190, which gives -10 instead of the 170 a
        // plain average would give.
        float rotateDegree1 = (degree1 + relatedDegree1) / 2 - currDegree;

        float divide2 = getDivideValue(nextDegree, currDegree);
        float degree2 = getComputedPrevAngle(currDegree, nextDegree);
        float relatedDegree2 = getComputedRelationAngle(currDegree, nextDegree);
        float rotateDegree2 = (degree2 + relatedDegree2) / 2 - currDegree;

        float mainDivde;
        // 取比較大的divide
        mainDivde = Math.max(divide1, divide2);

        // Only divide1 is used below. With both neighbours it becomes the larger divide, with only
        // a next neighbour it becomes divide2, and otherwise it keeps its own value.
        if (!prevExisted) {
            rotateDegree1 = 0;
        } else {
            divide2 = mainDivde;
        }

        if (!nextExisted) {
            rotateDegree2 = 0;
        } else {
            divide1 = divide2;
        }

        float offsetX = currPoint.xPos - prevPoint.xPos;
        float offsetY = currPoint.yPos - prevPoint.yPos;
        float rotatedX1;
        float rotatedY1;
        float rotatedX2;
        float rotatedY2;

        // Control points default to the endpoints, which is what remains when divide1 is 0.
        rotatedX1 = prevPoint.xPos;
        rotatedY1 = prevPoint.yPos;

        rotatedX2 = currPoint.xPos;
        rotatedY2 = currPoint.yPos;
        float[] crds1 = {rotatedX1, rotatedY1};
        float[] crds2 = {rotatedX2, rotatedY2};

        // Skipping a zero divide avoids dividing offset by zero, and the rotations are dropped
        // with it.
        if (divide1 != 0) {
            matrix.reset();
            matrix.postRotate(rotateDegree1, prevPoint.xPos, prevPoint.yPos);
            rotatedX1 = prevPoint.xPos + (offsetX / divide1);
            rotatedY1 = prevPoint.yPos + (offsetY / divide1);
            crds1[0] = rotatedX1;
            crds1[1] = rotatedY1;
            matrix.mapPoints(crds1);

            matrix.reset();
            matrix.postRotate(rotateDegree2, currPoint.xPos, currPoint.yPos);
            rotatedX2 = currPoint.xPos - (offsetX / divide1);
            rotatedY2 = currPoint.yPos - (offsetY / divide1);
            crds2[0] = rotatedX2;
            crds2[1] = rotatedY2;
            matrix.mapPoints(crds2);
        }

        pointList.clear();
        pointList.add(new PointItem(currPoint.xPos, currPoint.yPos));
        pointList.add(new PointItem(crds1[0], crds1[1]));
        pointList.add(new PointItem(crds2[0], crds2[1]));

        return new PathItem(PathItem.PathType.CC, pointList);
    }

    /**
     * result measures how far the current direction is from the exact reverse of the previous one.
     * Below 90 degrees the divide grows by 90 / result, which shortens the control arms. Example:
     * divideVal 2, currDegree -30 and prevDegree 120 give result 30 and divide 6. A result of
     * exactly 0 gives an infinite divide, so the arms collapse onto the endpoints.
     */
    private float getAcrossDivideValue(float currDegree,float prevDegree){
        float divide;

        divide = divideVal;
        float result = Math.abs(currDegree - (prevDegree - 180));
        if (result < 90 && divideVal != 0) {
            divide = divideVal * 90 / result;
        }

        return divide;
    }

    /**
     * Direction from dest to src in degrees, within -180 to 180; screen y grows downward, so (0,
     * 10) seen from (0, 0) is 90.
     */
    private float getAngle(com.tellario.android.ui.widget.crop.model.PointF src, com.tellario.android.ui.widget.crop.model.PointF dest) {
        return (float) Math.toDegrees(Math.atan2(src.yPos - dest.yPos, src.xPos - dest.xPos));
    }

    /**
     * Both angles are 0 or more here, and both branches reduce to 180 - |currDegree - prevDegree|.
     * Example: currDegree 150 and prevDegree 10 give result 40 and divide divideVal * 2.25, while
     * 100 and 20 give 100 and leave divideVal unchanged.
     */
    private float getBottomQuadrantDivideValue(float currDegree,float prevDegree){
        float divide;

        divide = divideVal;
        if (currDegree > prevDegree) {
            float result = Math.abs(currDegree - 180 - prevDegree);
            if (result < 90 && divideVal != 0) {
                divide = divideVal * 90 / result;
            }
        } else {
            float result = Math.abs(currDegree - (prevDegree - 180));
            if (result < 90 && divideVal != 0) {
                divide = divideVal * 90 / result;
            }
        }

        return divide;
    }

    private float getComputedPrevAngle(float currDegree, float prevDegree) {
        if (currDegree > 90
                && prevDegree < -90
                && currDegree < -90
                && prevDegree > 90) {
            return currDegree - 360;
        }

        return currDegree;
    }

    /**
     * When the two angles sit on opposite sides of the ±180 line, prevDegree is shifted by 360 so
     * that averaging it with currDegree follows the shorter turn. Otherwise prevDegree is returned
     * as it is.
     */
    private float getComputedRelationAngle(float currDegree, float prevDegree) {
        if (isLeftQuadrant(currDegree, prevDegree)) {
            return prevDegree - 360;
        } else if (isAcrossQuadrant(currDegree, prevDegree)) {
            if (prevDegree - currDegree > 180) {
                return prevDegree - 360;
            }
        } else if (isReversedAcrossQuadrant(currDegree, prevDegree)) {
            if (currDegree - prevDegree > 180) {
                return prevDegree + 360;
            }
        }

        return prevDegree;
    }

    /**
     * Picks a variant by the signs of the two angles. A 0 on one side can fall through to the last
     * branch; for example, currDegree 0 with prevDegree -45 uses the top variant.
     */
    private float getDivideValue(float currDegree,float prevDegree){
        float divide;

        divide = divideVal;

        if (currDegree < 0 && prevDegree > 0) {
            divide = getAcrossDivideValue(currDegree, prevDegree);
        } else if (currDegree >= 0 && prevDegree >= 0) {
            divide = getBottomQuadrantDivideValue(currDegree, prevDegree);
        } else if (currDegree > 0 && prevDegree < 0) {
            divide = getReversedAcrossDivideValue(currDegree, prevDegree);
        } else if (currDegree <= 0 && prevDegree <= 0) {
            divide = getTopQuadrantDivideValue(currDegree, prevDegree);
        }

        return divide;
    }

    /**
     * Mirror of getAcrossDivideValue for currDegree above 0 and prevDegree below 0, comparing
     * against prevDegree + 180.
     */
    private float getReversedAcrossDivideValue(float currDegree,float prevDegree){
        float divide;

        divide = divideVal;
        float result = Math.abs(currDegree - (prevDegree + 180));
        if (result < 90 && divideVal != 0) {
            divide = divideVal * 90 / result;
        }

        return divide;
    }

    /**
     * Both angles are 0 or less here; as in the bottom variant, both branches reduce to 180 -
     * |currDegree - prevDegree|.
     */
    private float getTopQuadrantDivideValue(float currDegree,float prevDegree){
        float divide;

        divide = divideVal;
        if (currDegree > prevDegree) {
            float result = Math.abs(currDegree - (prevDegree + 180));
            if (result < 90 && divideVal != 0) {
                divide = divideVal * 90 / result;
            }
        } else {
            float result = Math.abs(currDegree + 180 - prevDegree);
            if (result < 90 && divideVal != 0) {
                divide = divideVal * 90 / result;
            }
        }

        return divide;
    }

    private boolean isAcrossQuadrant(float currDegree,float prevDegree){
        return (currDegree < -90
                && prevDegree <= 90
        ) || (currDegree >= -90
                && prevDegree >= 90);
    }

    /**
     * True when one angle is below -90 and the other above 90, so both point leftward on opposite
     * sides of 180 degrees.
     */
    private boolean isLeftQuadrant(float currDegree,float prevDegree){
        return (currDegree < -90
                && prevDegree > 90)
                || (currDegree > 90
                && prevDegree < -90);
    }

    private boolean isReversedAcrossQuadrant(final float currDegree,float prevDegree){
        return (currDegree > 90
                && prevDegree >= -90
        ) || (currDegree <= 90
                && prevDegree < -90);
    }

    /**
     * Uses the shared matrix after a reset, so the dots are mapped with the identity.
     */
    private PathItem makeCurvePath(Path pathForDraw,
            int listSize,
            int currIndex,
            com.tellario.android.ui.widget.crop.model.PointF currPoint){
        matrix.reset();
        return makeCurvePath(pathForDraw, listSize, currIndex, currPoint, matrix);
    }

    private PathItem makeCurvePath(Path pathForDraw,
                                          int listSize, int currIndex, com.tellario.android.ui.widget.crop.model.PointF currMainPoint,Matrix matrix){
        PathItem pathItem;

        // An empty drawing path means this is its first item, so it becomes a move. A null path,
        // as passed by getCropPathItem, never yields a move here.
        if (pathForDraw != null && pathForDraw.isEmpty()) {
            pointList.clear();
            pointList.add(new PointItem(currMainPoint.xPos, currMainPoint.yPos));
            pathItem = new PathItem(PathItem.PathType.M, pointList);

        } else {
            // On a connected path, index 0 after the start is treated as the last index, so it
            // gets the curve coming from listSize - 2.
            if (currIndex == 0 && isFirstAndLastDotConnected) {
                currIndex = pointContainer.size() - 1;
            }

            // With fewer than 3 dots, or for index 0 of an open path, a straight line is used; two
            // dots give one line.
            if (listSize < 3 || currIndex < 1) {
                pointList.clear();
                pointList.add(new PointItem(currMainPoint.xPos, currMainPoint.yPos));
                pathItem = new PathItem(PathItem.PathType.L, pointList);
            } else {
                pathItem = computeCurve(listSize, currIndex, currMainPoint, matrix);
            }
        }

        return pathItem;
    }

    /**
     * A dragged dot at index i changes the curves built for i + 1 and i + 2, because each curve
     * reads the dot before it and the one two back. On a connected path, the curve after listSize
     * - 2 wraps to index 1.
     */
    private void makeNextPressedPath(){
        int listSize = pointContainer.size();
        if (hitInfo.index + 1 < listSize) {
            PathItem nextPathItem = makeCurvePath(pressedDrawingPath, listSize, hitInfo.index + 1, getComputedPoint(pointContainer.get(hitInfo.index + 1)));
            nextPathItem.pathType.buildPath(pressedDrawingPath, nextPathItem.pointList);
        }

        if (hitInfo.index + 2 < listSize) {
            PathItem nextPathItem = makeCurvePath(pressedDrawingPath, listSize, hitInfo.index + 2, getComputedPoint(pointContainer.get(hitInfo.index + 2)));
            nextPathItem.pathType.buildPath(pressedDrawingPath, nextPathItem.pointList);
        } else if (isFirstAndLastDotConnected) {
            if (hitInfo.index == listSize - 2) {
                PathItem extraNextPathItem2 = makeCurvePath(pressedDrawingPath, listSize, 1, getComputedPoint(pointContainer.get(1)));
                extraNextPathItem2.pathType.buildPath(pressedDrawingPath, extraNextPathItem2.pointList);
            }
        }
    }

    /**
     * Runs first on the reset path, so the call for i - 2 becomes the starting move and the call
     * for i - 1 becomes the first curve. With connected ends, index 0 starts from listSize - 3 and
     * curves through listSize - 2, and index 1 starts from listSize - 2.
     */
    private void makePrevPressedPath(){
        int listSize = pointContainer.size();
        if (hitInfo.index - 2 >= 0) {
            PathItem prevPathItem = makeCurvePath(pressedDrawingPath, listSize, hitInfo.index - 2, getComputedPoint(pointContainer.get(hitInfo.index - 2)));
            prevPathItem.pathType.buildPath(pressedDrawingPath, prevPathItem.pointList);
        } else if (isFirstAndLastDotConnected) {
            if (hitInfo.index == 0) {
                PathItem extraPrevPathItem1 = makeCurvePath(pressedDrawingPath, listSize, listSize - 3, getComputedPoint(pointContainer.get(listSize - 3)));
                extraPrevPathItem1.pathType.buildPath(pressedDrawingPath, extraPrevPathItem1.pointList);
            } else if (hitInfo.index == 1) {
                PathItem extraPrevPathItem2 = makeCurvePath(pressedDrawingPath, listSize, listSize - 2, getComputedPoint(pointContainer.get(listSize - 2)));
                extraPrevPathItem2.pathType.buildPath(pressedDrawingPath, extraPrevPathItem2.pointList);
            }
        }

        if (hitInfo.index - 1 >= 0) {
            PathItem prevPathItem = makeCurvePath(pressedDrawingPath, listSize, hitInfo.index - 1, getComputedPoint(pointContainer.get(hitInfo.index - 1)));
            prevPathItem.pathType.buildPath(pressedDrawingPath, prevPathItem.pointList);
        } else if (isFirstAndLastDotConnected) {
            if (hitInfo.index == 0) {
                PathItem extraPrevPathItem2 = makeCurvePath(pressedDrawingPath, listSize, listSize - 2, getComputedPoint(pointContainer.get(listSize - 2)));
                extraPrevPathItem2.pathType.buildPath(pressedDrawingPath, extraPrevPathItem2.pointList);
            }
        }
    }

    @Override
    protected boolean connectMainDot(float x, float y) {
        boolean connected = super.connectMainDot(x, y);

        // The listener is told only when the parent reports the dot as connected.
        if (connected && curveEidtorOpenListener != null) {
            curveEidtorOpenListener.open();
        }
        return connected;
    }

    @Override
    protected void drawPressedPath(Canvas canvas) {

        if (hitInfo.type == HitType.MAIN_DOT) {  // 只有拖動主要的點才會繪製相關的線
            if (hitInfo.index != NO_HIT) {
                // Rebuilt from scratch on every draw in the order previous, current, next, so only
                // the first item on the path becomes a move.
                pressedDrawingPath.reset();
                makePrevPressedPath();

                int listSize = pointContainer.size();
                PathItem currentPathItem = makeCurvePath(pressedDrawingPath, listSize, hitInfo.index, getComputedPoint(pointContainer.get(hitInfo.index)));
                currentPathItem.pathType.buildPath(pressedDrawingPath, currentPathItem.pointList);
                makeNextPressedPath();

                canvas.drawPath(pressedDrawingPath, relatedLinePaint);

            }
        }
    }

    /**
     * Returns a move to the first dot, then one item per later dot, and a closing Z after the
     * last. Each later item is a curve, or a line when there are fewer than 3 dots. Example: 3
     * dots give M, CC, CC, Z; 2 dots give M, L, Z; 1 dot gives only M. Passing a null path keeps
     * makeCurvePath from emitting a second move.
     */
    @Override
    public List<PathItem> getCropPathItem(Matrix matrix) {
        List<PathItem> pathItems = new ArrayList<PathItem>();
        int listSize = pointContainer.size();
        for (int i = 0, size = listSize; i < size; i++) {
            PointF pointF = getComputedPoint(pointContainer.get(i), matrix);
            if (pathItems.isEmpty()) {
                List<PointItem> pointItems = new ArrayList<>();
                pointItems.add(new PointItem(pointF.xPos, pointF.yPos));
                PathItem pathItem = new PathItem(PathItem.PathType.M, pointItems);
                pathItems.add(pathItem);
            } else {
                PathItem pathItem = makeCurvePath(null,
                        listSize, i, pointF, matrix);
                pathItems.add(pathItem);
                if (i == size - 1) {
                    List<PointItem> pointItems = new ArrayList<>();
                    pointItems.add(new PointItem(pointF.xPos, pointF.yPos));
                    PathItem l_pathItem = new PathItem(PathItem.PathType.Z, pointItems);
                    pathItems.add(l_pathItem);
                }
            }
        }
        return pathItems;
    }

    @Override
    protected void makeDrawingPath() {
        // Index 0 lands on the freshly reset path and becomes the move; every later index adds a
        // line or a curve.
        drawingPath.reset();

        int listSize = pointContainer.size();
        for (int i = 0, size = listSize; i < size; i++) {
            com.tellario.android.ui.widget.crop.model.PointF pf = getComputedPoint(pointContainer.get(i));

            PathItem pathItem = makeCurvePath(drawingPath, listSize, i, pf);
            PathItem.PathType pathType = pathItem.pathType;
            pathType.buildPath(drawingPath, pathItem.pointList);

            // 保險用，起點也補上一條線
            if (pathType == PathItem.PathType.M) {
                PathItem.PathType.L.buildPath(drawingPath, pathItem.pointList);
            }
        }
    }


    @Override
    public void onRestoreInstanceState(Bundle bundle) {
        onRestoreInstanceState(bundle, PRAM_CURVE_POINT_INFO_SAVE_LIST, PRAM_CURVE_MID_POINT_INFO_SAVE_LIST);
        // A bundle without the key sets divideVal to MIN_DVIDE_VALUE, which gives straight
        // segments.
        divideVal = bundle.getFloat(PRAM_CURVE_DEVIDE_VALUE, MIN_DVIDE_VALUE);
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        onSaveInstanceState(bundle, PRAM_CURVE_POINT_INFO_SAVE_LIST, PRAM_CURVE_MID_POINT_INFO_SAVE_LIST);
        bundle.putFloat(PRAM_CURVE_DEVIDE_VALUE, divideVal);
    }

    public void setDivideValue(float divideVal){
        // Takes effect at the next path rebuild; nothing here redraws.
        this.divideVal = divideVal;
    }

    public void setOnCurveEditorOpenListener(OnCurveEditorOpenListener curveEidtorOpenListener) {
        this.curveEidtorOpenListener = curveEidtorOpenListener;
    }

    public interface OnCurveEditorOpenListener {
        void open();
    }
}
