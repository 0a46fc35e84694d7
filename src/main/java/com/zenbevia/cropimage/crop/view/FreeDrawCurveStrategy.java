/*
 * Builds a smoothed outline through the dots in the inherited pointContainer, using cubic curve
 * items of type CC instead of straight links. For each dot, makeCurvePath picks a move, a line or
 * a curve. computeCurve measures the direction of the incoming segment and of its neighbours, and
 * computeCurvePath turns those directions into two control points: divideVal sets their distance
 * and half the turn at each joint sets their rotation. The same per-dot items feed three
 * consumers: the full drawing path, the partial path redrawn around a pressed dot, and the
 * PathItem list returned for cropping. The scratch fields matrix and pointList are cleared and
 * refilled by each call to the curve builders.
 */
package com.zenbevia.cropimage.crop.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.os.Bundle;

import com.zenbevia.cropimage.crop.model.FreeDrawPointInfo;
import com.tellario.android.ui.widget.crop.model.PathItem;
import com.tellario.android.ui.widget.crop.model.PathItem.PathType;
import com.tellario.android.ui.widget.crop.model.PointF;
import com.tellario.android.ui.widget.crop.model.PointItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 曲线拖动
 */
public class FreeDrawCurveStrategy extends FreeDrawDotStrategy {

	/**
	 * Bundle keys for the saved dots, middle dots and divide value. They are passed to the
	 * inherited save and restore helpers, so this strategy's state is stored under its own names.
	 */
	private static final String PRAM_CURVE_DEVIDE_VALUE = "paramCurveDevideValue";
	private static final String PRAM_CURVE_POINT_INFO_SAVE_LIST = "paramCurvePointInfoSaveList";
	private static final String PRAM_CURVE_MID_POINT_INFO_SAVE_LIST = "paramCurveMidPointInfoSaveList";

	/**
	 * Bounds of the divide value range; setDivideValue stores its argument as given and does not
	 * clamp it to these.
	 */
	public static final float MIN_DVIDE_VALUE = 0f;
	public static final float MAX_DIVDE_VALUE = 2f;

	/**
	 * Callback run from connectMainDot each time the superclass reports that a main dot was
	 * connected.
	 */
	public static interface OnCurveEditorOpenListener {
		void open();
	}

	/**
	 * Base divisor for control-arm length. At the default 0, getDivideValue yields 0 for any
	 * nonzero joint angle, so computeCurvePath leaves the control points on the segment ends and
	 * segments stay straight.
	 */
	private float divideVal = MIN_DVIDE_VALUE;
	private OnCurveEditorOpenListener curveEidtorOpenListener;
	
	/**
	 * Scratch matrix, used both as the identity passed by the four-argument makeCurvePath and for
	 * the control-point rotations in computeCurvePath.
	 */
	private Matrix matrix = new Matrix();
    
	/**
	 * Scratch list that makeCurvePath and computeCurvePath clear and refill for every item they
	 * build.
	 */
	private List<PointItem> pointList = new ArrayList<PointItem>();
	

	public FreeDrawCurveStrategy(Context context) {
		super(context);
		// Clears the inherited useMiddleDot flag; the curves here are built only from
		// pointContainer entries.
		useMiddleDot = false;
	}
	
	public void setDivideValue(float divideVal) {
		this.divideVal = divideVal;
	}
	
	/**
	 * Only one listener is held; a later call replaces it, and passing null turns the callback
	 * off.
	 */
	public void setOnCurveEditorOpenListener(
			OnCurveEditorOpenListener curveEidtorOpenListener) {
		this.curveEidtorOpenListener = curveEidtorOpenListener;
	};
	
	
	
	@Override
	protected boolean connectMainDot(float touchX, float touchY) {
		// The result from the superclass is returned unchanged; the listener is only notified when
		// it is true.
		boolean isConnected = super.connectMainDot(touchX, touchY);
		if (isConnected && curveEidtorOpenListener != null) {
			curveEidtorOpenListener.open();
		}
		return isConnected;
	}


	/**
	 * Returns M for the first dot, one item per later dot, and a final Z at the last dot's
	 * position. Example: four dots give M, three curve items and Z, five in all. With fewer than
	 * three dots the middle items are L, and an empty container gives an empty list. Points are
	 * computed with the given matrix.
	 */
	@Override
	public List<PathItem>  getCropPathItem(Matrix matrix) {
		List<PathItem> itemList = new ArrayList<PathItem>();
		int pointSize = pointContainer.size();
		for (int index = 0; index < pointSize; index++) {
			FreeDrawPointInfo pointItem = pointContainer.get(index);

            PointF currentPoint = getComputedPoint(pointItem, matrix);
            
            if (itemList.isEmpty()) {
            	List<PointItem> pointList;
            	PathItem pathItem;
            	pointList = new ArrayList<PointItem>();
                pointList.add(new PointItem(currentPoint.xPos, currentPoint.yPos));
                pathItem = new PathItem(PathType.M, pointList);
                itemList.add(pathItem);
            } else {
                // A null path never triggers the M branch in makeCurvePath, so each later dot
                // yields an L or a CC item.
                itemList.add(makeCurvePath(null, pointSize, index, currentPoint, matrix));
                if (index == pointSize - 1) {
                	List<PointItem> pointList;
                	PathItem pathItem;
                	pointList = new ArrayList<PointItem>();
                    pointList.add(new PointItem(currentPoint.xPos, currentPoint.yPos));
                    pathItem = new PathItem(PathType.Z, pointList);
                    itemList.add(pathItem);
                }
                        
            }
		}
		return itemList;
	}
	
    /**
     * The path starts at dot index-2 and runs through the curves for index-1 up to index+2. These
     * are the segments whose shape depends on the pressed dot, since segment i reads dots i-2
     * through i+1.
     */
    @Override
    protected void drawPressedPath(Canvas canvas) {
        if (hitInfo.type == HitType.MAIN_DOT && hitInfo.index != NO_HIT) {
            // Because the path is reset here, the first segment that makePrevPressedPath adds sees
            // an empty path and becomes the M start point.
            pressedDrawingPath.reset();
            makePrevPressedPath();
            PathItem pathItem = makeCurvePath(pressedDrawingPath,
                    pointContainer.size(),
                    hitInfo.index,
                    getComputedPoint(pointContainer.get(hitInfo.index)));
            // When the pressed dot is 0 on a closed outline, makeCurvePath swaps in the last
            // index, so this draws the closing curve.
            pathItem.pathType.buildPath(pressedDrawingPath, pathItem.pointList);
            
            
            makeNextPressedPath();

            canvas.drawPath(pressedDrawingPath, relatedLinePaint);
        }
    }
	
    
	/**
	 * The first dot meets an empty path and becomes M. Each later dot appends its line or curve,
	 * so the whole outline is rebuilt on every call.
	 */
	@Override
	protected void makeDrawingPath() {    

        drawingPath.reset();

        int pointSize = pointContainer.size();
        
        PathItem pathItem;
        for (int i = 0; i < pointSize; i++) {
        	pathItem = makeCurvePath( drawingPath, pointSize, i,
                    getComputedPoint(pointContainer.get(i)));
        	pathItem.pathType.buildPath(drawingPath, pathItem.pointList);
        	// After the move, a line to the same point is also added.
        	if (pathItem.pathType == PathType.M) {
        		PathType.L.buildPath(drawingPath, pathItem.pointList);
        	}
        }
    
	}


	@Override
	public void onRestoreInstanceState(Bundle bundle) {
        onRestoreInstanceState(bundle, PRAM_CURVE_POINT_INFO_SAVE_LIST, PRAM_CURVE_MID_POINT_INFO_SAVE_LIST);
		// A missing key restores 0, the same as MIN_DVIDE_VALUE.
		divideVal = bundle.getFloat(PRAM_CURVE_DEVIDE_VALUE, 0f);
	}
	
	@Override
	public void onSaveInstanceState(Bundle bundle) {
	    onSaveInstanceState(bundle, PRAM_CURVE_POINT_INFO_SAVE_LIST, PRAM_CURVE_MID_POINT_INFO_SAVE_LIST);
		bundle.putFloat(PRAM_CURVE_DEVIDE_VALUE, divideVal);
	}
	
	
	
	

	/**
	 * Adds the segments for index+1 and index+2.
	 */
	private void makeNextPressedPath() {
        int pointSize = pointContainer.size();
        if (hitInfo.index + 1 < pointSize) {
            PathItem pathItem = makeCurvePath(pressedDrawingPath,
                    pointSize,
                    hitInfo.index + 1,
                    getComputedPoint(pointContainer.get(hitInfo.index + 1)));
            pathItem.pathType.buildPath(pressedDrawingPath, pathItem.pointList);
        }   
        if (hitInfo.index + 2 < pointSize) {
            PathItem pathItem = makeCurvePath(pressedDrawingPath,
                    pointSize,
                    hitInfo.index + 2,
                    getComputedPoint(pointContainer.get(hitInfo.index + 2)));
            pathItem.pathType.buildPath(pressedDrawingPath, pathItem.pointList);
        } else {
            // On a closed outline, index 0 and the last index stand for one dot. So when index+2
            // equals pointSize it wraps to segment 1. Example: with six dots and index 4, segment
            // 5 is added, then segment 1.
            if (isFirstAndLastDotConnected) {
                if (hitInfo.index == (pointSize - 2)) {
                    PathItem pathItem = makeCurvePath(pressedDrawingPath,
                            pointSize,
                            1,
                            getComputedPoint(pointContainer.get(1)));
                    pathItem.pathType.buildPath(pressedDrawingPath, pathItem.pointList);
                }
            }
        }
    }

	/**
	 * Adds the segments for index-2 and index-1. The first one added lands on the freshly reset
	 * path and becomes the start point.
	 */
	private void makePrevPressedPath() {
        int pointSize = pointContainer.size();
        if (hitInfo.index - 2 >= 0) {
            PathItem pathItem = makeCurvePath(pressedDrawingPath,
                    pointSize,
                    hitInfo.index - 2,
                    getComputedPoint(pointContainer.get(hitInfo.index - 2)));
            pathItem.pathType.buildPath(pressedDrawingPath, pathItem.pointList);
        } else {
            // Wrapping on a closed outline follows the rule that index 0 equals the last index.
            // Example: with six dots and index 0, index-2 maps to 3; with index 1, it maps to 4.
            if (isFirstAndLastDotConnected) {
                if (hitInfo.index == 0) {
                    PathItem pathItem = makeCurvePath(pressedDrawingPath, pointSize,
                            pointSize - 3,
                            getComputedPoint(pointContainer.get(pointSize - 3)));
                    pathItem.pathType.buildPath(pressedDrawingPath, pathItem.pointList);
                } else if (hitInfo.index == 1) {
                    PathItem pathItem = makeCurvePath(pressedDrawingPath, pointSize,
                            pointSize - 2,
                            getComputedPoint(pointContainer.get(pointSize - 2)));
                    pathItem.pathType.buildPath(pressedDrawingPath, pathItem.pointList);
                }
            }
        }
        
        if (hitInfo.index - 1 >= 0) {
            PathItem pathItem = makeCurvePath(pressedDrawingPath,
                    pointSize,
                    hitInfo.index - 1,
                    getComputedPoint(pointContainer.get(hitInfo.index - 1)));
            pathItem.pathType.buildPath(pressedDrawingPath, pathItem.pointList);
        } else {
            // For index 0, index-1 wraps to pointSize-2, the dot before the last one.
            if (isFirstAndLastDotConnected) {
                if (hitInfo.index == 0) {
                    PathItem pathItem = makeCurvePath(pressedDrawingPath, pointSize,
                            pointSize - 2,
                            getComputedPoint(pointContainer.get(pointSize - 2)));
                    pathItem.pathType.buildPath(pressedDrawingPath, pathItem.pointList);
                }
            }
        }
    }


    /**
     * Computes the direction of prev to center, of the segment before it (sprev to prev), and of
     * the segment after it (center to next). On a closed outline, neighbours wrap through index 1
     * and pointSize-2, skipping the shared first/last dot. Each hasPrev or hasNext flag records
     * whether its angle is real, since 0 is also a valid angle.
     */
    private PathItem computeCurve(int pointSize, int index, PointF centerPoint,
            Matrix matrix) {
        FreeDrawPointInfo prevPointItem = pointContainer.get(index - 1);
        PointF prevPoint = getComputedPoint(prevPointItem, matrix);
        
        float prevAngle = 0f;
        float angle = 0f;
        
        angle = getAngle(centerPoint, prevPoint);

        boolean hasPrev = false;
        if (index >= 2) {
            FreeDrawPointInfo sprevPointItem = pointContainer.get(index - 2);
            PointF sprevPoint = getComputedPoint(sprevPointItem, matrix);
            
            prevAngle = getAngle(prevPoint, sprevPoint);
            hasPrev = true;
        } else if (index == 1 && isFirstAndLastDotConnected) {
            FreeDrawPointInfo sprevPointItem = pointContainer.get(pointSize - 2);
            PointF sprevPoint = getComputedPoint(sprevPointItem, matrix);
            prevAngle = getAngle(prevPoint, sprevPoint);
            hasPrev = true;
        } 
              
        float nextAngle = 0f;
        boolean hasNext = false; 
        if (index < pointSize - 1) {
            FreeDrawPointInfo nextPointItem = pointContainer.get(index + 1);
            PointF nextPoint = getComputedPoint(nextPointItem, matrix);
            
            nextAngle = getAngle(nextPoint, centerPoint);
            hasNext = true;
        } else if (index == pointSize - 1) {
            if (isFirstAndLastDotConnected) {
                FreeDrawPointInfo nextPointItem = pointContainer.get(1);
                PointF nextPoint = getComputedPoint(nextPointItem, matrix);
                nextAngle = getAngle(nextPoint, centerPoint);
                hasNext = true;
            } 
        }
        
        return computeCurvePath(centerPoint,
                prevPoint, angle, prevAngle, nextAngle, hasPrev, hasNext);
    }

    /**
     * Builds a CC item with points center, first control and second control. Without a previous
     * segment the first control point is not rotated, and without a next one the second is not.
     */
    private PathItem computeCurvePath(PointF centerPoint,
            PointF prevPoint,
            float angle, float prevAngle,
            float nextAngle,
            boolean preDevidSet, boolean nextDevidSet) {
        PathItem pathItem = null;
        float devideSize = 0f;
        float prevWon = 0f;
        float prevLinePathDevidSize = getDivideValue(angle, prevAngle);
        
        float caclPrevAngle = 0f;
        float caclAngle = 0f;
        // Per the existing comment, getComputedPrevAngle returns its first argument unchanged, so
        // caclPrevAngle is simply angle.
        caclPrevAngle = getComputedPrevAngle(angle, angle);
        caclAngle = getComputedRelationAngle(angle, prevAngle);
        
        // This reduces to half the turn from angle to the wrapped prevAngle. Example: angle -170
        // and prevAngle 170 wrap to -190, which gives -10.
        prevWon = (caclPrevAngle + caclAngle) / 2f;
        prevWon = prevWon - angle;
        
        float nextLinePathDevidSize = getDivideValue(nextAngle, angle);
        
        caclPrevAngle = getComputedPrevAngle(angle, nextAngle);
        caclAngle = getComputedRelationAngle(angle, nextAngle);
        
        float nextWon = (caclPrevAngle + caclAngle) / 2f;
        nextWon = nextWon - angle;

        // Divisor choice: with both neighbours the larger of the two values is used, with only a
        // next neighbour its value, otherwise the previous value.
        float maxDevideSize = Math.max(prevLinePathDevidSize, nextLinePathDevidSize);
        devideSize = prevLinePathDevidSize;

        boolean preDevidSetFinal = false, nextDevidSetFinal = false;
        if (preDevidSet)  {
            nextLinePathDevidSize = maxDevideSize;
            preDevidSetFinal = true;
        }
        
        if (nextDevidSet) {
            devideSize = nextLinePathDevidSize;
            nextDevidSetFinal = true;
        }
        
        if (!preDevidSetFinal) {
            prevWon = 0f;
        } 
        if (!nextDevidSetFinal) {
            nextWon = 0f;
        }
        
        float pointRelX = centerPoint.xPos - prevPoint.xPos;
        float pointRelY = centerPoint.yPos - prevPoint.yPos;
        float[] dst1 = new float[] {
                prevPoint.xPos, prevPoint.yPos
        };
        
        float[] dst2 = new float[] {
                centerPoint.xPos, centerPoint.yPos
        };
        
        // A divisor of 0 leaves both control points on the segment ends. An angle of exactly 0 in
        // the divide helpers gives an infinite divisor, which collapses the arms to zero length
        // the same way.
        if (devideSize != 0f) {
            matrix.reset();
            matrix.postRotate(prevWon, prevPoint.xPos, prevPoint.yPos);
            // The first arm starts at prev and runs 1/devideSize of the way along the segment.
            // Example: segment from (0,0) to (100,0) with divisor 2 puts it at (50,0) before
            // rotation.
            dst1[0] = prevPoint.xPos + pointRelX / devideSize;
            dst1[1] = prevPoint.yPos + pointRelY / devideSize;
            matrix.mapPoints(dst1);

            matrix.reset();
            matrix.postRotate(nextWon, centerPoint.xPos, centerPoint.yPos);
            // The second arm runs back from center by the same length, then is rotated by half the
            // turn toward the next segment.
            dst2[0] = centerPoint.xPos - pointRelX / devideSize;
            dst2[1] = centerPoint.yPos - pointRelY / devideSize;
            matrix.mapPoints(dst2);
        }
        
        pointList.clear();
        pointList.add(new PointItem(centerPoint.xPos, centerPoint.yPos));
        pointList.add(new PointItem(dst1[0], dst1[1]));
        pointList.add(new PointItem(dst2[0], dst2[1]));
        pathItem = new PathItem(PathType.CC, pointList);
        
        return pathItem;
    }


    /**
     * Measures the angle between the current direction and the reversed previous one, which is the
     * opening of the joint. Below 90 degrees the divisor grows as the joint sharpens. Example:
     * previous 10, current -160, divideVal 2 gives opening 10 and result 18.
     */
    private float getAcrossDivideValue(float curentAngle, float prevAngle) {
        float result;
        float devideV = divideVal;
        float angle = Math.abs(curentAngle - (prevAngle - 180f));
        if (angle < 90f) {
            result = this.divideVal * 90f / angle;
        } else {
            result = devideV;
        }
        return result;
    }

    /**
     * Returns the direction from point2 to point1 in degrees, in the range -180 to 180. With
     * screen y growing downward, non-negative angles point into the lower half.
     */
    private float getAngle(PointF point1, PointF point2) {
        return (float) Math.toDegrees(Math.atan2(point1.yPos - point2.yPos, point1.xPos - point2.xPos));
    }

    /**
     * Same opening measure as getAcrossDivideValue, for two angles that are both non-negative. The
     * sign of 180 is chosen from their order so that the reversed reference is compared to the
     * other angle.
     */
    private float getBottomQuadrantDivideValue(float interruptLocalrotate, float refRotate) {
        float result;
        float realVale = divideVal;
        if (interruptLocalrotate > refRotate) {
            float angle = Math.abs(interruptLocalrotate - 180f - refRotate);
            if (angle < 90f) {
                result = this.divideVal * 90f / angle;
            } else {
                result = realVale;
            }
        } else {
            float angle = Math.abs(interruptLocalrotate - (refRotate - 180f));
            if (angle < 90f) {
                result = this.divideVal * 90f / angle;
            } else {
                result = realVale;
            }
        }
        return result;
    }

    // 两个条件不会同时成立，结果始终为 big
    private float getComputedPrevAngle(float big, float small) {
        if (big > 90f && small < -90f && big < -90f && small > 90f) {
            big -= 360f;
        }
        return big;
    }

    /**
     * Shifts small by 360 so it can be averaged with big. The first matching branch wins, so the
     * order of the three tests matters. Example: big -80, small 120 matches isAcrossQuadrant, the
     * offset is 200, and small becomes -240.
     */
    private float getComputedRelationAngle(float big, float small) {
        if (isLeftQuadrant(big, small)) {//正方向穿过一四象限
            small -= 360f;
        } else if (isAcrossQuadrant(big, small)) { //正反向穿过一四象限
            float relOff = small - big;
            if (relOff > 180f) {
                small -= 360f;
            } 
        } else if (isReversedAcrossQuadrant(big, small)) { //负反向穿过一四象限
            float relOff = big - small;
            if (relOff > 180f) {
                small += 360f;
            } 
        }
        return small;
    }

    /**
     * Picks a helper from the signs of the two angles. Together the four branches cover every sign
     * combination, including zeros.
     */
    private float getDivideValue(float interruptAngle, float refAngle) {
        float divideVal = this.divideVal;
        float result = divideVal;
        if (interruptAngle < 0f && refAngle > 0f) { //第四象限
            result = getAcrossDivideValue(interruptAngle,
                    refAngle);
        } else if (interruptAngle >= 0f && refAngle >= 0f) { //第三象限
            result = getBottomQuadrantDivideValue(interruptAngle,
                    refAngle);
        } else if (interruptAngle > 0f && refAngle < 0f) { //第二象限
            result = getReversedAcrossDivideValue(interruptAngle,
                    refAngle);
        } else if (interruptAngle <= 0f && refAngle <= 0f) { //第一象限
            result = getTopQuadrantDivideValue(interruptAngle,
                    refAngle);
        }
        return result;
    }
    
    /**
     * Opening measure for a positive current angle and a negative previous one, comparing against
     * the previous direction plus 180.
     */
    private float getReversedAcrossDivideValue(float curentAngle, float prevAngle) {
        float result = 0;
        float devideV = divideVal;
        float angle = Math.abs(curentAngle - (prevAngle + 180f));
        if (angle < 90f) {
            result = this.divideVal * 90f / angle;
        } else {
            result = devideV;
        }
        return result;
    }

    /**
     * Opening measure for two angles that are both zero or below, mirroring
     * getBottomQuadrantDivideValue.
     */
    private float getTopQuadrantDivideValue(float interruptLocalrotate, float refRotate) {
        float result;
        float realVale = divideVal;
        if (interruptLocalrotate > refRotate) {
            float angle = Math.abs(interruptLocalrotate - (refRotate + 180f));
            if (angle < 90f) {
                result = this.divideVal * 90f / angle;
              } else {
                  result = realVale;
            }
        } else {
            float angle = Math.abs(interruptLocalrotate + 180f - refRotate);
            if (angle < 90f) {
              result = this.divideVal * 90f / angle;
            } else {
                result = realVale;
            }
        }
        return result;
    }
    
    /**
     * True when one angle lies past -90 and the other past 90 in a combination that isLeftQuadrant
     * did not already take. getComputedRelationAngle uses it only after that earlier test fails.
     */
    private boolean isAcrossQuadrant(float big, float small) {
        boolean quadrant = (big < -90f && small <= 90f);
        quadrant = quadrant || (big >= -90f && small >= 90f);
        return quadrant;
    }

    private boolean isLeftQuadrant(float big, float small) {
        boolean quadrant = (big < -90f && small > 90f);
        quadrant = quadrant || (big > 90f && small < -90f);
        return quadrant;
    }

    private boolean isReversedAcrossQuadrant(float big, float small) {
        boolean quadrant = (big > 90f && small >= -90f);
        quadrant = quadrant || (big <= 90f && small < -90f);
        return quadrant;
    }

    /**
     * Resets the shared matrix to identity and passes it through, so points are computed without
     * extra mapping.
     */
    private PathItem makeCurvePath(Path path,  int pointSize, int index,
                PointF centerPoint) {
            matrix.reset();
            return makeCurvePath(path, pointSize, index, centerPoint, matrix);
        }
	
	private PathItem makeCurvePath(Path path,  int pointSize, int index,
            PointF centerPoint, Matrix matrix) {
        PathItem pathItem = null;
        // An empty target path means this item is the first point drawn, so it is emitted as a
        // move regardless of index.
        if (path != null && path.isEmpty()) {
            pointList.clear();
            pointList.add(new PointItem(centerPoint.xPos, centerPoint.yPos));
            pathItem = new PathItem(PathType.M, pointList);
        } else {
            // On a closed outline, dot 0 is treated as the last dot, so it gets the closing curve
            // rather than a line.
            if (index == 0 && isFirstAndLastDotConnected) {
                index = pointContainer.size() - 1;
            }
            
            // A curve needs a previous dot and at least three dots in all; otherwise a straight
            // line to the point is used.
            if (pointSize < 3 || index < 1) {
                pointList.clear();
                pointList.add(new PointItem(centerPoint.xPos, centerPoint.yPos));
                pathItem = new PathItem(PathType.L, pointList);
            } else {
                pathItem = computeCurve(pointSize, index, centerPoint, matrix);
            }
        }
        return pathItem;
    }
}
