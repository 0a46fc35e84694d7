/*
 * Hosts the crop editor on top of ImageViewTouchBase. It owns one HighlightView and one
 * FreeDrawView, and hands drawing and touches to whichever one the current CropMode selects. The
 * state both modes share is the base class's baseMatrix and suppMatrix. The save and display
 * method pairs keep these matrices, and in shape mode the frame too, so switching can put them
 * back. Frame setup needs a bitmap and a laid-out width, so computeDefaultRatio may defer to
 * onLayout. Outlines leave the view through the inverse of the image-view matrix, and the mode,
 * frames and free-mode matrices can be written to and read from a Bundle or an edit parameter.
 */
package com.tellario.android.ui.widget.crop.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.tellario.android.ui.widget.crop.model.CropDisplayInfo;
import com.tellario.android.ui.widget.crop.model.CropDisplayInfoSaveInstance;
import com.tellario.android.ui.widget.crop.model.PathItem;
import com.tellario.android.ui.widget.crop.model.PhotoStampEditParam;
import com.tellario.android.ui.widget.crop.model.ShapeCropDisplayInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The crop screen's image: in PHOTO_STAMP_NORMAL a shape frame (HighlightView) is moved, resized
 * and rotated over the image; in PHOTO_STAMP_FREE the outline is drawn by hand (FreeDrawView).
 * Crop rect and paths are given in bitmap coordinates. The frame's state is kept per shape name,
 * and the free outline's view state apart, so that switching shapes or modes comes back as left.
 */
public class CropImageView extends ImageViewTouchBase {

    /**
     * Decides which helper draws and takes touches: the shape frame or the hand-drawn outline.
     */
    public enum CropMode {
        PHOTO_STAMP_NORMAL, PHOTO_STAMP_FREE
    }

    /**
     * Bundle keys that onSaveInstanceState writes and onRestoreInstanceState reads back, for the
     * mode, the list of per-shape frames and the free-mode matrices.
     */
    private static final String PARAM_CROP_MODE = "paramCropMode";
    private static final String PARAM_SHAPE_CROP_INFOS = "paramShapeCropDisplayInfos";
    private static final String PARAM_FREE_DRAW_CROP_INFO = "paramFreeDrawCropDisplayInfo";
    /** Share of the image (along its shorter fitting side) that a new frame covers. */
    private static final float DEFAULT_CROP_SCALE = 0.8f;

    private final HighlightView highlightView = new HighlightView(this);
    private final FreeDrawView freeDrawView = new FreeDrawView(this);
    /**
     * Keyed by shape name. A second save under the same name replaces the first, and a name never
     * saved gets a new centred frame in displayShapeCrop.
     */
    private final Map<String, ShapeCropDisplayInfo> shapeCropDisplayInfos = new HashMap<>();
    /**
     * Image matrices last left in free mode. While this is null, displayFreeDrawCrop keeps
     * whatever zoom is current.
     */
    private CropDisplayInfo freeDrawCropDisplayInfo;
    private CropMode cropMode = CropMode.PHOTO_STAMP_NORMAL;
    private FreeDrawPreviewMinimap previewMinimap;
    private boolean ignoreTouch;
    /**
     * Ratio for new frames. A value of 0 on either side means any ratio, and defaultCropRect then
     * follows the image's own proportions.
     */
    private int aspectX, aspectY;
    private boolean maintainAspectRatio;
    /**
     * Set when computeDefaultRatio runs before a bitmap and a width exist; onLayout checks it and
     * calls computeDefaultRatio again.
     */
    private boolean pendingDefaultRatio;
    /**
     * Part of the frame that the current gesture grabbed, taken from getHit on ACTION_DOWN.
     * GROW_NONE means the gesture changes nothing.
     */
    private int motionEdge = HighlightView.GROW_NONE;
    /**
     * Previous touch point, so that handleMotion gets the step since the last event.
     */
    private float lastX, lastY;

    public CropImageView(Context context) {
        super(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HighlightView getHighlightView() {
        return highlightView;
    }

    public CropMode getCropMode() {
        return cropMode;
    }

    public void setCropMode(CropMode cropMode) {
        // A null mode falls back to shape mode. The free-draw touch status is reset so that a
        // gesture begun before the switch does not carry over.
        this.cropMode = cropMode == null ? CropMode.PHOTO_STAMP_NORMAL : cropMode;
        freeDrawView.resetTouchStatus();
        invalidate();
    }

    public FreeDrawView.FreeDrawMode getFreeDrawMode() {
        return freeDrawView.getFreeDrawMode();
    }

    public void setFreeDrawMode(FreeDrawView.FreeDrawMode freeDrawMode) {
        // A null mode falls back to CURVE. The minimap held at this moment is passed along, so a
        // minimap set later is not seen by this call.
        freeDrawView.setFreeDrawMode(freeDrawMode == null ? FreeDrawView.FreeDrawMode.CURVE : freeDrawMode,
                previewMinimap);
    }

    public void setPreviewMinimap(FreeDrawPreviewMinimap minimap) {
        previewMinimap = minimap;
    }

    /**
     * true while the image loads or saves: touches are then ignored.
     */
    public void setIgnoreTouchStatus(boolean ignore) {
        ignoreTouch = ignore;
    }

    /**
     * The frame's ratio (0:0 for any ratio); taken by the next computeDefaultRatio or shape.
     */
    public void setAspectRatio(int aspectX, int aspectY, boolean maintainAspectRatio) {
        this.aspectX = aspectX;
        this.aspectY = aspectY;
        this.maintainAspectRatio = maintainAspectRatio;
    }

    public void setFreeDrawCurveDivideVal(float divideVal) {
        freeDrawView.setCurveDivideVal(divideVal);
    }

    public void setOnCurveEditorOpenListener(FreeDrawCurveStrategy.OnCurveEditorOpenListener listener) {
        freeDrawView.setOnCurveEditorOpenListener(listener);
    }

    public void setOnFreeDrawMenuStatusChangeListener(FreeDrawView.OnMenuStatusChangeListener listener) {
        freeDrawView.setOnMenuStatusChangeListener(listener);
    }

    public void undoForFreeDraw() {
        freeDrawView.undo();
    }

    public void clearAllForFreeDraw() {
        freeDrawView.clearAll();
        invalidate();
    }

    /**
     * Puts a new frame in the middle of the image (of the set ratio, else of the image's), once
     * the image is shown.
     */
    public void computeDefaultRatio() {
        // Without a bitmap, or before layout has given the view a width, the request is only
        // flagged and onLayout repeats it.
        if (displayedBitmap.getBitmap() == null || getWidth() <= 0) {
            pendingDefaultRatio = true;
            return;
        }
        pendingDefaultRatio = false;
        setupHighlight();
        invalidate();
    }

    /**
     * Example with ratio 0:0 and a 1000x500 image: ratio is 1000:500, scale is min(1, 1) * 0.8 =
     * 0.8, and the rect is (100, 50, 900, 450). With ratio 1:1: scale is min(1000, 500) * 0.8 =
     * 400, and the rect is (300, 50, 700, 450).
     */
    private RectF defaultCropRect(int imageWidth, int imageHeight) {
        float ratioX = aspectX > 0 && aspectY > 0 ? aspectX : imageWidth;
        float ratioY = aspectX > 0 && aspectY > 0 ? aspectY : imageHeight;
        float scale = Math.min(imageWidth / ratioX, imageHeight / ratioY) * DEFAULT_CROP_SCALE;
        float width = ratioX * scale;
        float height = ratioY * scale;
        float left = (imageWidth - width) / 2f;
        float top = (imageHeight - height) / 2f;
        return new RectF(left, top, left + width, top + height);
    }

    /**
     * Builds a new frame over the image as displayed, using the scaled sizes so that a 90 or 270
     * degree rotation swaps them. The draw matrix and the flip flags are reset, so any earlier
     * turn or flip of the frame is dropped.
     */
    private void setupHighlight() {
        int imageWidth = displayedBitmap.getScaledWidth();
        int imageHeight = displayedBitmap.getScaledHeight();
        highlightView.setup(getImageViewMatrix(), new Rect(0, 0, imageWidth, imageHeight),
                defaultCropRect(imageWidth, imageHeight), aspectX, aspectY, true, maintainAspectRatio, 0f);
        highlightView.initDrawMatrix();
        highlightView.initFlipFlag();
        highlightView.invalidate();
    }

    /**
     * Keeps the frame of this shape (and the image's zoom) to come back to it.
     */
    public void saveShapeCropDisplayInfo(String shapeName) {
        // Nothing is kept for a null name or while no frame exists.
        if (shapeName == null || !highlightView.isAvailable()) return;
        shapeCropDisplayInfos.put(shapeName, highlightView.getDisplayInfo(baseMatrix, suppMatrix));
    }

    /**
     * Shows the frame of this shape: as it was left, or a new one in the middle.
     */
    public void displayShapeCrop(String shapeName) {
        if (displayedBitmap.getBitmap() == null) return;
        ShapeCropDisplayInfo info = shapeName == null ? null : shapeCropDisplayInfos.get(shapeName);
        // The saved zoom is put back before setupHighlight, because the new frame is set up
        // against the image-view matrix in force at that moment.
        if (info != null) {
            baseMatrix.set(info.baseMatrix);
            suppMatrix.set(info.suppMatrix);
            setImageMatrix(getImageViewMatrix());
        }
        setupHighlight();
        // The saved frame then overrides the centred one that setupHighlight has just made.
        if (info != null) {
            highlightView.setDisplayInfo(info);
        }
        highlightView.invalidate();
        invalidate();
    }

    public void saveFreeDrawCropDisplayInfo() {
        // Stores the current image matrices for displayFreeDrawCrop to put back.
        freeDrawCropDisplayInfo = new CropDisplayInfo(baseMatrix, suppMatrix);
    }

    /**
     * Shows the hand-drawn outline with the image as it was left in free mode.
     */
    public void displayFreeDrawCrop() {
        if (freeDrawCropDisplayInfo != null) {
            baseMatrix.set(freeDrawCropDisplayInfo.baseMatrix);
            suppMatrix.set(freeDrawCropDisplayInfo.suppMatrix);
            setImageMatrix(getImageViewMatrix());
        }
        // The free-draw view gets the image-view matrix in force now, whether or not it was just
        // restored, so that the outline lines up with the image.
        freeDrawView.setCurrentImageViewMatrix(getImageViewMatrix());
        freeDrawView.updateMenuBtnStatus();
        invalidate();
    }

    /**
     * Maps view coordinates back to bitmap coordinates. If the image-view matrix cannot be
     * inverted, Matrix.invert returns false and leaves the result as the identity.
     */
    private Matrix viewToBitmapMatrix() {
        Matrix inverse = new Matrix();
        getImageViewMatrix().invert(inverse);
        return inverse;
    }

    /**
     * The closed outline drawn by hand, in bitmap coordinates.
     */
    public Path getCropPath() {
        // The transform is applied to a new Path, so the free-draw view's own outline stays in
        // view coordinates.
        Path path = new Path(freeDrawView.getCropPath());
        path.transform(viewToBitmapMatrix());
        return path;
    }

    /**
     * The outline as path items, in bitmap coordinates moved by (dx, dy).
     */
    public List<PathItem> getCropPathItem(float dx, float dy) {
        Matrix matrix = viewToBitmapMatrix();
        // postTranslate applies the shift after the inverse mapping, so dx and dy are in bitmap
        // units.
        matrix.postTranslate(dx, dy);
        return freeDrawView.getCropPathItem(matrix);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Runs a deferred computeDefaultRatio now that the view has a size.
        if (pendingDefaultRatio) {
            computeDefaultRatio();
        }
        // An existing frame is given the image-view matrix again after each layout, so that it
        // keeps following the image.
        if (highlightView.isAvailable()) {
            highlightView.setMainMatrix(getImageViewMatrix());
            highlightView.invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Without a bitmap only the base view draws. Free mode draws the outline; shape mode draws
        // the frame, but only once a frame exists.
        if (displayedBitmap.getBitmap() == null) return;
        if (cropMode == CropMode.PHOTO_STAMP_FREE) {
            // The matrix is refreshed before every draw, so the outline follows zoom and pan.
            freeDrawView.setCurrentImageViewMatrix(getImageViewMatrix());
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
            // The image's bounds in view coordinates tell the free-draw view where the image lies
            // on screen.
            RectF imageBounds = new RectF(0, 0, displayedBitmap.getScaledWidth(), displayedBitmap.getScaledHeight());
            getImageViewMatrix().mapRect(imageBounds);
            boolean consumed = freeDrawView.onTouchEvent(event, imageBounds, previewMinimap, getImageViewMatrix());
            invalidate();
            // ACTION_DOWN is always claimed even when the free-draw view does not consume it;
            // otherwise Android would not send the rest of the gesture to this view.
            return consumed || event.getActionMasked() == MotionEvent.ACTION_DOWN;
        }
        if (!highlightView.isAvailable()) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // getHit picks the part of the frame under the finger, and the mode follows from
                // it. MOVE drags the frame, GROW_AND_ROTATE resizes and turns it, and any other
                // hit grows it.
                motionEdge = highlightView.getHit(x, y);
                if (motionEdge != HighlightView.GROW_NONE) {
                    highlightView.setMode(motionEdge == HighlightView.MOVE ? HighlightView.ModifyMode.Move
                            : motionEdge == HighlightView.GROW_AND_ROTATE ? HighlightView.ModifyMode.GrowAndRotate
                            : HighlightView.ModifyMode.Grow, true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (motionEdge != HighlightView.GROW_NONE) {
                    highlightView.handleMotion(motionEdge, x, y, lastX, lastY);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Clears the grabbed part, so that moves arriving without a new down change
                // nothing.
                motionEdge = HighlightView.GROW_NONE;
                highlightView.setMode(HighlightView.ModifyMode.None, false);
                break;
        }
        // Stored for every event, so the next ACTION_MOVE measures its step from here.
        lastX = x;
        lastY = y;
        // Once a frame exists, shape mode claims every event, even when the down hit no part of
        // the frame.
        return true;
    }

    /**
     * Each shape frame is saved with its name. The free-mode matrices use the same type with a
     * null name and empty frame fields, since a restore reads only their base and supp matrices.
     */
    public void onSaveInstanceState(Bundle outState) {
        outState.putSerializable(PARAM_CROP_MODE, cropMode);
        ArrayList<CropDisplayInfoSaveInstance> shapes = new ArrayList<>();
        for (Map.Entry<String, ShapeCropDisplayInfo> entry : shapeCropDisplayInfos.entrySet()) {
            ShapeCropDisplayInfo info = entry.getValue();
            shapes.add(new CropDisplayInfoSaveInstance(entry.getKey(), info.baseMatrix, info.suppMatrix,
                    info.mainMatrix, info.drawMatrix, info.cropRect, info.absRotateAngle,
                    info.isHorizontalFlip, info.isVerticalFlip));
        }
        outState.putParcelableArrayList(PARAM_SHAPE_CROP_INFOS, shapes);
        if (freeDrawCropDisplayInfo != null) {
            outState.putParcelable(PARAM_FREE_DRAW_CROP_INFO, new CropDisplayInfoSaveInstance(null,
                    freeDrawCropDisplayInfo.baseMatrix, freeDrawCropDisplayInfo.suppMatrix,
                    new Matrix(), new Matrix(), new RectF(), 0f, false, false));
        }
        freeDrawView.onSaveInstanceState(outState);
    }

    public void onRestoreInstanceState(Bundle savedState) {
        // A missing mode leaves the current one. Restored frames are merged into the map, so a
        // name already present is overwritten and other entries stay.
        CropMode savedMode = (CropMode) savedState.getSerializable(PARAM_CROP_MODE);
        if (savedMode != null) {
            cropMode = savedMode;
        }
        ArrayList<CropDisplayInfoSaveInstance> shapes = savedState.getParcelableArrayList(PARAM_SHAPE_CROP_INFOS);
        if (shapes != null) {
            for (CropDisplayInfoSaveInstance instance : shapes) {
                shapeCropDisplayInfos.put(instance.name, ShapeCropDisplayInfo.build(instance));
            }
        }
        CropDisplayInfoSaveInstance free = savedState.getParcelable(PARAM_FREE_DRAW_CROP_INFO);
        if (free != null) {
            freeDrawCropDisplayInfo = new CropDisplayInfo(free.viewBaseMatrixValues, free.viewSuppMatrixValues);
        }
        freeDrawView.onRestoreInstanceState(savedState, true);
    }

    /**
     * Takes up an earlier edit of this image: its mode, frame and outline.
     */
    public void restoreInstanceStateWithEditParam(PhotoStampEditParam editParam) {
        // setCropMode also resets the free-draw touch status and redraws. Only the single frame
        // carried in the edit parameter is added to the map, under its own name.
        setCropMode(editParam.cropMode);
        if (editParam.cropSaveInstance != null) {
            shapeCropDisplayInfos.put(editParam.cropSaveInstance.name,
                    ShapeCropDisplayInfo.build(editParam.cropSaveInstance));
        }
        if (editParam.freeDrawCropsaveInstance != null) {
            freeDrawCropDisplayInfo = new CropDisplayInfo(editParam.freeDrawCropsaveInstance.viewBaseMatrixValues,
                    editParam.freeDrawCropsaveInstance.viewSuppMatrixValues);
        }
        // A null free-draw mode becomes CURVE inside setFreeDrawMode.
        setFreeDrawMode(editParam.freeDrawMode);
        freeDrawView.restoreInstanceStateWithEditParam(editParam);
    }
}
