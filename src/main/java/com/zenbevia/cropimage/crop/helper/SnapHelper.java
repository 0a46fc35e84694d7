/*
 * Makes a moving rectangle stick to the edges of a fixed rectangle while it is moved by per-event
 * deltas. Each public trySnap builds the fixed rect and the moving content's rect, then runs the
 * private trySnap once for the horizontal axis and once for the vertical. On each call an axis
 * starts a snap, continues one or declines. Between calls the helper keeps, per axis, the held
 * side and a shadow matrix of where the content would be without snapping, so calls must follow
 * one drag in order, and reset clears that state.
 */
package com.zenbevia.cropimage.crop.helper;

import android.graphics.Matrix;
import android.graphics.RectF;

import com.tellario.android.ui.widget.crop.model.Size;

public class SnapHelper {
    /**
     * Snap range in mapped coordinates: an edge gap below 13 starts a snap, and a shadow gap of 13
     * or more releases it.
     */
    private static final float SNAP_DISTANCE = 13.0F;
    /**
     * Refreshed by every public call; continueSnap maps it through the shadow matrix.
     */
    private Size bitmapSize = new Size();
    /**
     * Side held on each axis, NONE while that axis moves freely. An axis applies the other axis's
     * delta only while that other axis is NONE, so a held axis is never moved by the other.
     */
    private SnapSide currentSnapSideH = SnapSide.NONE;
    private SnapSide currentSnapSideV = SnapSide.NONE;
    /**
     * Shadow matrices: set when a snap starts and advanced by every later delta, they track where
     * the content would be without the snap, and are reset on release.
     */
    private Matrix snapMatrixH = new Matrix();
    private Matrix snapMatrixV = new Matrix();

    /**
     * Holds one rectangle and reads a single edge by side.
     */
    private class RectForSnap {
        private RectF rect;

        /**
         * Maps the rect through matrix, so it becomes the bounding box of the mapped corners.
         */
        public RectForSnap(float left, float top, float right, float bottom, Matrix matrix) {
            this.rect = new RectF(left, top, right, bottom);
            matrix.mapRect(this.rect);
        }

        /**
         * Keeps the given RectF itself rather than a copy.
         */
        public RectForSnap(RectF rect) {
            this.rect = rect;
        }

        public float get(SnapSide side) {
            if (side == SnapSide.LEFT) {
                return this.rect.left;
            }
            if (side == SnapSide.TOP) {
                return this.rect.top;
            }
            if (side == SnapSide.RIGHT) {
                return this.rect.right;
            }
            if (side == SnapSide.BOTTOM) {
                return this.rect.bottom;
            }
            // NONE has no edge and reads as 0.
            return 0.0F;
        }
    }

    private enum SnapSide {
        BOTTOM,
        LEFT,
        NONE,
        RIGHT,
        TOP
    }

    /**
     * Advances the shadow matrix by the delta and measures its edge against snapFrame's edge. At
     * 13 or more the snap breaks: the working matrix jumps by that gap to the unsnapped position
     * and the axis is freed. Otherwise this axis stays still and only the other axis's delta is
     * applied, if that axis is free. Example: frame left 100, shadow left 110, deltaX 4 gives a
     * gap of 14, so the content moves by 14 to 114.
     */
    private void continueSnap(Matrix workingMatrix, Matrix snapMatrix, float deltaX, float deltaY, boolean snapH, SnapSide snapSide, RectForSnap snapFrame) {
        snapMatrix.postTranslate(deltaX, deltaY);
        RectForSnap currentContentRect = new RectForSnap(0.0F, 0.0F, (float) this.bitmapSize.width, (float) this.bitmapSize.height, snapMatrix);
        float snappedDistance = currentContentRect.get(snapSide) - snapFrame.get(snapSide);
        if (Math.abs(snappedDistance) >= SNAP_DISTANCE) {
            moveViewMatrix(workingMatrix, deltaX, deltaY, snapH, snappedDistance);
            snapMatrix.reset();
            setCurrentSnapSide(snapH, SnapSide.NONE);
        } else if (snapH && this.currentSnapSideV == SnapSide.NONE) {
            workingMatrix.postTranslate(0.0F, deltaY);
        } else if (!snapH && this.currentSnapSideH == SnapSide.NONE) {
            workingMatrix.postTranslate(deltaX, 0.0F);
        }
    }

    /**
     * Returns whichever of the axis's two edges has the smaller gap, LEFT or TOP on a tie. The gap
     * is absolute, so swapping the two rects gives the same side.
     */
    private SnapSide determineSnapSide(RectForSnap targetRect, RectForSnap currentContentRect, boolean snapH) {
        SnapSide firstSide;
        SnapSide secondSide;
        if (snapH) {
            firstSide = SnapSide.LEFT;
            secondSide = SnapSide.RIGHT;
        } else {
            firstSide = SnapSide.TOP;
            secondSide = SnapSide.BOTTOM;
        }
        float snapDistanceFromFirstSide = Math.abs(targetRect.get(firstSide) - currentContentRect.get(firstSide));
        if (snapDistanceFromFirstSide <= Math.abs(targetRect.get(secondSide) - currentContentRect.get(secondSide))) {
            return firstSide;
        }
        return secondSide;
    }

    /**
     * Shifts this axis by snapDistance instead of its delta. The other axis's delta passes through
     * only while that axis holds no snap.
     */
    private void moveViewMatrix(Matrix workingMatrix, float deltaX, float deltaY, boolean snapH, float snapDistance) {
        if (!snapH) {
            if (this.currentSnapSideH == SnapSide.NONE) {
                workingMatrix.postTranslate(deltaX, snapDistance);
            } else {
                workingMatrix.postTranslate(0.0F, snapDistance);
            }
        } else if (this.currentSnapSideV == SnapSide.NONE) {
            workingMatrix.postTranslate(snapDistance, deltaY);
        } else {
            workingMatrix.postTranslate(snapDistance, 0.0F);
        }
    }

    private void setCurrentSnapSide(boolean snapH, SnapSide side) {
        if (snapH) {
            this.currentSnapSideH = side;
        } else {
            this.currentSnapSideV = side;
        }
    }

    /**
     * The shadow matrix starts as the working matrix plus this delta, which is the unsnapped
     * position. The working matrix is then pulled onto the edge. Example: fixed left 100, content
     * left 108 gives snapDistance -8, so the content moves left by 8 and sits at 100.
     */
    private void startSnap(Matrix workingMatrix, Matrix snapMatrix, float deltaX, float deltaY, boolean snapH, SnapSide snapSide, float snapDistance) {
        setCurrentSnapSide(snapH, snapSide);
        snapMatrix.set(workingMatrix);
        snapMatrix.postTranslate(deltaX, deltaY);
        moveViewMatrix(workingMatrix, deltaX, deltaY, snapH, snapDistance);
    }

    /**
     * currentContentRect is the fixed rect and targetRect the moving content, so snapDistance is
     * fixed minus moving, and translating by it lines the content's edge up. A free axis within
     * range starts a snap. If the held side is not the closest side (a free axis out of range
     * included), it returns false and moves nothing. Otherwise the snap continues. True covers the
     * call that releases a snap too.
     */
    private boolean trySnap(Matrix workingMatrix, float deltaX, float deltaY, RectForSnap currentContentRect, RectForSnap targetRect, boolean snapH) {
        SnapSide currentSnapSide;
        Matrix snapMatrix;
        if (snapH) {
            currentSnapSide = this.currentSnapSideH;
            snapMatrix = this.snapMatrixH;
        } else {
            currentSnapSide = this.currentSnapSideV;
            snapMatrix = this.snapMatrixV;
        }
        SnapSide snapSide = determineSnapSide(currentContentRect, targetRect, snapH);
        float snapDistance = currentContentRect.get(snapSide) - targetRect.get(snapSide);
        if (currentSnapSide == SnapSide.NONE && Math.abs(snapDistance) < SNAP_DISTANCE) {
            startSnap(workingMatrix, snapMatrix, deltaX, deltaY, snapH, snapSide, snapDistance);
            return true;
        } else if (currentSnapSide != snapSide) {
            return false;
        } else {
            continueSnap(workingMatrix, snapMatrix, deltaX, deltaY, snapH, snapSide, currentContentRect);
            return true;
        }
    }

    /**
     * True only while both axes hold a snapped side.
     */
    public boolean isFitToCorner() {
        return this.currentSnapSideH != SnapSide.NONE && this.currentSnapSideV != SnapSide.NONE;
    }

    /**
     * Without this call, a side held from earlier calls stays active on the next one.
     */
    public void reset() {
        this.snapMatrixH.reset();
        this.snapMatrixV.reset();
        this.currentSnapSideH = SnapSide.NONE;
        this.currentSnapSideV = SnapSide.NONE;
    }

    /**
     * Snaps the bitmap as placed by canvasMatrix to the bitmap as placed by workingMatrix.
     * canvasMatrix is the one changed; workingMatrix is only read. Both axes test against rects
     * mapped before either axis moves.
     */
    public boolean trySnap(float deltaX, float deltaY, Matrix workingMatrix, Matrix canvasMatrix, Size bitmapSize) {
        this.bitmapSize.set(bitmapSize);
        RectForSnap rfsH = new RectForSnap(0.0F, 0.0F, (float) bitmapSize.width, (float) bitmapSize.height, workingMatrix);
        boolean snappedH = trySnap(canvasMatrix, deltaX, deltaY, rfsH, new RectForSnap(0.0F, 0.0F, (float) bitmapSize.width, (float) bitmapSize.height, canvasMatrix), true);
        boolean snappedV = trySnap(canvasMatrix, deltaX, deltaY, rfsH, new RectForSnap(0.0F, 0.0F, (float) bitmapSize.width, (float) bitmapSize.height, canvasMatrix), false);
        return snappedH || snappedV;
    }

    /**
     * Snaps the bitmap as placed by workingMatrix to boundLimit, changing workingMatrix.
     */
    public boolean trySnap(float deltaX, float deltaY, RectF boundLimit, Matrix workingMatrix, Size bitmapSize) {
        this.bitmapSize.set(bitmapSize);
        RectForSnap rfsH = new RectForSnap(boundLimit);
        boolean snappedH = trySnap(workingMatrix, deltaX, deltaY, rfsH, new RectForSnap(0.0F, 0.0F, (float) bitmapSize.width, (float) bitmapSize.height, workingMatrix), true);
        boolean snappedV = trySnap(workingMatrix, deltaX, deltaY, rfsH, new RectForSnap(0.0F, 0.0F, (float) bitmapSize.width, (float) bitmapSize.height, workingMatrix), false);
        return snappedH || snappedV;
    }

    public boolean trySnap(float deltaX, float deltaY, RectF boundLimit, RectF contentRect) {
        // Sizes are truncated to ints, so continueSnap measures, e.g., a 120.7-wide content as
        // 120.
        this.bitmapSize.set((int) contentRect.width(), (int) contentRect.height());
        // The content is the bitmap placed at its own position, so the snap matrices track where it
        // would be without the snap.
        Matrix workingMatrix = new Matrix();
        workingMatrix.setTranslate(contentRect.left, contentRect.top);
        // An identity matrix, so the fixed rect is boundLimit as given.
        RectForSnap currentContentRect = new RectForSnap(boundLimit.left, boundLimit.top, boundLimit.right, boundLimit.bottom, new Matrix());
        boolean snappedH = trySnap(workingMatrix, deltaX, deltaY, currentContentRect, new RectForSnap(0.0F, 0.0F, contentRect.width(), contentRect.height(), workingMatrix), true);
        boolean snappedV = trySnap(workingMatrix, deltaX, deltaY, currentContentRect, new RectForSnap(0.0F, 0.0F, contentRect.width(), contentRect.height(), workingMatrix), false);
        // Without the starting position, workingMatrix holds only the snap translation, so this
        // shifts contentRect by it.
        workingMatrix.postTranslate(-contentRect.left, -contentRect.top);
        // Writes the result into the caller's contentRect.
        workingMatrix.mapRect(contentRect);
        return snappedH || snappedV;
    }
}
