/*
 * Keeps an editable shape crop frame over an image and turns touches on it into move,
 * edge-stretch, rotate and uniform-zoom edits, then draws the dimmed surroundings, outline and
 * handles. The frame lives in image coordinates in cropRect. computeLayout maps it through
 * mainMatrix into the unrotated view rect drawRect, and drawMatrix adds the frame's rotation about
 * drawRect's center. A touch goes through getHit to pick a handle, and then through handleMotion
 * to moveBy, grow or rotateAndZoom, which update cropRect, absRotateAngle, the flip flags and
 * tickMode. setup must run before the other methods, because it creates mainMatrix, imageRect,
 * tickCropRect and the paints.
 */
package com.tellario.android.ui.widget.crop.view;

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

import com.tellario.android.ui.widget.crop.help.SnapHelper;
import com.tellario.android.ui.widget.crop.help.StampTransformHandler;
import com.tellario.android.ui.widget.crop.help.TickHelper;
import com.tellario.android.ui.widget.crop.help.TouchHelper;
import com.tellario.android.ui.widget.crop.helper.DottedRectDrawer;
import com.tellario.android.ui.widget.crop.model.FocusRectCalculator;
import com.tellario.android.ui.widget.crop.model.ShapeCropDisplayInfo;
import com.tellario.android.ui.widget.crop.model.Size;
import com.tellario.android.ui.widget.crop.other.ShapeCropPathItem;
import com.tellario.android.utils.BitmapEx;
import com.lannovo.girldiary.R;

/**
 * Holds mutable per-gesture state (previous deltas, held stretch distance, radius), so one
 * instance serves one frame and relies on clearCompensation between gestures.
 */
public class HighlightShapeStrategy implements HighlightStrategy {

	/**
	 * Side in pixels of the square offscreen mask that drawShapeBitmap builds and then scales into
	 * drawRect.
	 */
	private static final int SHAPE_BITMAP_SIZE = 320;    //	图形模式下，以320 像素 为界
	/**
	 * Frame in image coordinates; setup keeps the caller's instance, and offset, set and mapRect
	 * change it in place, so the caller sees every edit.
	 */
	private RectF cropRect;

	private HighlightView.ModifyMode modifyMode = HighlightView.ModifyMode.None;   //	编辑模式。
	/**
	 * Image-to-view transform; computeLayout depends on it, so it must be set before drawRect can
	 * be derived.
	 */
	private Matrix mainMatrix;
	/**
	 * Rotation about drawRect's center, applied to the outline path, handle anchors and hit tests;
	 * rebuilt by invalidate and moveShapeCropRect, and turned step by step by rotateAbs and
	 * processRotation.
	 */
	private Matrix drawMatrix = new Matrix();
	private RectF imageRect;
	/**
	 * While true, draw paints the outline in COLOR_TICK_LINE to show the frame is held at a
	 * reference size, ratio or angle.
	 */
	private boolean tickMode = false;  // 吸附到刻度（如90度）时为 true
	private float prevRotateAngle = 0;
	/**
	 * Total frame rotation in degrees; getRotateDegrees reduces it modulo 360 for drawing.
	 */
	private float absRotateAngle = 0;
	/**
	 * Angle of the rotate handle seen from the frame center, captured by getHit on touch-down and
	 * subtracted in processRotation so the frame does not jump when the finger lands off-axis.
	 */
	private float defaultRightTopAngle = 0;
	//	图形裁剪选中的  edit rect 内容
	private ShapeCropPathItem shapePathItem = new ShapeCropPathItem();
	/**
	 * Both flags are rewritten by getOneSideGrowRectF whenever a stretch pushes one edge past the
	 * opposite one; they move the handles and mirror the shape.
	 */
	private boolean isHorizontalFlip = false;            // 图形裁剪  中左右翻转的标记 true题示左右翻转
	private boolean isVerticalFlip = false;             // 图形裁剪  中上下翻转的标记 true 表示上下翻转
	/**
	 * Finger-to-center distance that processScaling compares the current distance against; first
	 * set from the rotate corner in isGrowAndRotateType.
	 */
	private float radius = 0f;
	private Paint shapePaint;
	private boolean previewMode = false;    //	长按修改某区域的标示。
	private final Paint outlinePaint = new Paint();
	private final Paint focusPaint = new Paint();
	private final Paint longClickPaint = new Paint();
	private Drawable drawableForWidthResize;    //	按钮的操作
	private Drawable drawableForHeightResize;
	private Drawable pressedDrawableForHeightResize;
	private Drawable pressedDrawableForWidthResize;
	private Drawable rotateDrawable;
	private Drawable rotateDrawableTab;
	private Context context;
	/**
	 * Copy of cropRect taken in setup; its size and aspect ratio are the reference that scaling
	 * and stretching snap back to.
	 */
	private RectF tickCropRect;
	private SnapHelper snapHelper = new SnapHelper();
	/**
	 * Previous distance and angle deltas, passed to TickHelper.isNoise so each step is judged
	 * against the one before it.
	 */
	private float prevDeltaDistance = 0;
	private float prevDeltaAngle = 0;
	/**
	 * Drag distance collected while a stretch is held at the reference ratio, replayed in one step
	 * once the hold is released.
	 */
	private float stopZoomDistX = 0;
	private float stopZoomDistY = 0;
	private final int COLOR_PREVIEW;
	private final int COLOR_BACKGROUND;
	private final int COLOR_TICK_LINE;
	private final int COLOR_LINE;
	private DottedRectDrawer dottedRectDrawer;    //虚线边框
	/**
	 * cropRect mapped into view coordinates and rounded, without rotation; refreshed after every
	 * change of cropRect.
	 */
	private Rect drawRect;
	/**
	 * Set only as a side effect of computeLayout, so it is as fresh as the last computeLayout
	 * call.
	 */
	private RectF limitedRect;

	/**
	 * Only stores the context and fixed colors; drawables, paints and geometry are prepared in
	 * setup.
	 */
	public HighlightShapeStrategy(Context context) {
		this.context = context;
		COLOR_PREVIEW = Color.WHITE;
		COLOR_BACKGROUND = Color.parseColor("#CC333333");
		COLOR_TICK_LINE = Color.parseColor("#FF5CBADC");
		COLOR_LINE = Color.WHITE;
	}

	/**
	 * Returns true unless TickHelper.isNoise flags the new angle delta against the previous one
	 * (thresholds 0.05 and 0.5); the finally block stores the delta on every call, whatever the
	 * result.
	 */
	private boolean checkRotatalbeAndUpdateDelta(float deg, float lastRotateAngle) {
		float delta = deg - lastRotateAngle;
		boolean result = false;
		try {
			result = !TickHelper.isNoise(delta, prevDeltaAngle, 0.05F, 0.5F);
			return result;
		} finally {
			prevDeltaAngle = delta;
		}
	}

	/**
	 * Same filter for finger distance with thresholds 0.5 and 2.0, so small jitter around a held
	 * size does not count as a zoom.
	 */
	private boolean checkScalableAndUpdateDelta(float fromDistance, float toDistance) {
		float delta = toDistance - fromDistance;
		boolean result = false;
		try {
			result = !TickHelper.isNoise(delta, prevDeltaDistance, 0.5F, 2.0F);
			return result;
		} finally {
			prevDeltaDistance = delta;
		}
	}

	/**
	 * Maps a copy of cropRect so cropRect itself stays in image coordinates, asks
	 * FocusRectCalculator for limitedRect around the same center and size, and rounds each edge;
	 * for example a left edge of 10.6 becomes 11.
	 */
	private Rect computeLayout() {
		RectF tmpRect = new RectF(cropRect.left, cropRect.top, cropRect.right, cropRect.bottom);
		mainMatrix.mapRect(tmpRect);
		PointF focusRectCenter = new PointF(tmpRect.centerX(), tmpRect.centerY());
		Size limitedSize = new Size(tmpRect.width(), tmpRect.height());
		limitedRect = FocusRectCalculator.getLimitedRect(context, focusRectCenter, limitedSize, new PointF(1F, 1F), null);
		return new Rect(Math.round(tmpRect.left), Math.round(tmpRect.top), Math.round(tmpRect.right), Math.round(tmpRect.bottom));
	}

	/**
	 * 虚线框
	 *
	 * @param canvas 画布
	 */
	private void drawBiggerRect(Canvas canvas) {
		RectF growBiggerRect = FocusRectCalculator.getBiggerRect(new RectF(drawRect), limitedRect);
		// Reference comparison: the dotted frame is drawn only when getBiggerRect handed back the
		// limitedRect object itself.
		if (growBiggerRect != limitedRect) {
			return;
		}
		canvas.save();
		// Rotating about the rect's own center makes the dotted frame follow the frame's rotation.
		canvas.rotate(getRotateDegrees(), growBiggerRect.centerX(), growBiggerRect.centerY());
		dottedRectDrawer.draw(canvas, growBiggerRect);
		canvas.restore();
	}

	/**
	 * Convenience overload whose icon tilt equals the frame rotation alone.
	 */
	private void drawButton(Drawable drawable, Canvas canvas, int x, int y, int intrinsicWidth, int intrinsicHeight) {
		drawButton(drawable, canvas, x, y, intrinsicWidth, intrinsicHeight, 0);
	}

	/**
	 * 画每个button
	 *
	 * @param drawable  drawable
	 * @param canvas    画布
	 * @param x         x坐标位置
	 * @param y         y坐标位置
	 * @param rotateDeg tab摆放角度
	 */
	private void drawButton(Drawable drawable, Canvas canvas, int x, int y, int intrinsicWidth, int intrinsicHeight, float rotateDeg) {
		float[] temp = new float[] { x, y };
		// Anchors are given in unrotated drawRect coordinates; mapping them through drawMatrix
		// places the handle on the rotated frame.
		drawMatrix.mapPoints(temp);
		int nx = (int) temp[0];
		int ny = (int) temp[1];
		canvas.save();
		// Tilts the icon about its own center by its extra angle plus the frame rotation, so it
		// stays aligned with the frame's edge.
		canvas.rotate(rotateDeg + absRotateAngle, nx, ny);
		if (drawable != null) {
			// Callers pass half the intrinsic size, so these bounds span the full icon centered on
			// the anchor; with no drawable, a 40 by 40 outline square is drawn.
			drawable.setBounds(nx - intrinsicWidth, ny - intrinsicHeight, nx + intrinsicWidth, ny + intrinsicHeight);
			drawable.draw(canvas);
		} else {
			canvas.drawRect(new Rect(nx - 20, ny - 20, nx + 20, ny + 20), outlinePaint);
		}
		canvas.restore();
	}

	private void drawButtons(Canvas canvas) {
		if (previewMode) {
			return;
		}
		// The bigger rect is based on drawRect grown by one pixel right and bottom and then
		// truncated to ints, so handles sit on its edges rather than on the frame itself.
		RectF growBiggerRectF = FocusRectCalculator.getBiggerRect(new RectF(drawRect.left, drawRect.top, drawRect.right + 1, drawRect.bottom + 1), limitedRect);
		Rect nBigDrawRect = new Rect((int) growBiggerRectF.left, (int) growBiggerRectF.top, (int) growBiggerRectF.right, (int) growBiggerRectF.bottom);
		// Width and height are halved in integer math before Math.round, for example left 10 and
		// width 101 gives x = 60.
		Point center = new Point(Math.round(drawRect.left + (drawRect.right - drawRect.left) / 2), Math.round(drawRect.top + (drawRect.bottom - drawRect.top) / 2));
		// The handle being dragged, as recorded in modifyMode by setMode, is drawn with its
		// pressed drawable.
		if (modifyMode == HighlightView.ModifyMode.GrowLeft) {
			drawShapeCropPressedLeftButton(canvas, nBigDrawRect, center);
		} else if (modifyMode == HighlightView.ModifyMode.GrowBottom) {
			drawShapeCropPressedBottomButton(canvas, nBigDrawRect, center);
		} else if (modifyMode == HighlightView.ModifyMode.GrowAndRotate) {
			drawShapeCropPressedRotateButton(canvas, nBigDrawRect, center);
		} else {
			drawShapeCropNormalButton(canvas, nBigDrawRect, center);
		}
	}

	/**
	 * 画旋转缩放按钮，位置随翻转状态变化
	 *
	 * @param drawable 按钮图片
	 * @param canvas   画布
	 */
	private void drawRotateAndZoomButton(Drawable drawable, Canvas canvas, int l, int t, int r, int b) {
		int cx = drawable == null ? 0 : drawable.getIntrinsicWidth() / 2;
		int cy = drawable == null ? 0 : drawable.getIntrinsicHeight() / 2;
		// The corner follows the flips: right-top normally, left-top when mirrored horizontally,
		// right-bottom when mirrored vertically, left-bottom for both; single flips also turn the
		// icon by 90 degrees. isGrowAndRotateType tests the same corners.
		if (this.isHorizontalFlip && !this.isVerticalFlip) {
			drawButton(drawable, canvas, l, t, cx, cy, 90);
		} else if (!this.isHorizontalFlip && this.isVerticalFlip) {
			drawButton(drawable, canvas, r, b, cx, cy, 90);
		} else if (this.isHorizontalFlip && this.isVerticalFlip) {
			drawButton(drawable, canvas, l, b, cx, cy);
		} else {
			drawButton(drawable, canvas, r, t, cx, cy);
		}
	}

	/**
	 * 画图形蒙灰图层
	 *
	 * @param canvas 画布
	 */
	private void drawShapeBitmap(Canvas canvas) {
		// Used only by draw's fallback path; with no valid shape, nothing is overlaid and the
		// rectangular clip alone remains.
		if (!shapePathItem.isValidItem()) {
			return;
		}
		if (shapePaint == null) {
			shapePaint = new Paint();
		}
		// A new mask bitmap is created on every call and recycled at the end of it.
		Bitmap srcBitmap = BitmapEx.createBitmap(SHAPE_BITMAP_SIZE, SHAPE_BITMAP_SIZE, Bitmap.Config.ARGB_8888);
		Canvas srcCanvas = new Canvas(srcBitmap);
		//		画path
		Path copyPath = new Path(shapePathItem.path);
		RectF bounds = new RectF();
		copyPath.computeBounds(bounds, false);
		Matrix matrix = new Matrix();
		// Scales the path from the path item's own size to the 320-pixel bitmap about the path's
		// bounds center, then moves that center to the bitmap's center.
		matrix.postScale(srcBitmap.getWidth() / shapePathItem.width, srcBitmap.getHeight() / shapePathItem.height, bounds.centerX(), bounds.centerY());
		matrix.postTranslate(srcBitmap.getWidth() / 2.0F - bounds.centerX(), srcBitmap.getHeight() / 2.0F - bounds.centerY());
		copyPath.transform(matrix);
		// The preview state fills the mask with light gray instead of the dark dim color.
		srcCanvas.drawColor(previewMode ? Color.parseColor("#CCCCCC") : COLOR_BACKGROUND);
		shapePaint.reset();
		// DST_OUT erases the fill wherever the shape is painted, leaving the shape transparent
		// inside a dimmed square.
		shapePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
		shapePaint.setAntiAlias(true);
		srcCanvas.drawPath(copyPath, shapePaint);
		canvas.save();
		canvas.rotate(getRotateDegrees(), drawRect.centerX(), drawRect.centerY());
		float sx = (this.isHorizontalFlip) ? -1F : 1F;
		float sy = (!this.isVerticalFlip) ? 1F : -1F;
		// Scaling by -1 about drawRect's center, after the rotation, mirrors the mask to match the
		// flip flags.
		canvas.scale(sx, sy, drawRect.centerX(), drawRect.centerY());
		shapePaint.reset();
		shapePaint.setFilterBitmap(true);
		shapePaint.setAntiAlias(true);
		canvas.drawBitmap(srcBitmap, new Rect(0, 0, srcBitmap.getWidth(), srcBitmap.getHeight()), drawRect, shapePaint);
		srcBitmap.recycle();
		canvas.restore();
	}

	/**
	 * Normal
	 *
	 * @param canvas      画布
	 * @param drawRect    焦点框
	 * @param centerPoint 中心点位置
	 */
	private void drawShapeCropNormalButton(Canvas canvas, Rect drawRect, Point centerPoint) {
		drawShapeCropNormalLeftBottomButton(canvas, drawRect, centerPoint);
		drawRotateAndZoomButton(rotateDrawable, canvas, drawRect.left, drawRect.top, drawRect.right, drawRect.bottom);
	}

	/**
	 * The width handle sits at the left edge's middle (right edge when mirrored horizontally) and
	 * the height handle at the bottom edge's middle (top when mirrored vertically), the same
	 * points getHit tests.
	 */
	private void drawShapeCropNormalLeftBottomButton(Canvas canvas, Rect drawRect, Point centerPoint) {
		int scaleButtonW = 0;
		int scaleButtonH = 0;
		if (drawableForWidthResize != null) {
			scaleButtonW = drawableForWidthResize.getIntrinsicWidth() / 2;
			scaleButtonH = drawableForWidthResize.getIntrinsicHeight() / 2;
		}
		int widthButtonW = 0;
		int widthButtonH = 0;
		if (drawableForHeightResize != null) {
			widthButtonW = drawableForHeightResize.getIntrinsicWidth() / 2;
			widthButtonH = drawableForHeightResize.getIntrinsicHeight() / 2;
		}
		drawButton(drawableForWidthResize, canvas, this.isHorizontalFlip ? drawRect.right : drawRect.left, centerPoint.y, scaleButtonW, scaleButtonH);
		drawButton(drawableForHeightResize, canvas, centerPoint.x, this.isVerticalFlip ? drawRect.top : drawRect.bottom, widthButtonW, widthButtonH);
	}

	/**
	 * Same layout as the normal state, with the pressed height drawable swapped in while the
	 * bottom handle is dragged.
	 */
	private void drawShapeCropPressedBottomButton(Canvas canvas, Rect drawRect, Point centerPoint) {
		int w = 0;
		int h = 0;
		if (drawableForWidthResize != null) {
			w = drawableForWidthResize.getIntrinsicWidth() / 2;
			h = drawableForWidthResize.getIntrinsicHeight() / 2;
		}
		int w2 = 0;
		int h2 = 0;
		if (pressedDrawableForHeightResize != null) {
			w2 = pressedDrawableForHeightResize.getIntrinsicWidth() / 2;
			h2 = pressedDrawableForHeightResize.getIntrinsicHeight() / 2;
		}
		drawButton(drawableForWidthResize, canvas, this.isHorizontalFlip ? drawRect.right : drawRect.left, centerPoint.y, w, h);
		drawButton(pressedDrawableForHeightResize, canvas, centerPoint.x, this.isVerticalFlip ? drawRect.top : drawRect.bottom, w2, h2);
		drawRotateAndZoomButton(rotateDrawable, canvas, drawRect.left, drawRect.top, drawRect.right, drawRect.bottom);
	}

	/**
	 * Same layout, with the pressed width drawable swapped in while the side handle is dragged.
	 */
	private void drawShapeCropPressedLeftButton(Canvas canvas, Rect drawRect, Point centerPoint) {
		int w = 0;
		int h = 0;
		if (pressedDrawableForWidthResize != null) {
			w = pressedDrawableForWidthResize.getIntrinsicWidth() / 2;
			h = pressedDrawableForWidthResize.getIntrinsicHeight() / 2;
		}
		int w2 = 0;
		int h2 = 0;
		if (drawableForHeightResize != null) {
			w2 = drawableForHeightResize.getIntrinsicWidth() / 2;
			h2 = drawableForHeightResize.getIntrinsicHeight() / 2;
		}
		drawButton(pressedDrawableForWidthResize, canvas, this.isHorizontalFlip ? drawRect.right : drawRect.left, centerPoint.y, w, h);
		drawButton(drawableForHeightResize, canvas, centerPoint.x, this.isVerticalFlip ? drawRect.top : drawRect.bottom, w2, h2);
		drawRotateAndZoomButton(rotateDrawable, canvas, drawRect.left, drawRect.top, drawRect.right, drawRect.bottom);
	}

	/**
	 * Edge handles stay normal; the rotate corner switches to rotateDrawableTab while rotating.
	 */
	private void drawShapeCropPressedRotateButton(Canvas canvas, Rect drawRect, Point centerPoint) {
		drawShapeCropNormalLeftBottomButton(canvas, drawRect, centerPoint);
		drawRotateAndZoomButton(rotateDrawableTab, canvas, drawRect.left, drawRect.top, drawRect.right, drawRect.bottom);
	}

	/**
	 * Builds the shape outline in view coordinates for clipping. Every step pivots on the path's
	 * bounds center: flip, scale from the item size to drawRect (an item of 100 by 100 in a 300 by
	 * 200 rect scales 3 by 2), rotate, then move to drawRect's center.
	 */
	private Path getClipPath() {
		//        按当前翻转、缩放、旋转变换图形路径，用于切割
		Path copyPath = new Path(shapePathItem.path);
		RectF bounds = new RectF();
		copyPath.computeBounds(bounds, false);
		Matrix matrix = new Matrix();
		float sx = this.isHorizontalFlip ? -1F : 1F;
		float sy = (!this.isVerticalFlip) ? 1F : -1F;
		matrix.preScale(sx, sy, bounds.centerX(), bounds.centerY());
		matrix.postScale(drawRect.width() * 1F / shapePathItem.width, drawRect.height() * 1F / shapePathItem.height, bounds.centerX(), bounds.centerY());
		matrix.postRotate(getRotateDegrees(), bounds.centerX(), bounds.centerY());
		matrix.postTranslate(drawRect.centerX() - bounds.centerX(), drawRect.centerY() - bounds.centerY());
		copyPath.transform(matrix);
		return copyPath;
	}

	private float getDistance(com.tellario.android.ui.widget.crop.model.PointF p1, com.tellario.android.ui.widget.crop.model.PointF p2) {
		float dx = p1.xPos - p2.xPos;
		float dy = p1.yPos - p2.yPos;
		return (float) Math.sqrt(dx * dx + dy * dy);
	}

	/**
	 * Moves both opposite edges by the same amount, so the frame grows or shrinks about its
	 * center. When mirrored, the edges are taken in swapped order, so a continued outward drag
	 * keeps growing. Example: left 0, right 100, dx -60 gives l 60 and r 40; they swap to 40..60
	 * and isHorizontalFlip becomes true.
	 */
	private RectF getOneSideGrowRectF(float byLeftOrRightDistanceX, float byTopOrBottomDistanceY) {
		RectF tmpCropRect = new RectF(cropRect);
		float l = ((this.isHorizontalFlip ? tmpCropRect.right : tmpCropRect.left) - byLeftOrRightDistanceX);
		float r = ((this.isHorizontalFlip ? tmpCropRect.left : tmpCropRect.right) + byLeftOrRightDistanceX);
		if (l > r) {
			this.isHorizontalFlip = true;
			float tmpLeft = l;
			l = r;
			r = tmpLeft;
		} else {
			this.isHorizontalFlip = false;
		}
		float t = ((this.isVerticalFlip ? tmpCropRect.bottom : tmpCropRect.top) - byTopOrBottomDistanceY);
		float b = ((this.isVerticalFlip ? tmpCropRect.top : tmpCropRect.bottom) + byTopOrBottomDistanceY);
		if (t > b) {
			this.isVerticalFlip = true;
			float tmpTop = t;
			t = b;
			b = tmpTop;
		} else {
			this.isVerticalFlip = false;
		}
		tmpCropRect.set(l, t, r, b);
		return tmpCropRect;
	}

	/**
	 * 焦点框动态的增加或者缩放，掠边滑动增加或是缩小
	 * <p>
	 * 外接矩形的边线缩放
	 *
	 * @param x          x_moving
	 * @param y          y_moving
	 * @param x_origin   x_old
	 * @param y_origin   y_old
	 * @param frameRect  焦点框
	 * @param edit_model 模式
	 */
	private void grow(float x, float y, float x_origin, float y_origin, Rect frameRect, int edit_model) {
		// Un-rotates both touch points about drawRect's center, so the drag is measured along the
		// frame's own axes.
		float[] moving = new float[] { x, y };
		float[] origin = new float[] { x_origin, y_origin };
		Matrix matrix = new Matrix();
		matrix.postRotate(-getRotateDegrees(), drawRect.centerX(), drawRect.centerY());
		matrix.mapPoints(moving);
		matrix.mapPoints(origin);
		float dx = moving[0] - origin[0];
		float dy = moving[1] - origin[1];
		// A side handle keeps only horizontal motion and a bottom handle only vertical motion.
		if ((edit_model & HighlightView.GROW_LEFT_EDGE) == 0) {
			dx = 0;
		}
		if ((edit_model & HighlightView.GROW_BOTTOM_EDGE) == 0) {
			dy = 0;
		}
		// Converts view pixels to image units: a crop 500 wide shown at 250 pixels doubles dx; a
		// zero-size frame skips the conversion.
		if (frameRect.width() > 0) {
			dx = dx * (cropRect.width() / frameRect.width());
		}
		if (frameRect.height() > 0) {
			dy = dy * (cropRect.height() / frameRect.height());
		}
		// Negated for the side handle, so dragging it outward to the left (negative dx) widens the
		// frame.
		processOneSideGrowing(dx * ((edit_model & HighlightView.GROW_LEFT_EDGE) != 0 ? -1 : 1), dy);
		drawRect = computeLayout();
	}

	/**
	 * Each normal drawable and its pressed drawable load the same resource, so pressed handles
	 * look like normal ones.
	 */
	private void init() {
		Resources resources = context.getResources();
		//		获得图片
		drawableForWidthResize = resources.getDrawable(R.drawable.scale_button);
		pressedDrawableForWidthResize = resources.getDrawable(R.drawable.scale_button);
		drawableForHeightResize = resources.getDrawable(R.drawable.width_btton);
		pressedDrawableForHeightResize = resources.getDrawable(R.drawable.width_btton);
		rotateDrawable = resources.getDrawable(R.drawable.rrotate_button);
		this.rotateDrawableTab = resources.getDrawable(R.drawable.rrotate_button);
	}

	private void initPrevRotateAngle() {
		this.prevRotateAngle = 0;
	}

	/**
	 * 点击位置，是否在按钮的有效位置
	 *
	 * @param x       x坐标
	 * @param y       y坐标
	 * @param justPtX 标求位置的x
	 * @param justPtY 标求位置的y
	 * @return boolean 是否在有效范围
	 */
	private boolean isContain(float x, float y, float justPtX, float justPtY) {
		// Hit area is a square reaching 50 pixels on every side of the rotated anchor, edges
		// included; an anchor mapped to (200, 300) accepts x 150..250 and y 250..350.
		float[] temp = new float[] { justPtX, justPtY };
		drawMatrix.mapPoints(temp);
		float nJustPtX = temp[0];
		float nJustPtY = temp[1];
		return nJustPtX - 50 <= x && nJustPtX + 50 >= x && nJustPtY - 50 <= y && nJustPtY + 50 >= y;
	}

	private boolean isEnabledTick() {
		// && binds tighter than ||: true at any exact multiple of 90 degrees, or when the frame's
		// absolute width and height both equal the reference size.
		return absRotateAngle % 90f == 0 || Math.abs(tickCropRect.width()) == Math.abs(cropRect.width()) && Math.abs(tickCropRect.height()) == Math.abs(cropRect.height());
	}

	/**
	 * Tests the same flip-dependent corner that drawRotateAndZoomButton draws, and on a hit
	 * records the corner's distance from the center as the start radius for zooming.
	 */
	private boolean isGrowAndRotateType(float x, float y, RectF drawRect) {
		float rotateX = drawRect.right;
		float rotateY = drawRect.top;
		if (this.isHorizontalFlip && !this.isVerticalFlip) {
			rotateX = drawRect.left;
			rotateY = drawRect.top;
		} else if (!this.isHorizontalFlip && this.isVerticalFlip) {
			rotateX = drawRect.right;
			rotateY = drawRect.bottom;
		} else if (this.isHorizontalFlip && this.isVerticalFlip) {
			rotateX = drawRect.left;
			rotateY = drawRect.bottom;
		}
		if (isContain(x, y, rotateX, rotateY)) {
			radius = getDistance(new com.tellario.android.ui.widget.crop.model.PointF(drawRect.centerX(), drawRect.centerY()),
					new com.tellario.android.ui.widget.crop.model.PointF(rotateX, rotateY));
			return true;
		}
		return false;
	}

	private Rect moveShapeCropRect(float dx, float dy) {
		//		如果角度是90的倍数，尝试吸附对齐
		if (absRotateAngle % 90f == 0) {
			RectF tmpImageRect = new RectF(imageRect);
			RectF tmpCropRect = new RectF(cropRect);
			Matrix tmpMatrix = new Matrix();
			// Rotates a copy of the frame into its on-screen orientation (at 90 degrees width and
			// height swap) before comparing it with imageRect.
			tmpMatrix.postRotate(getRotateDegrees(), cropRect.centerX(), cropRect.centerY());
			tmpMatrix.mapRect(tmpCropRect);
			//			坐标对齐操作
			if (snapHelper.trySnap(dx, dy, tmpImageRect, tmpCropRect)) {
				tmpMatrix.reset();
				// A snapped rect is rotated back about its own center, so cropRect stays in
				// unrotated image coordinates.
				tmpMatrix.postRotate(-getRotateDegrees(), tmpCropRect.centerX(), tmpCropRect.centerY());
				tmpMatrix.mapRect(tmpCropRect);
				cropRect.set(tmpCropRect);
			} else {
				cropRect.offset(dx, dy);
			}
		} else {
			cropRect.offset(dx, dy);
		}
		// The rect that needs repainting is the union of the rotated frame before and after the
		// move.
		RectF tmpDrawRectF = new RectF(drawRect);
		drawMatrix.mapRect(tmpDrawRectF);
		Rect invalidRect = new Rect(Math.round(tmpDrawRectF.left), Math.round(tmpDrawRectF.top), Math.round(tmpDrawRectF.right), Math.round(tmpDrawRectF.bottom));
		drawRect = computeLayout();
		drawMatrix.reset();
		// drawMatrix is rebuilt about the new center; moving the frame changes the rotation pivot.
		drawMatrix.postRotate(getRotateDegrees(), drawRect.centerX(), drawRect.centerY());
		tmpDrawRectF.set(drawRect);
		drawMatrix.mapRect(tmpDrawRectF);
		invalidRect.union(new Rect(Math.round(tmpDrawRectF.left), Math.round(tmpDrawRectF.top), Math.round(tmpDrawRectF.right), Math.round(tmpDrawRectF.bottom)));
		return invalidRect;
	}

	private void processOneSideGrowing(float dx, float dy) {
		RectF destRect = getOneSideGrowRectF(dx, dy);
		// dy of zero means a width stretch; dx and dy both zero also count as one.
		boolean isWidth = dy == 0;
		float origin = isWidth ? tickCropRect.width() : tickCropRect.height();
		float destination = isWidth ? tickCropRect.height() : tickCropRect.width();
		// Reference aspect ratio along the stretched axis, for example a 400 by 300 reference
		// stretched in width gives 1.333.
		float scale = origin / destination;
		// The candidate ratio includes the held distance, so a frame stuck at the reference ratio
		// is released only once the total drag leaves the tolerance of 0.02.
		boolean istTickPositionScale = TickHelper.checkZoomTick(scale, Math.abs(isWidth ? (destRect.width() + stopZoomDistX) / (destRect.height() + stopZoomDistY) : (destRect.height() + stopZoomDistY) / (destRect.width() + stopZoomDistX)), 0.02F);
		if (istTickPositionScale) {
			float realOrigin = isWidth ? cropRect.width() : cropRect.height();
			float realDestination = isWidth ? cropRect.height() : cropRect.width();
			// Scales only the stretched axis so the ratio equals the reference exactly: a crop of
			// 390 by 300 gets a width factor of 1.333 / 1.3, about 1.026, giving 400.
			zoom(isWidth ? Math.abs(scale / (realOrigin / realDestination)) : 1.0F, isWidth ? 1.0F : Math.abs(scale / (realOrigin / realDestination)), cropRect.centerX(), cropRect.centerY());
			stopZoomDistX += dx;
			stopZoomDistY += dy;
		} else {
			cropRect.set(destRect);
			// Applies the new rect, then replays the held distance on top of it so the drag made
			// during the hold is not lost.
			cropRect.set(getOneSideGrowRectF(stopZoomDistX, stopZoomDistY));
			stopZoomDistX = 0F;
			stopZoomDistY = 0F;
		}
		tickMode = istTickPositionScale;
	}

	private boolean processRotation(boolean isScalingTickMode, com.tellario.android.ui.widget.crop.model.PointF q, com.tellario.android.ui.widget.crop.model.PointF p) {
		// Finger angle about the frame center; subtracting the handle's touch-down angle gives the
		// frame angle, so a handle at -45 degrees dragged to 0 degrees gives 45.
		float rawAngle = (float) Math.toDegrees(Math.atan2(q.yPos - p.yPos, q.xPos - p.xPos));
		float deg = -(this.defaultRightTopAngle - rawAngle);
		prevRotateAngle = absRotateAngle;
		// 上一次的各度数和这一次的方向差不多
		boolean isRotatable = checkRotatalbeAndUpdateDelta(rawAngle, prevRotateAngle);
		if (isRotatable) {
			float deltaDeg = deg - prevRotateAngle;
			float normalizedDeg = TickHelper.getNormalizedAngle(deg);
			boolean istTickPositionRotation = TickHelper.checkRotationTick(normalizedDeg, 3F);
			// Rotates freely when the size is being held or the angle is not within 3 degrees of a
			// tick, but holds the frame still while the estimated angle is less than 1.3 degrees
			// from a 90-degree tick.
			if (isScalingTickMode || !istTickPositionRotation) {
				float estimatedAbsRotatedAngle = TickHelper.getEstimatedAbsRotatedAngle(absRotateAngle, rawAngle, prevRotateAngle);
				float measureDistanceFrom90Tick = TickHelper.measureDistanceFrom90Tick(estimatedAbsRotatedAngle);
				if (measureDistanceFrom90Tick >= 1.3F) {
					rotateAbs(deg);
				}
				prevRotateAngle = rawAngle;
			} else {
				// Near a tick, the rotation is turned onto the tick once; when already on a
				// multiple of 90 it stays there.
				if (absRotateAngle % 90f != 0) {
					deltaDeg += TickHelper.getDeltaAngle(normalizedDeg, 3F);
					drawMatrix.postRotate(deltaDeg, p.xPos, p.yPos);
					absRotateAngle += deltaDeg;
					absRotateAngle = TickHelper.getNormalizedAngle(absRotateAngle);
				}
			}
			return istTickPositionRotation;
		}
		return false;
	}

	/**
	 * Returns true only when the frame is snapped to the reference size; a finger jump of more
	 * than 30 pixels outward zooms freely with no snapping.
	 */
	private boolean processScaling(float zoomCompareWith, float sd, com.tellario.android.ui.widget.crop.model.PointF center) {
		float ratio = sd / zoomCompareWith;
		boolean isScalable = checkScalableAndUpdateDelta(zoomCompareWith, sd);
		if (isScalable) {
			if (sd - zoomCompareWith > 30) {
				zoom(ratio, ratio, center.xPos, center.yPos);
				return false;
			}
			// Predicts the size after this step relative to the reference; when
			// TickHelper.checkZoomTick accepts both axes with tolerance 0.02, the frame is set to
			// exactly the reference size instead.
			float sx = Math.abs((cropRect.width() / tickCropRect.width()) * ratio);
			float sy = Math.abs((cropRect.height() / tickCropRect.height()) * ratio);
			boolean xScalable = TickHelper.checkZoomTick(1F, sx, 0.02F);
			boolean yScalable = TickHelper.checkZoomTick(1F, sy, 0.02F);
			boolean isScalingTickMode = xScalable && yScalable;
			if (!isScalingTickMode) {
				zoom(ratio, ratio, center.xPos, center.yPos);
				return false;
			}
			sx = Math.abs(tickCropRect.width() / cropRect.width());
			sy = Math.abs(tickCropRect.height() / cropRect.height());
			zoom(sx, sy, center.xPos, center.yPos);
			return isScalingTickMode;
		}
		return false;
	}

	private void rotateAndZoom(float x, float y, Rect drawRect) {
		com.tellario.android.ui.widget.crop.model.PointF p = new com.tellario.android.ui.widget.crop.model.PointF(drawRect.centerX(), drawRect.centerY());
		com.tellario.android.ui.widget.crop.model.PointF q = new com.tellario.android.ui.widget.crop.model.PointF(x, y);
		float sd = getDistance(p, q);
		// Scaling runs first, because its snap result decides whether rotation may still move the
		// frame.
		boolean isScaling = processScaling(radius, sd, p);
		boolean isRotationTickMode = processRotation(isScaling, q, p);
		// radius is kept while snapped, so later ratios are measured from the distance at which
		// the snap began.
		if (!isScaling) {
			radius = sd;
		}
		tickMode = isScaling || isRotationTickMode || isEnabledTick();
	}

	/**
	 * 焦点框动态放大缩小
	 *
	 * @param sx 缩放倍数x
	 * @param sy 缩放倍数y
	 * @param x  x轴缩放坐标点
	 * @param y  y轴缩放坐标点
	 */
	private void zoom(float sx, float sy, float x, float y) {
		// The pivot is always cropRect's own center in image coordinates, so zooming never shifts
		// the frame.
		Matrix matrix = new Matrix();
		matrix.postScale(sx, sy, cropRect.centerX(), cropRect.centerY());
		matrix.mapRect(cropRect);
		drawRect = computeLayout();
	}

	@Override
	public void clearCompensation() {
		tickMode = false;
		prevDeltaDistance = 0;
		prevDeltaAngle = 0;
		stopZoomDistX = 0;
		stopZoomDistY = 0;
		initPrevRotateAngle();
	}

	@Override
	public boolean contains(float x, float y) {
		// Un-rotates the touch point about the freshly computed layout, so the test works on the
		// rotated frame; coordinates are truncated to ints.
		Rect r = computeLayout();
		float[] points = new float[] { x, y };
		Matrix matrix = new Matrix();
		matrix.postRotate(-getRotateDegrees(), r.centerX(), r.centerY());
		matrix.mapPoints(points);
		return r.contains((int) points[0], (int) points[1]);
	}

	@Override
	public void draw(Canvas canvas, Rect r) {
		// FocusRect 操作的范围
		canvas.save();
		// Outline of the unrotated frame turned by drawMatrix; used both for clipping and for the
		// stroke.
		Path path = new Path();
		RectF rectF = new RectF(drawRect);
		path.addRect(rectF, Path.Direction.CW);
		path.transform(drawMatrix);
		if (tickMode) {  // 抓到角度动画的TRUE
			outlinePaint.setColor(COLOR_TICK_LINE);
		}
		try {
			Paint tmpPaint;
			if (!previewMode) {
				tmpPaint = focusPaint;  // 焦点
				outlinePaint.setColor(tickMode ? COLOR_TICK_LINE : COLOR_PREVIEW);
			} else {
				tmpPaint = longClickPaint;
				outlinePaint.setColor(tickMode ? COLOR_TICK_LINE : COLOR_LINE);
			}
			if (!shapePathItem.isValidItem()) {
				// Clipping out the frame (the shape when valid, otherwise the rect) lets the dim
				// fill of r cover only the surroundings.
				canvas.clipPath(path, Region.Op.DIFFERENCE);
			} else {
				canvas.clipPath(getClipPath(), Region.Op.DIFFERENCE);
			}
			canvas.drawRect(r, tmpPaint);
			canvas.restore();
			// Dotted frame, outline and handles are drawn after the restore, so the clip does not
			// cut them off.
			drawBiggerRect(canvas);
			canvas.drawPath(path, outlinePaint);
			drawButtons(canvas);
		} catch (UnsupportedOperationException e) {
			// 不支持 clipPath 的画布：改用 clipRect 和蒙灰图层绘制
			canvas.save();
			canvas.rotate(getRotateDegrees(), drawRect.centerX(), drawRect.centerY());
			// Fallback when the canvas cannot clip to a path: a rotated rect clip dims the
			// outside, and drawShapeBitmap then dims the parts of the frame outside the shape.
			canvas.clipRect(drawRect, Region.Op.DIFFERENCE);
			RectF tmpRect = new RectF(r);
			drawMatrix.mapRect(tmpRect);
			canvas.drawRect(tmpRect, previewMode ? longClickPaint : this.focusPaint);
			canvas.restore();
			canvas.drawPath(path, outlinePaint);
			drawShapeBitmap(canvas);
			drawBiggerRect(canvas);
			drawButtons(canvas);
			// Pops the save made at the start of draw, which the try block left open when clipPath
			// threw.
			canvas.restore();
		}
	}

	@Override
	public void endPreviewMode() {
		if (!previewMode) {
			return;
		}
		previewMode = false;
	}

	@Override
	public RectF getCropRect() {
		// Returns the live rect, so changes by the caller act directly on the frame.
		return cropRect;
	}

	@Override
	public ShapeCropDisplayInfo getDisplayInfo(Matrix mMatrix, Matrix mMainMatrix) {
		// Packs the caller's two matrices with this strategy's matrices, frame, angle and flips,
		// the same fields setDisplayInfo later restores.
		return new ShapeCropDisplayInfo(mMatrix, mMainMatrix, mainMatrix, drawMatrix, cropRect, absRotateAngle, this.isHorizontalFlip, this.isVerticalFlip);
	}

	@Override
	public int getHit(float x, float y) {
		RectF biggerRectF = FocusRectCalculator.getBiggerRect(new RectF(computeLayout()), limitedRect);
		// Later checks override earlier ones, so bottom wins over left, and left wins over rotate.
		int hit = HighlightView.GROW_NONE;
		if (isGrowAndRotateType(x, y, biggerRectF)) { // 旋转
			hit = HighlightView.GROW_AND_ROTATE;
		} else { // none
			hit = HighlightView.GROW_NONE;
		}
		float[] leftCenter = new float[] {
				this.isHorizontalFlip ? biggerRectF.right : biggerRectF.left,
				biggerRectF.top + (biggerRectF.bottom - biggerRectF.top) / 2.0F };
		if (isContain(x, y, leftCenter[0], leftCenter[1])) {// grow_left
			hit = HighlightView.GROW_LEFT_EDGE;
		}
		float[] bottomCenter = new float[] { biggerRectF.left + (biggerRectF.right - biggerRectF.left) / 2.0F,
				this.isVerticalFlip ? biggerRectF.top : biggerRectF.bottom };
		if (isContain(x, y, bottomCenter[0], bottomCenter[1])) {// grow_bottom
			hit = HighlightView.GROW_BOTTOM_EDGE;
		}
		// Move is chosen only when no handle was hit and the un-rotated point lies inside the
		// bigger rect.
		float[] point = new float[] { x, y };
		Matrix matrix = new Matrix();
		matrix.postRotate(-getRotateDegrees(), biggerRectF.centerX(), biggerRectF.centerY());
		matrix.mapPoints(point);
		if (hit == HighlightView.GROW_NONE) {
			if (biggerRectF.contains((int) point[0], (int) point[1])) {// inside
				hit = HighlightView.MOVE;
			}
		}
		if (hit == HighlightView.GROW_AND_ROTATE) {
			// The handle's starting angle is taken at touch-down, so processRotation can turn
			// finger angles into frame angles.
			defaultRightTopAngle = TouchHelper.calcDefaultRightTopAngle(this.drawRect.centerX(), this.drawRect.centerY(), new RectF(this.drawRect), this.isHorizontalFlip, this.isVerticalFlip, StampTransformHandler.RotateHandlerType.RIGHT_TOP);
		}
		return hit;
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
		// Java's % keeps the sign: 400 gives 40 and -30 stays -30.
		return absRotateAngle % 360F;
	}

	@Override
	public boolean handleMotion(int edgeOrCenter, float moveX, float moveY, float oldX, float oldY) {
		// No hit does nothing and returns false.
		if (edgeOrCenter == HighlightView.GROW_NONE) {
		} else {
			float dx = moveX - oldX;
			float dy = moveY - oldY;
			Rect tmpRect = computeLayout();
			if (edgeOrCenter == HighlightView.MOVE) {
				// Converts the view drag to image units: a crop 1000 wide shown at 500 pixels
				// moves 20 units for a 10-pixel drag.
				moveBy(dx * (cropRect.width() / tmpRect.width()), dy * (cropRect.height() / tmpRect.height()));
			} else if (edgeOrCenter == HighlightView.GROW_AND_ROTATE) {
				rotateAndZoom(moveX, moveY, tmpRect);
			} else {
				// Any other hit value is treated as an edge stretch, with the edge read from its
				// bit flags in grow.
				grow(moveX, moveY, oldX, oldY, tmpRect, edgeOrCenter);
			}
			return true;
		}
		return false;
	}

	@Override
	public void initDrawMatrix() {
		// Resets rotation to zero; the flips are reset separately by initFlipFlag.
		drawMatrix.reset();
		absRotateAngle = 0;
		initPrevRotateAngle();
	}

	@Override
	public void initFlipFlag() {
		this.isHorizontalFlip = false;
		this.isVerticalFlip = false;
	}

	@Override
	public void invalidate() {
		// After the reset, mapping the center leaves it unchanged, so the rotation pivots on the
		// new drawRect's center.
		drawRect = computeLayout();
		drawMatrix.reset();
		float[] center = { drawRect.centerX(), drawRect.centerY() };
		drawMatrix.mapPoints(center);
		drawMatrix.postRotate(getRotateDegrees(), center[0], center[1]);
	}

	@Override
	public boolean isAvailable() {
		// All three are set by setup; before it, nothing can be laid out or drawn.
		return mainMatrix != null && cropRect != null && imageRect != null;
	}

	@Override
	public boolean isHorizontalFlip() {
		return this.isHorizontalFlip;
	}

	@Override
	public boolean isPreviewMode() {
		return previewMode;
	}

	@Override
	public boolean isVerticalFlip() {
		return this.isVerticalFlip;
	}

	void moveBy(float dx, float dy) {
		Rect invalRect = moveShapeCropRect(dx, dy);
		// Grows the repaint area by 50 pixels on each side, the reach of the handle hit squares.
		invalRect.inset(-50, -50);
		initPrevRotateAngle();
	}

	public void rotateAbs(float deg) {
		// Removes the current rotation and applies the new absolute one about the same center, so
		// drawMatrix holds the net angle deg.
		drawMatrix.postRotate(-absRotateAngle, drawRect.centerX(), drawRect.centerY());
		drawMatrix.postRotate(deg, drawRect.centerX(), drawRect.centerY());
		absRotateAngle = TickHelper.getNormalizedAngle(deg);
		prevRotateAngle = 0;
	}

	@Override
	public void setDisplayInfo(ShapeCropDisplayInfo displayExtraInfo) {
		// Copies into existing objects, so setup must have created them; drawRect is then rebuilt
		// from the restored frame.
		mainMatrix.set(displayExtraInfo.mainMatrix);
		drawMatrix.set(displayExtraInfo.drawMatrix);
		cropRect.set(displayExtraInfo.cropRect);
		absRotateAngle = displayExtraInfo.absRotateAngle;
		this.isHorizontalFlip = displayExtraInfo.isHorizontalFlip;
		this.isVerticalFlip = displayExtraInfo.isVerticalFlip;
		drawRect = computeLayout();
	}

	@Override
	public void setMainMatrix(Matrix matrix) {
		// drawRect is not recomputed here; it updates on the next computeLayout caller, such as
		// invalidate.
		mainMatrix.set(matrix);//将传值赋予给定的Matrix类。
	}

	@Override
	public void setMode(HighlightView.ModifyMode mode, boolean bTouching) {
		// The stored mode chooses which handle drawButtons shows as pressed.
		if (mode != modifyMode) {
			modifyMode = mode;
		}
	}

	@Override
	public void setPathItem(ShapeCropPathItem shapePathItem) {
		// An item that is not valid makes draw clip a plain rectangle and drawShapeBitmap skip its
		// mask.
		this.shapePathItem = shapePathItem;
	}

	@Override
	public void setup(Matrix m, Rect imageRect, RectF cropRect, int reviseRatioWidth, int reviseRatioHeight, boolean maintainAspectRatio, float focusRectRatio) {
		// mainMatrix and imageRect are copies while cropRect is shared; mainMatrix must be set
		// before computeLayout, and tickCropRect freezes the starting size as the snap reference.
		mainMatrix = new Matrix(m);
		this.cropRect = cropRect;
		this.imageRect = new RectF(imageRect);
		tickCropRect = new RectF(cropRect);
		drawRect = computeLayout();
		focusPaint.setColor(COLOR_BACKGROUND);
		outlinePaint.setStrokeWidth(5f);
		outlinePaint.setStyle(Paint.Style.STROKE);
		outlinePaint.setAntiAlias(true);
		longClickPaint.setColor(COLOR_PREVIEW);
		dottedRectDrawer = new DottedRectDrawer();
		modifyMode = HighlightView.ModifyMode.None;
		init();
	}

	@Override
	public void startPreviewMode() {
		// Preview dims with longClickPaint, grays the mask and hides the handles until
		// endPreviewMode.
		previewMode = true;
	}
}
