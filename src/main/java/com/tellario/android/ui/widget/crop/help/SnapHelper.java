/*
 * Pulls a dragged image's edge onto a fixed rectangle's edge and holds it there until the drag
 * moves far enough away. Each public trySnap handles the horizontal axis, rebuilds the image
 * bounds, then handles the vertical axis; per axis it picks the closer of the two edges and starts
 * a snap, continues one, or leaves that axis alone. State persists across calls: the snapped side
 * per axis and a shadow matrix that keeps gathering the drag as if no snap had happened. reset
 * clears both.
 */
package com.tellario.android.ui.widget.crop.help;

import android.graphics.Matrix;
import android.graphics.RectF;

import com.tellario.android.ui.widget.crop.model.Size;

public class SnapHelper {
    /**
     * In the same units as the rectangle coordinates: an edge closer than this starts a snap, and
     * the shadow position must get at least this far from the target to end it.
     */
    private static final float SNAP_DISTANCE = 13;

    private Size bitmapSize = new Size();

    /**
     * The horizontal axis only ever holds LEFT, RIGHT or NONE, and the vertical axis only TOP,
     * BOTTOM or NONE.
     */
    private SnapSide currentSnapSideH = SnapSide.NONE;

    private SnapSide currentSnapSideV = SnapSide.NONE;

    /**
     * While an axis is snapped, its matrix holds where the image would be if the drag had not been
     * snapped.
     */
    private Matrix snapMatrixH = new Matrix();

    private Matrix snapMatrixV = new Matrix();

    /**
     * rect1 is the fixed target. The shadow matrix takes the drag, and once its edge is at least
     * SNAP_DISTANCE from the target the view jumps by that delta to the shadow position and the
     * axis is freed. Example: target left 100, image snapped at 100, shadow left 99: further drags
     * of -4 move the shadow to 95, 91 and 87; at 87 the delta is -13, so the view moves to 87.
     */
    private void continueSnap(Matrix aViewMatrix, Matrix aSnapMatrix, float aDx, float aDy, boolean aIsHorisontal, SnapSide aSnapSide, RectForSnap rect1) {
        aSnapMatrix.postTranslate(aDx, aDy);

        RectForSnap rect2 = new RectForSnap(0, 0, bitmapSize.width, bitmapSize.height, aSnapMatrix);

        float delta = rect2.get(aSnapSide) - rect1.get(aSnapSide);

        if (Math.abs(delta) >= SNAP_DISTANCE) {
            moveViewMatrix(aViewMatrix, aDx, aDy, aIsHorisontal, delta);
            aSnapMatrix.reset();
            setCurrentSnapSide(aIsHorisontal, SnapSide.NONE);
        } else if (aIsHorisontal && currentSnapSideV == SnapSide.NONE) {
            aViewMatrix.postTranslate(0, aDy);
        } else if (!aIsHorisontal && currentSnapSideH == SnapSide.NONE) {
            aViewMatrix.postTranslate(aDx, 0);
        }
    }

    /**
     * Ties go to LEFT or TOP.
     */
    private SnapSide determineSnapSide(RectForSnap aShiftedRect, RectForSnap aViewRect, boolean aIsHorisontal) {
        SnapSide firstSnapSide;
        SnapSide secondSnapSide;

        if (aIsHorisontal) {
            firstSnapSide = SnapSide.LEFT;
            secondSnapSide = SnapSide.RIGHT;
        } else {
            firstSnapSide = SnapSide.TOP;
            secondSnapSide = SnapSide.BOTTOM;
        }

        float firstDiff = Math.abs(aShiftedRect.get(firstSnapSide) - aViewRect.get(firstSnapSide));
        float secondDiff = Math.abs(aShiftedRect.get(secondSnapSide) - aViewRect.get(secondSnapSide));

        return firstDiff > secondDiff ? secondSnapSide : firstSnapSide;
    }

    /**
     * Moves by delta on the snapping axis, and also applies the other axis's drag if that axis is
     * not snapped.
     */
    private void moveViewMatrix(Matrix aViewMatrix, float aDx, float aDy, boolean aIsHorisontal, float aDelta) {
        if (aIsHorisontal) {
            if (currentSnapSideV != SnapSide.NONE) {
                aViewMatrix.postTranslate(aDelta, 0);
            } else {
                aViewMatrix.postTranslate(aDelta, aDy);
            }
        } else {
            if (currentSnapSideH != SnapSide.NONE) {
                aViewMatrix.postTranslate(0, aDelta);
            } else {
                aViewMatrix.postTranslate(aDx, aDelta);
            }
        }
    }

    private void setCurrentSnapSide(boolean aIsHorisontal, SnapSide aSnapSide) {
        if (aIsHorisontal) {
            currentSnapSideH = aSnapSide;
        } else {
            currentSnapSideV = aSnapSide;
        }
    }

    /**
     * The shadow matrix is copied before the view moves, so it starts from the unsnapped position
     * after this drag.
     */
    private void startSnap(Matrix aViewMatrix, Matrix aSnapMatrix, float aDx, float aDy, boolean aIsHorisontal, SnapSide aSnapSide, float aDelta) {
        setCurrentSnapSide(aIsHorisontal, aSnapSide);
        aSnapMatrix.set(aViewMatrix);
        aSnapMatrix.postTranslate(aDx, aDy);
        moveViewMatrix(aViewMatrix, aDx, aDy, aIsHorisontal, aDelta);
    }

    /**
     * aMovedRect is the fixed target and aRect the current image bounds. Example: image left 105,
     * target left 100, drag -2: delta is -5, under 13, so the view moves by -5 to 100 and the
     * shadow sits at 103.
     */
    private boolean trySnap(Matrix aViewMatrix, float aDx, float aDy, RectForSnap aMovedRect, RectForSnap aRect, boolean aIsHorisontal) {
        SnapSide currentSnapSide = aIsHorisontal ? currentSnapSideH : currentSnapSideV;
        Matrix snapMatrix = aIsHorisontal ? snapMatrixH : snapMatrixV;

        SnapSide snapSide = determineSnapSide(aMovedRect, aRect, aIsHorisontal);

        float delta = aMovedRect.get(snapSide) - aRect.get(snapSide);

        // A new snap starts only on a free axis.
        if (currentSnapSide == SnapSide.NONE && Math.abs(delta) < SNAP_DISTANCE) {

            startSnap(aViewMatrix, snapMatrix, aDx, aDy, aIsHorisontal, snapSide, delta);

            return true;
        }
        // If the axis is snapped to the other side, it falls through and returns false without
        // moving.
        if (currentSnapSide == snapSide) { // already snapped to this side

            continueSnap(aViewMatrix, snapMatrix, aDx, aDy, aIsHorisontal, snapSide, aMovedRect);

            return true;
        }

        // false means this axis changed nothing in the view matrix.
        return false;
    }

    public boolean isFitToCorner() {
        return currentSnapSideH != SnapSide.NONE && currentSnapSideV != SnapSide.NONE;
    }

    /**
     * Without this, the next drag would carry on with the previous snap state and shadow matrices.
     */
    public void reset() {
        snapMatrixH.reset();
        snapMatrixV.reset();
        currentSnapSideH = SnapSide.NONE;
        currentSnapSideV = SnapSide.NONE;
    }

    public boolean trySnap(float aDx, float aDy, Matrix aFixedRectMatrix, Matrix aViewMatrix, Size aImageSize) {
        // Kept for continueSnap, which rebuilds the shadow bounds from the image size.
        bitmapSize.set(aImageSize);

        // Here the target is the image-sized rectangle mapped by the fixed matrix.
        RectForSnap trgRect = new RectForSnap(0, 0, aImageSize.width, aImageSize.height, aFixedRectMatrix);

        RectForSnap rect1 = new RectForSnap(0, 0, aImageSize.width, aImageSize.height, aViewMatrix);

        boolean horisontalResult = trySnap(aViewMatrix, aDx, aDy, trgRect, rect1, true);

        // Rebuilt because the horizontal pass may have moved the view matrix.
        rect1 = new RectForSnap(0, 0, aImageSize.width, aImageSize.height, aViewMatrix);

        boolean verticalResult = trySnap(aViewMatrix, aDx, aDy, trgRect, rect1, false);

        // false means neither axis touched aViewMatrix during this call.
        return horisontalResult || verticalResult;
    }

    public boolean trySnap(float aDx, float aDy, RectF aFixedRectF, Matrix aViewMatrix, Size aImageSize) {
        bitmapSize.set(aImageSize);

        RectForSnap trgRect = new RectForSnap(aFixedRectF);

        RectForSnap rect1 = new RectForSnap(0, 0, aImageSize.width, aImageSize.height, aViewMatrix);

        boolean horisontalResult = trySnap(aViewMatrix, aDx, aDy, trgRect, rect1, true);

        rect1 = new RectForSnap(0, 0, aImageSize.width, aImageSize.height, aViewMatrix);

        boolean verticalResult = trySnap(aViewMatrix, aDx, aDy, trgRect, rect1, false);

        return horisontalResult || verticalResult;
    }

    /**
     * The matrix starts at the image position and collects this call's move; only the move is then
     * applied to aImageRectF in place.
     */
    public boolean trySnap(float aDx, float aDy, RectF aPreviewRectF, RectF aImageRectF) {
        // Sizes are cut to int here, so the shadow bounds in continueSnap use whole-pixel widths
        // and heights.
        bitmapSize.set((int) aImageRectF.width(), (int) aImageRectF.height());

        Matrix matrix = new Matrix();
        matrix.setTranslate(aImageRectF.left, aImageRectF.top);

        // The identity matrix leaves the preview rectangle as given.
        RectForSnap previewRect = new RectForSnap(aPreviewRectF.left, aPreviewRectF.top, aPreviewRectF.right, aPreviewRectF.bottom, new Matrix());

        RectForSnap imageRect = new RectForSnap(0, 0, aImageRectF.width(), aImageRectF.height(), matrix);

        boolean horisontalResult = trySnap(matrix, aDx, aDy, previewRect, imageRect, true);

        imageRect = new RectForSnap(0, 0, aImageRectF.width(), aImageRectF.height(), matrix);

        boolean verticalResult = trySnap(matrix, aDx, aDy, previewRect, imageRect, false);

        matrix.postTranslate(-aImageRectF.left, -aImageRectF.top);
        matrix.mapRect(aImageRectF);

        return horisontalResult || verticalResult;
    }

    /**
     * Axis-aligned bounds in view coordinates. The first constructor maps a rectangle through a
     * matrix and keeps the bounding box; the second keeps the given RectF itself, so later changes
     * to it are seen.
     */
    private class RectForSnap {
        private RectF rect;

        public RectForSnap(float aLeft, float aTop, float aRight, float aBottom, Matrix aMatrix) {
            rect = new RectF(aLeft, aTop, aRight, aBottom);
            aMatrix.mapRect(rect);
        }

        public RectForSnap(RectF rectF) {
            rect = rectF;
        }

        public float get(SnapSide aSnapSide) {
            if (aSnapSide == SnapSide.LEFT) {
                return rect.left;
            } else if (aSnapSide == SnapSide.TOP) {
                return rect.top;
            } else if (aSnapSide == SnapSide.RIGHT) {
                return rect.right;
            } else if (aSnapSide == SnapSide.BOTTOM) {
                return rect.bottom;
            } else {
                // NONE has no edge and gives 0.
                return 0;
            }
        }
    }

    /**
     * NONE marks an axis that is not snapped.
     */
    private enum SnapSide {
        BOTTOM, LEFT, NONE, RIGHT, TOP;
    }
}
