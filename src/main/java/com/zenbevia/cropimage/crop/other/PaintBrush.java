/*
 * Turns touch events on a view into brush strokes. Each point is shifted by the status bar height
 * and mapped through the matrix, then added both to a Path and to a point list. processDraw draws
 * the live stroke; rolling effect types instead stamp bitmaps straight onto the canvas. On
 * touch-up the stroke can be rebuilt from the point list and merged into an overlap path when the
 * previous command has matching properties, then sent to the listener as a PaintAddCommand.
 * setCanvas must be called first, because stroke building and committing return early without a
 * canvas.
 */
package com.zenbevia.cropimage.crop.other;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.zenbevia.cropimage.crop.brush.BHSTProperties;
import com.zenbevia.cropimage.crop.brush.BrushCommand;
import com.zenbevia.cropimage.crop.brush.BrushEffectInfo;
import com.zenbevia.cropimage.crop.brush.BrushEffectType;
import com.zenbevia.cropimage.crop.brush.BrushHelper;
import com.zenbevia.cropimage.crop.brush.HandyFilter;
import com.zenbevia.cropimage.crop.brush.NullHandyFilterImpl;
import com.zenbevia.cropimage.crop.brush.PaintAddCommand;
import com.zenbevia.cropimage.crop.brush.RollingBrush;
import com.zenbevia.cropimage.crop.helper.BitmapEx;
import com.zenbevia.cropimage.crop.helper.BitmapFactoryEx;
import com.zenbevia.cropimage.crop.helper.GraphicUtils;
import com.zenbevia.cropimage.crop.helper.TouchHelper;
import com.tellario.android.ui.widget.crop.model.PointF;

import java.security.SecureRandom;
import java.util.ArrayList;

public class PaintBrush { 
	/**
	 * Receives each committed stroke. At most one listener is held, and commands are dropped while
	 * it is null.
	 */
	public interface BrushCommandListener{
		public void pushCommand(BrushCommand command);
	}
	/**
	 * Pixel threshold, converted from 1.5 dip. It is the smallest per-axis move that adds a curve
	 * segment, and the distance a touch must travel before it counts as a drag.
	 */
	private static final float TOLERANCE = GraphicUtils.dipsToPixels(1.5f);
	private static final int DEFAULT_THICKNESS = 18;
	/**
	 * Capacity of rollingBitmapId. setRollingInfo stores each pattern id at its own index, so an
	 * effect's pattern ids must fit in this many slots.
	 */
	private static final int MAX_ROLLING_BITMAP_NUM = 4;
	/**
	 * Diagonal offset that forceTouchDown uses on touch-up, so a tap still yields a path of
	 * non-zero length (from x,y to x+1,y+1).
	 */
	private static final int FORCE_MOVE_DISTANCE = 1;
	
	protected Path path;
	protected Paint paint; 	
	/**
	 * Mapped points of the current stroke, kept next to path. applyCorrection rebuilds a smoothed
	 * path from them, and the command stores them so the stroke can be restored.
	 */
	protected ArrayList<PointF> pathList;
	
	private Canvas canvas;	
	private Matrix matrix;
	private Paint decoPaint;
	private Paint subPaint;
	private Paint rollingPaint;
	private BrushCommandListener commandListener;
	/**
	 * Last command built by makeAndSendCommand. Its properties decide whether the next stroke is
	 * merged into overlapPath or starts it fresh.
	 */
	private PaintAddCommand prevCommand;
	
	private Path overlapPath;
	/**
	 * Points of every stroke merged into overlapPath. Strokes are separated by null entries, which
	 * applyCorrection treats as breaks that start with a moveTo.
	 */
	private ArrayList<PointF> overlapPathList;
	private float originalThickness = DEFAULT_THICKNESS;
	/**
	 * Raw view coordinates of the last handled touch point, before the status bar offset and
	 * matrix mapping.
	 */
	private float oldPointX = 0;
	private float oldPointY = 0;
	private boolean enabledFillEffect = false;
	private float statusBarHeight = 0.0f;
	private PointF firstTouchPoint = new PointF();
	/**
	 * originEffect's type drives every behavioural choice. currentEffect holds the effect
	 * properties actually applied, such as the BHST values.
	 */
	BrushEffectInfo originEffect = BrushEffectInfo.SIMPLE_WHITE;
	BrushEffectInfo currentEffect = BrushEffectInfo.SIMPLE_WHITE;
	/**
	 * Stays true until a move goes past TOLERANCE from the down point. While it is true, smaller
	 * moves are not drawn.
	 */
	public boolean checkActionMove = true;
	
	/**
	 * When true, the stroke is cleared at touch start and after commit, and rebuilt through
	 * applyCorrection before it is committed.
	 */
	private boolean resetPath = true;
	private boolean ignoreForceTouchDown = false;
	
	private HandyFilter handyFilter = NullHandyFilterImpl.INSTANCE;

	PointF prevPoint = new PointF();

	/* rolling stamp state */
	private float oldRollingPosX = 0;
	private float oldRollingPosY = 0;
	private int[] rollingBitmapId = new int[MAX_ROLLING_BITMAP_NUM];
	/**
	 * Number of non-zero pattern ids. Stamps pick an index below this, by random choice or in
	 * order.
	 */
	private int maxRollingBitmapNum = MAX_ROLLING_BITMAP_NUM;
	/**
	 * Scale applied to each stamp. It also sets stamp spacing: a stamp needs rollingBitmapSize
	 * times this ratio of travel.
	 */
	private float rollingBitmapRatio = 0.8f;
	/**
	 * Larger side of the first pattern bitmap, or 0 when the type does not roll.
	 */
	private int rollingBitmapSize = 0;
	private boolean isRandomRotate = false;
	private boolean isRandomOrder = false;
	/**
	 * Index of the next stamp in sequential order. It wraps at maxRollingBitmapNum and is reset on
	 * touch-up and whenever an effect is applied.
	 */
	private int rollingCount = 0;
	
	
	private ArrayList<RollingBrush> rollingPathList;

	public PaintBrush() {
		path = new Path();
		pathList = new ArrayList<PointF>();
		overlapPath = new Path();
		overlapPathList = new ArrayList<PointF>();
		rollingPathList = new ArrayList<RollingBrush>();
		paint = new Paint();
		paint.setStrokeWidth(DEFAULT_THICKNESS);
		paint.setColor(Color.WHITE);

		setPaintDefaultProperties(paint);
		decoPaint = new Paint();
		setPaintDefaultProperties(decoPaint);
		subPaint = new Paint();
		setPaintDefaultProperties(subPaint);
	}
	/**
	 * Rolling state is prepared first, then the type configures all three paints from
	 * currentEffect, and then it scales them to originalThickness.
	 */
	private void applyBrushEffect(Context context) {
		rollingCount = 0;
		BrushEffectType type = originEffect.type;
		if (type.isRollingEffectType()) {
			setRollingInfo(context, currentEffect);
		} else {
			resetRollingBitmap();
		}
		type.applyBrushEffect(paint, decoPaint, subPaint, context, currentEffect, handyFilter, originalThickness);
		type.applyBrushThickness(paint, decoPaint, subPaint, originalThickness);
	}
	/**
	 * The status bar height is added before mapping. For example, a touch at y=100 with a height
	 * of 24 is mapped as y=124.
	 */
	private PointF buildPoint(float x, float y) {
		y += statusBarHeight;
		float newX = BrushHelper.getNewX(x, matrix);
		float newY = BrushHelper.getNewY(y, matrix);
		return new PointF(newX, newY);
	}
	/**
	 * Only non-rolling types are handled here. The accumulated overlap is kept when the previous
	 * command matches in type, width, fill flag and effect; otherwise the overlap and rolling
	 * records are cleared, so this stroke starts a new command.
	 */
	private void clearOverlapPathForCommand(float strokeWidth) {
		BrushEffectType type = originEffect.type;
		if (!type.isRollingEffectType()) {
	    	if (prevCommand != null && prevCommand.equalsProperties(type, strokeWidth, enabledFillEffect, currentEffect)) {
	    	} else {
	    		clearOverlapAndRollingPath();
	    	}
		}
	}
	/**
	 * When isMoving is true, a stamp is drawn only after enough travel from the last stamp. With
	 * size 152 and ratio 0.8, that is 121.6 px. Forced stamps, where isMoving is false, skip this
	 * check.
	 */
	private void drawRollingStamp(Context context, float curPointX, float curPointY, boolean isMoving) {
		if (canvas == null) {
			return ;  
		}
		if (rollingPaint == null) {
			rollingPaint = new Paint();
			rollingPaint.setAntiAlias(true);
			rollingPaint.setFilterBitmap(true);
		}
		float length = BrushHelper.getDistance(oldRollingPosX, oldRollingPosY, curPointX, curPointY);
		if (isMoving && length < (rollingBitmapSize * rollingBitmapRatio)) {
			return;
		}
		int bitmapNum = 0;
		if (isRandomOrder) {
			SecureRandom random = new SecureRandom();
			bitmapNum = random.nextInt(maxRollingBitmapNum);
		} else {
			bitmapNum = rollingCount;
		}
		int rollingBitmapResId = rollingBitmapId[bitmapNum];
		Bitmap bitmap = getRollingBitmap(context, rollingBitmapResId); 
		if (bitmap != null) {
			// The counter advances only after a bitmap has decoded, so a failed decode retries the
			// same index on the next stamp.
			if (++rollingCount >= maxRollingBitmapNum) {
				rollingCount = 0;
			}
			// left and top centre the unscaled bitmap on the point. The scale about that same
			// point then shrinks it around its centre. The record stores these unscaled values
			// with the rotation and ratio so the stamp can be replayed.
			float left = curPointX - (bitmap.getWidth() / 2);
			float top = curPointY - (bitmap.getHeight() / 2);
			canvas.save();
			float rotation = 0f;
			if (isRandomRotate) {
				SecureRandom nRandom = new SecureRandom();
				rotation = nRandom.nextInt(360);
				canvas.rotate(rotation, curPointX, curPointY);
			}
			canvas.scale(rollingBitmapRatio, rollingBitmapRatio, curPointX, curPointY);
			canvas.drawBitmap(bitmap, left, top, rollingPaint);
			canvas.restore();
			rollingPathList.add(new RollingBrush(rollingBitmapResId, left, top, rotation, rollingBitmapRatio));
			oldRollingPosX = curPointX;
			oldRollingPosY = curPointY;
		}
	}
	/**
	 * Does nothing once the stroke has points. Otherwise it seeds the path from the ACTION_DOWN
	 * point with a moveTo and a lineTo offset by distance (0 from touchMove, 1 from touchUp).
	 * Rolling types also draw a first stamp here, and the invalidated area is widened for rolling
	 * and BEAM strokes.
	 */
	private void forceTouchDown(View v, int distance) {
		if (!path.isEmpty()) {
			return;
		}
		float touchPointX = firstTouchPoint.xPos;
		float touchPointY = firstTouchPoint.yPos + statusBarHeight;
		float newX = BrushHelper.getNewX(touchPointX, matrix);
		float newY = BrushHelper.getNewY(touchPointY, matrix);
		path.moveTo(newX, newY);
		path.lineTo(newX + distance, newY + distance);			

		pathList.add(new PointF(newX, newY)); 
		pathList.add(new PointF(newX + distance, newY + distance)); 

		BrushEffectType type = originEffect.type;
		float thickness = paint.getStrokeWidth();
		if (type.isRollingEffectType()) {
			oldRollingPosX = firstTouchPoint.xPos;
			oldRollingPosY = firstTouchPoint.yPos;
			drawRollingStamp(v.getContext(), newX, newY, false);
			thickness = rollingBitmapSize * rollingBitmapRatio;
		} else if (type == BrushEffectType.BEAM) {
			thickness *= 1.5f;
		}
		
		Rect changes = BrushHelper.getInvalidateRect(v, thickness, firstTouchPoint.xPos, firstTouchPoint.yPos,
				firstTouchPoint.xPos + distance, firstTouchPoint.yPos + distance, matrix);
		v.invalidate(changes);
	}
	/**
	 * Decodes the resource on every call. If the effect's BHST properties changed, the bitmap is
	 * converted to 32-bit and passed through handyFilter. The method returns null when decoding or
	 * conversion fails, and the caller then skips the stamp.
	 */
	private Bitmap getRollingBitmap(Context context, int rollingBitmapResId) {
		Bitmap bitmap = BitmapFactoryEx.decodeResource(context.getResources(), rollingBitmapResId);
		if (bitmap == null) {
			return null;
		}
		BHSTProperties bhstProperties = currentEffect.bhstProperties;
		if (bhstProperties != null && bhstProperties.isPropertiesChanged()) {
			BHSTProperties bhst = bhstProperties.getEffectiveProperties();                  
			Bitmap newBitmap = BitmapEx.to32bitBitmap(bitmap, true);
			if (newBitmap == null) {
				return null;
			}
			int brightness = bhst.getBrightness();
			int hue = bhst.getHue();
			int saturation = bhst.getSaturation();
			int transparency = bhst.getTransparency();
			bitmap = handyFilter.adjustBHST(newBitmap, brightness, hue, saturation, transparency);
		}
		return bitmap;
	}
	/**
	 * A per-axis test, not a distance test. With a tolerance of 1.5, dx=2 and dy=0 gives true,
	 * while dx=1 and dy=1 gives false.
	 */
	private boolean isOverTolerance(PointF prevPoint, PointF point) {
		float x = Math.abs(prevPoint.xPos - point.xPos);
		float y = Math.abs(prevPoint.yPos - point.yPos);
		return (x >= TOLERANCE || y >= TOLERANCE);
	}
	/**
	 * With fill enabled, the stroke is first closed with a line back to the first touch point. The
	 * brush size recorded for rolling types is the scaled stamp size rather than the stroke width,
	 * and that size also decides whether the overlap is kept.
	 */
	private void makeAndSendCommand(Context context) {
		if (canvas == null) {
			return;
		}
        if (enabledFillEffect) {
        	float newX = BrushHelper.getNewX(firstTouchPoint.xPos, matrix);
        	float newY = BrushHelper.getNewY(firstTouchPoint.yPos + statusBarHeight, matrix);

        	path.lineTo(newX, newY);   				
        	pathList.add(new PointF(newX, newY));
        }
        
        if (resetPath) {
        	path.set(applyCorrection(pathList));
        }
        
        float  brushSize = paint.getStrokeWidth();
        BrushEffectType rollingType = originEffect.type;
        if (rollingType.isRollingEffectType()) {
        	brushSize = rollingBitmapSize * rollingBitmapRatio;
        }
        
        clearOverlapPathForCommand(brushSize);

        overlapPath.addPath(path);
        // A null separator is added only between strokes, so overlapPathList never starts with
        // null.
        if (!overlapPathList.isEmpty()) {
        	overlapPathList.add(null);
        }
        overlapPathList.addAll(pathList);

        // subPaint goes into the command only when it carries a mask filter.
        PaintAddCommand command = new PaintAddCommand.Builder(rollingType, paint, overlapPath, brushSize)
				.decoPaint(decoPaint)
				.subPaint(subPaint.getMaskFilter() != null ? subPaint : null)
				.setFillEffect(enabledFillEffect)
				.setRollingStampPath(rollingPathList)
				.setRestoreInfo(overlapPathList, currentEffect)
				.handyFilter(handyFilter)
				.build();
		if (commandListener != null) {
        	commandListener.pushCommand(command);
		} 
		// The command is remembered even when there is no listener, so the next stroke can still
		// merge with it.
		prevCommand = command;
	}
	/**
	 * The first point starts the path with a zero-length line. The final point is joined with a
	 * straight line. Any other point adds a curve only when it is past TOLERANCE from the last
	 * kept point; closer points change nothing in the path.
	 */
	private void onPaintTouchPoint(View v, float prevX, float prevY, float curX, float curY, boolean isLastPoint) {
		if (canvas == null) {
			return;
		}
		PointF currentPoint = buildPoint(curX, curY);
		BrushEffectType type = originEffect.type;
		if (type.isRollingEffectType()) {
			drawRollingStamp(v.getContext(), currentPoint.xPos, currentPoint.yPos, true);
		}
		
		if (path.isEmpty()) {
			path.moveTo(currentPoint.xPos, currentPoint.yPos);
			path.lineTo(currentPoint.xPos, currentPoint.yPos);
			prevPoint.set(currentPoint);
		} else if (isLastPoint) {
			/* last point on TouchUp: straight line (LineTo) */
			path.lineTo(currentPoint.xPos, currentPoint.yPos);
		} else if (isOverTolerance(prevPoint, currentPoint)) {
			float x1 = prevPoint.xPos;
			float y1 = prevPoint.yPos;
			
			// The control point is the previous kept point and the curve ends at the midpoint. For
			// example, prev (10,10) and current (20,14) give control (10,10) and end (15,12).
			float endPointX = (currentPoint.xPos + prevPoint.xPos) / 2;
			float endPointY = (currentPoint.yPos + prevPoint.yPos) / 2;

			/* smoothed curve (QuadTo) */
			path.quadTo(x1, y1, endPointX, endPointY);				
			prevPoint.set(currentPoint);
		}
		// Every point is recorded, including those that added no curve, so applyCorrection can
		// rebuild the stroke from the full sample list.
		pathList.add(currentPoint);
		v.invalidate();
	}
	/**
	 * Clears shaders, path effects and mask filters before reset. Afterwards it restores
	 * originalThickness and the round-stroke defaults, and it also drops any stroke in progress.
	 */
	private void resetPaint() {
		paint.setShader(null);
		decoPaint.setShader(null);

		paint.setPathEffect(null);
		decoPaint.setPathEffect(null);
		decoPaint.setMaskFilter(null);
		subPaint.setMaskFilter(null);
		
		paint.reset();
		decoPaint.reset();
		subPaint.reset();
		path.reset();
		pathList.clear();
		
		paint.setStrokeWidth(originalThickness);
		setPaintDefaultProperties(paint);
		setPaintDefaultProperties(decoPaint);
		setPaintDefaultProperties(subPaint);
	}
	private void resetRollingBitmap() {
		int len = rollingBitmapId.length;
		for (int i = 0; i < len; i++) {
			rollingBitmapId[i] = 0;
		}
		rollingBitmapSize = 0;
	}
	/**
	 * Non-zero ids keep their own index and are counted. Stamps choose among indices below that
	 * count, so non-zero ids are expected to come first. The size comes from the first id, and
	 * falls back to 152 when it cannot be decoded.
	 */
	private void setRollingInfo(Context context, BrushEffectInfo effectInfo) {
		isRandomOrder = effectInfo.isRandomOrder;
		isRandomRotate = effectInfo.isRandomRotate;
		maxRollingBitmapNum = 0;
		int len = effectInfo.patternImgId.length;
		for (int i = 0; i < len; i++) {
			int bitmapResId = effectInfo.patternImgId[i];
			if (bitmapResId != 0) {
				rollingBitmapId[i] = bitmapResId;
				maxRollingBitmapNum++;
			}
		}
		Bitmap bitmap = BitmapFactoryEx.decodeResource(context.getResources(), rollingBitmapId[0]);
		if (bitmap != null) {
			rollingBitmapSize = Math.max(bitmap.getWidth(), bitmap.getHeight());
		} else {
			rollingBitmapSize = 152;
		}
	}
	
	/**
	 * Unless disabled, the stroke is first seeded with a zero-length line at the down point.
	 * Batched historical samples are then replayed, each clamped to validRect, before the current
	 * point, so fast moves keep every sample.
	 */
	private void touchMove(View v, MotionEvent event, float mX, float mY, RectF validRect) {
		if (!ignoreForceTouchDown) {
			forceTouchDown(v, 0);
		}
		int historySize = event.getHistorySize();
		if (historySize > 0) {
			for (int i = 0; i < event.getHistorySize(); i++) {
				float xPos = event.getHistoricalX(i); 
				float yPos = event.getHistoricalY(i);
				if (validRect != null && !validRect.isEmpty()) {
					PointF tempPoint = TouchHelper.getLimitedCoord(xPos, yPos, validRect);
					xPos = tempPoint.xPos;
					yPos = tempPoint.yPos;
				}
				onPaintTouchPoint(v, oldPointX, oldPointY, xPos, yPos, false);
				oldPointX = xPos;
				oldPointY = yPos;
			}
		}
		onPaintTouchPoint(v, oldPointX, oldPointY, mX, mY, false);
		oldPointX = mX;
		oldPointY = mY;
	}
	/**
	 * Only records the start point; nothing is drawn until a move or touch-up.
	 */
	private void touchStart(float mX, float mY) {
		if (resetPath) {
			clearPath();
		}
		prevPoint.set(buildPoint(mX, mY));

		oldPointX = mX;
		oldPointY = mY;
	}
	/**
	 * forceTouchDown is skipped only when both onlyHandwriting and ignoreForceTouchDown are true.
	 * The final point is added as a straight line, the stroke is committed, and then it is
	 * optionally cleared.
	 */
	private void touchUp(View v, float mX, float mY, boolean onlyHandwriting) {
		if (!onlyHandwriting || !ignoreForceTouchDown) {
			forceTouchDown(v, FORCE_MOVE_DISTANCE);
		}
		onPaintTouchPoint(v, oldPointX, oldPointY, mX, mY, true);
		makeAndSendCommand(v.getContext());
		if (resetPath) {
			clearPath(); 
		}
	}
	/**
	 * A null entry ends a stroke, and the next point starts with a moveTo. For each inner point,
	 * later points within tolerance of start are absorbed, then one curve runs to the midpoint.
	 * For example, with a tolerance of 1.5, points (0,0),(0.5,0),(3,0),(5,0) give moveTo (0,0), a
	 * quadTo ending at (1.5,0), then lineTo (5,0).
	 */
	public Path applyCorrection(ArrayList<PointF> list) {
		Path path = new Path();
		int len = list.size();
		for (int i = 1; i < len; i++) {
			PointF end = list.get(i);
			PointF start = list.get(i - 1);
			if (end == null) {
				continue;
			} else if (start == null) {
				path.moveTo(end.xPos, end.yPos);
			} else if (i < len - 1) {
				if (i == 1) {
					path.moveTo(start.xPos, start.yPos);
				}
				while (true) {
					if (!isOverTolerance(start, end)) {
						// Advancing i here means the outer loop resumes after the absorbed points.
						if (++i >= len) {
							break;
						}
						PointF point = list.get(i);
						if (point == null) {
							break;
						}
						end = point;
					} else {
						break;
					}
				}
				path.quadTo(start.xPos, start.yPos, (end.xPos + start.xPos) / 2, (end.yPos + start.yPos) / 2);
			} else {
				path.lineTo(end.xPos, end.yPos);
			}
		}
		return path;
	}
	/**
	 * Also called when an effect changes or a merge is refused, so the next command starts with no
	 * earlier strokes or stamps.
	 */
	public void clearOverlapAndRollingPath() {
		overlapPath.reset();
		overlapPathList.clear();
		rollingPathList.clear();
	}
	public void clearPath() {
		path.reset();
		pathList.clear();
	}		
	/**
	 * Commits a stroke from outside the normal event flow. This happens only when a stroke is in
	 * progress and the given point is more than TOLERANCE from the first touch.
	 */
	public void forceTouchUp(View v, float event_x, float event_y) {
		if (!path.isEmpty()) {
			float dx = BrushHelper.getDistance(firstTouchPoint.xPos, firstTouchPoint.yPos, event_x, event_y);
			if (dx > TOLERANCE) {
				touchUp(v, event_x, event_y, false);
			}
		}
	}
	/**
	 * Returns a new BrushEffectInfo built from currentEffect rather than the held instance.
	 */
	public BrushEffectInfo getBrushEffectInfo() {
		return new BrushEffectInfo(currentEffect);
	}
	public BrushEffectType getBrushEffectType() {
		return originEffect.type;
	}
	public int getColor() {
		return paint.getColor();
	}
	public boolean getFillEffect() {
		return enabledFillEffect;
	}
	public BrushEffectInfo getOriginBrushEffectInfo() {
		return new BrushEffectInfo(originEffect);
	}
	public float getThickness() {
		return originalThickness;
	}
	/**
	 * Draws only the live, uncommitted stroke, and only for non-rolling types, because stamps
	 * already go straight onto the canvas. The deco and sub layers are drawn over the base paint
	 * in that order.
	 */
	public void processDraw(Canvas canvas) {
		BrushEffectType type = originEffect.type;
		if (!type.isRollingEffectType()) {			
			canvas.drawPath(path, paint);
			if (type.useDecoPaint) {
				canvas.drawPath(path, decoPaint);
			}
			if (type.useSubPaint) {
				canvas.drawPath(path, subPaint);
			}
		}
	}
	public boolean processTouchEvent(View v, MotionEvent event) {
		return processTouchEvent(v, event, null, false);
	}
	/**
	 * Coordinates are clamped to validRect first. A move within TOLERANCE of the down point, while
	 * checkActionMove is set, breaks out and returns false. After the first larger move every
	 * later move draws. Action values other than down, move and up return false.
	 */
	public boolean processTouchEvent(View v, MotionEvent event, RectF validRect, boolean ignoreHandWriting) {
		float x = event.getX();
		float y = event.getY();
		if (validRect != null && !validRect.isEmpty()) {
			PointF tempPoint = TouchHelper.getLimitedCoord(x, y, validRect);
			x = tempPoint.xPos; 
			y = tempPoint.yPos;
		}
		switch (event.getAction())	{
			case MotionEvent.ACTION_DOWN:
				firstTouchPoint.xPos = x;
				firstTouchPoint.yPos = y;
				touchStart(x, y);
				return true;
			case MotionEvent.ACTION_MOVE:
				// In handwriting-ignore mode, moves are consumed but not drawn; the up event then
				// commits through touchUp.
				if (ignoreHandWriting) {
					return true;
				}
				if (checkActionMove) {
					float moved = BrushHelper.getDistance(firstTouchPoint.xPos, firstTouchPoint.yPos, x, y);
					if (moved <= TOLERANCE)
						break;
				}
				checkActionMove = false;
				touchMove(v, event, x, y, validRect);
				return true;
			case MotionEvent.ACTION_UP:
				touchUp(v, x, y, ignoreHandWriting);
				checkActionMove = true;
				// Restarts the stamp order so the next stroke begins with the first pattern.
				rollingCount = 0;
				return true;
		}
		return false;
	}
	public void resetPath(boolean resetPath) {
		this.resetPath = resetPath;
	}
	/**
	 * Changes the applied properties but keeps originEffect, and so the behaviour type. Paints and
	 * overlap are reset only when the effect differs from currentEffect.
	 */
	public void setBrushEffect(Context context, BrushEffectInfo effectInfo) {
		if (effectInfo == null) {
			return;
		}
		if (!effectInfo.equals(currentEffect)) {
			resetPaint();
			clearOverlapAndRollingPath();
		}
		currentEffect = effectInfo;
		applyBrushEffect(context);
	}
	public void setCanvas(Canvas canvas) {
		this.canvas = canvas;
	}
	public void setCheckActionMove(boolean checkActionMove) {
		this.checkActionMove = checkActionMove;
	}
	public void setColor(int color) {
		paint.setColor(color);
	}
	public void setCommandListener(BrushCommandListener listener) {
		commandListener = listener;
	}
	public void setFillEffect(boolean bEnabled) {
		enabledFillEffect = bEnabled;
	}
	public void setHandyFilter(HandyFilter handyFilter) {
		this.handyFilter = handyFilter;
	}
	public void setIgnoreForceTouchDown(boolean ignore) {
		ignoreForceTouchDown = ignore;
	}
	public void setMatrix(Matrix matrix) {
		this.matrix = matrix;
	}
	/**
	 * currentEffect becomes a separate BrushEffectInfo built from the argument, so later property
	 * changes through setBrushEffect leave originEffect as given.
	 */
	public void setOriginBrushEffect(Context context, BrushEffectInfo effectInfo) {
		if (effectInfo == null) {
			return;
		}
		if (!effectInfo.equals(currentEffect)) {
			resetPaint();
			clearOverlapAndRollingPath();
		}
		originEffect = effectInfo;
		currentEffect = new BrushEffectInfo(effectInfo);
		applyBrushEffect(context);
	}
	/**
	 * Replaces the overlap and rolling records, for example from a restored command, so the next
	 * matching stroke merges into them.
	 */
	public void setOverlapAndRollingPath(Path overlapPath, ArrayList<PointF> overlapPathList,
			ArrayList<RollingBrush> rollingList) {
		clearOverlapAndRollingPath();
		this.overlapPath.set(overlapPath);
		this.overlapPathList.addAll(overlapPathList);
		rollingPathList.addAll(rollingList);
	}
	public void setPaintDefaultProperties(Paint paint) {
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);
	}
	public void setPrevCommand(PaintAddCommand command) {
		prevCommand = command;
	}
	public void setRollingBitmapRatio(float ratio) {
		rollingBitmapRatio = ratio;
	}
	public void setStatusBarHeight(float height) {
		statusBarHeight = height;
	}
	/**
	 * For NEON and BEAM, the whole effect is reapplied at the new thickness with a null context.
	 * Other types only rescale their paints.
	 */
	public void setThickness(float size) {
		originalThickness = size;
		paint.setStrokeWidth(size);
		if (currentEffect != null) {
			BrushEffectType type = originEffect.type;
			if (type == BrushEffectType.NEON || type == BrushEffectType.BEAM) {
				type.applyBrushEffect(paint, decoPaint, subPaint, null, currentEffect,
						handyFilter, originalThickness);
			} else {
				type.applyBrushThickness(paint, decoPaint, subPaint, originalThickness);
			}
		}
	}
}
