package com.zenbevia.cropimage.crop.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.zenbevia.cropimage.crop.model.CropDisplayInfo;
import com.tellario.android.ui.widget.crop.model.PathItem;
import com.zenbevia.cropimage.crop.model.PhotoStampEditParam;
import com.zenbevia.cropimage.crop.model.ShapeCropDisplayInfo;

import java.util.HashMap;
import java.util.List;

/**
 * The picture under a crop: in PHOTO_STAMP_NORMAL a shape frame (HighlightView) is moved, rotated
 * and zoomed over it; in PHOTO_STAMP_FREE the outline is drawn by hand (FreeDrawView). The crop
 * rect and the crop path are given in the bitmap's own pixels.
 */
public class CropImageView extends ImageViewTouchBase {

	public enum CropMode {
		PHOTO_STAMP_NORMAL, PHOTO_STAMP_FREE
	}

	private CropMode cropMode = CropMode.PHOTO_STAMP_NORMAL;
	private final HighlightView highlightView;
	private final FreeDrawView freeDrawView;
	private FreeDrawPreviewMinimap previewMinimap;
	private boolean ignoreTouch = false;

	private int aspectX = 1;
	private int aspectY = 1;
	private boolean maintainAspectRatio = true;
	private boolean pendingDefaultRatio = false;

	private int motionEdge = HighlightView.GROW_NONE;
	private float lastX, lastY;

	/**
	 * The frame of each shape as it was left, by shape name, so switching back restores it.
	 */
	private final HashMap<String, ShapeCropDisplayInfo> shapeCropDisplayInfoMap = new HashMap<String, ShapeCropDisplayInfo>();
	private CropDisplayInfo freeDrawCropDisplayInfo;

	public CropImageView(Context context) {
		super(context);
		highlightView = new HighlightView(this);
		freeDrawView = new FreeDrawView(this);
	}

	public CropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		highlightView = new HighlightView(this);
		freeDrawView = new FreeDrawView(this);
	}

	public HighlightView getHighlightView() {
		return highlightView;
	}

	public CropMode getCropMode() {
		return cropMode;
	}

	public void setCropMode(CropMode cropMode) {
		this.cropMode = cropMode;
		invalidate();
	}

	public void setPreviewMinimap(FreeDrawPreviewMinimap previewMinimap) {
		this.previewMinimap = previewMinimap;
	}

	public void setIgnoreTouchStatus(boolean ignoreTouch) {
		this.ignoreTouch = ignoreTouch;
	}

	public void setFreeDrawMode(FreeDrawView.FreeDrawMode freeDrawMode) {
		freeDrawView.setFreeDrawMode(freeDrawMode, previewMinimap);
	}

	/**
	 * aspectX:aspectY is the ratio of the crop frame the next computeDefaultRatio lays out. With
	 * isFreeRatio the frame may then be resized out of that ratio.
	 */
	public void setAspectRatio(int aspectX, int aspectY, boolean isFreeRatio) {
		this.aspectX = aspectX;
		this.aspectY = aspectY;
		this.maintainAspectRatio = !isFreeRatio;
	}

	/**
	 * Lays the crop frame out in the bitmap's pixels: four fifths of its shorter side, cut to the
	 * aspect ratio and centred. For 1000x500 at 1:2 it is 200x400 at (400, 50). Before the view
	 * has its bitmap (it waits for the first layout) this runs on that layout.
	 */
	public void computeDefaultRatio() {
		if (displayedBitmap.getBitmap() == null) {
			pendingDefaultRatio = true;
			return;
		}
		pendingDefaultRatio = false;
		suppMatrix.reset();
		setImageMatrix(getImageViewMatrix());
		setupHighlight(getDefaultCropRect());
		highlightView.initDrawMatrix();
		highlightView.initFlipFlag();
		highlightView.invalidate();
		invalidate();
	}

	private RectF getDefaultCropRect() {
		int width = displayedBitmap.getBitmap().getWidth();
		int height = displayedBitmap.getBitmap().getHeight();
		return getDefaultCropRect(width, height, aspectX, aspectY);
	}

	static RectF getDefaultCropRect(int width, int height, int aspectX, int aspectY) {
		float cropWidth = Math.min(width, height) * 4 / 5f;
		float cropHeight = cropWidth;
		if (aspectX != 0 && aspectY != 0) {
			if (aspectX > aspectY) {
				cropHeight = cropWidth * aspectY / aspectX;
			} else {
				cropWidth = cropHeight * aspectX / aspectY;
			}
		}
		float left = (width - cropWidth) / 2f;
		float top = (height - cropHeight) / 2f;
		return new RectF(left, top, left + cropWidth, top + cropHeight);
	}

	private void setupHighlight(RectF cropRect) {
		Rect imageRect = new Rect(0, 0, displayedBitmap.getBitmap().getWidth(), displayedBitmap.getBitmap().getHeight());
		Matrix imageMatrix = getImageViewMatrix();
		float viewScale = getScale(imageMatrix);
		highlightView.setup(imageMatrix, imageRect, cropRect, aspectX, aspectY,
				cropMode == CropMode.PHOTO_STAMP_NORMAL, maintainAspectRatio,
				viewScale == 0 ? 1f : 1f / viewScale);
	}

	/**
	 * Keeps the frame of the shape being left, under its name.
	 */
	public void saveShapeCropDisplayInfo(String shapeItemName) {
		if (shapeItemName == null || !highlightView.isAvailable()) {
			return;
		}
		shapeCropDisplayInfoMap.put(shapeItemName, highlightView.getDisplayInfo(baseMatrix, suppMatrix));
	}

	/**
	 * Shows the shape frame for shapeItemName: as it was saved, or else the default frame.
	 */
	public void displayShapeCrop(String shapeItemName) {
		if (displayedBitmap.getBitmap() == null) {
			return;
		}
		ShapeCropDisplayInfo displayInfo = shapeCropDisplayInfoMap.get(shapeItemName);
		if (displayInfo == null) {
			computeDefaultRatio();
			return;
		}
		baseMatrix.set(displayInfo.baseMatrix);
		suppMatrix.set(displayInfo.suppMatrix);
		setImageMatrix(getImageViewMatrix());
		setupHighlight(new RectF(displayInfo.cropRect));
		highlightView.setDisplayInfo(displayInfo);
		highlightView.invalidate();
		invalidate();
	}

	public void saveFreeDrawCropDisplayInfo() {
		freeDrawCropDisplayInfo = new CropDisplayInfo(baseMatrix, suppMatrix);
	}

	/**
	 * Shows the hand-drawn outline over the picture, at the zoom it was saved with.
	 */
	public void displayFreeDrawCrop() {
		if (displayedBitmap.getBitmap() == null) {
			return;
		}
		if (freeDrawCropDisplayInfo != null) {
			baseMatrix.set(freeDrawCropDisplayInfo.baseMatrix);
			suppMatrix.set(freeDrawCropDisplayInfo.suppMatrix);
		}
		setImageMatrix(getImageViewMatrix());
		freeDrawView.setCurrentImageViewMatrix(getImageViewMatrix());
		invalidate();
	}

	public void restoreInstanceStateWithEditParam(PhotoStampEditParam editParam) {
		cropMode = editParam.cropMode;
		if (editParam.cropSaveInstance != null) {
			shapeCropDisplayInfoMap.put(editParam.cropSaveInstance.name, ShapeCropDisplayInfo.build(editParam.cropSaveInstance));
		}
		if (editParam.freeDrawCropsaveInstance != null) {
			freeDrawCropDisplayInfo = new CropDisplayInfo(editParam.freeDrawCropsaveInstance.viewBaseMatrixValues,
					editParam.freeDrawCropsaveInstance.viewSuppMatrixValues);
		}
		freeDrawView.setFreeDrawMode(editParam.freeDrawMode, previewMinimap);
		freeDrawView.restoreInstanceStateWithEditParam(editParam);
	}

	/**
	 * The hand-drawn outline in the bitmap's pixels.
	 */
	public Path getCropPath() {
		Path path = freeDrawView.getCropPath();
		path.transform(getViewToBitmapMatrix());
		return path;
	}

	/**
	 * The hand-drawn outline as path items in the bitmap's pixels, moved by (dx, dy).
	 */
	public List<PathItem> getCropPathItem(float dx, float dy) {
		Matrix matrix = getViewToBitmapMatrix();
		matrix.postTranslate(dx, dy);
		return freeDrawView.getCropPathItem(matrix);
	}

	private Matrix getViewToBitmapMatrix() {
		Matrix inverse = new Matrix();
		getImageViewMatrix().invert(inverse);
		return inverse;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (pendingDefaultRatio && displayedBitmap.getBitmap() != null) {
			computeDefaultRatio();
			if (cropMode == CropMode.PHOTO_STAMP_FREE) {
				displayFreeDrawCrop();
			}
		}
		highlightView.setMainMatrix(getImageViewMatrix());
		if (highlightView.isAvailable()) {
			highlightView.invalidate();
		}
		freeDrawView.setCurrentImageViewMatrix(getImageViewMatrix());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (displayedBitmap.getBitmap() == null) {
			return;
		}
		if (cropMode == CropMode.PHOTO_STAMP_FREE) {
			freeDrawView.draw(canvas);
		} else if (highlightView.isAvailable()) {
			highlightView.draw(canvas);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (ignoreTouch || displayedBitmap.getBitmap() == null) {
			return false;
		}
		if (cropMode == CropMode.PHOTO_STAMP_FREE) {
			RectF imageRect = new RectF(0, 0, displayedBitmap.getBitmap().getWidth(), displayedBitmap.getBitmap().getHeight());
			getImageViewMatrix().mapRect(imageRect);
			boolean consumed = freeDrawView.onTouchEvent(event, imageRect, previewMinimap, getImageViewMatrix());
			invalidate();
			return consumed;
		}
		if (!highlightView.isAvailable()) {
			return false;
		}
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				motionEdge = highlightView.getHit(x, y);
				if (motionEdge != HighlightView.GROW_NONE) {
					highlightView.clearCompensation();
					highlightView.setMode(motionEdge == HighlightView.MOVE ? HighlightView.ModifyMode.Move
							: motionEdge == HighlightView.GROW_AND_ROTATE ? HighlightView.ModifyMode.GrowAndRotate
							: HighlightView.ModifyMode.Grow, false);
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (motionEdge != HighlightView.GROW_NONE) {
					highlightView.handleMotion(motionEdge, x, y, lastX, lastY);
					highlightView.invalidate();
					invalidate();
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (motionEdge != HighlightView.GROW_NONE) {
					highlightView.setMode(HighlightView.ModifyMode.None, false);
					highlightView.clearCompensation();
				}
				motionEdge = HighlightView.GROW_NONE;
				break;
		}
		lastX = x;
		lastY = y;
		return true;
	}
}
