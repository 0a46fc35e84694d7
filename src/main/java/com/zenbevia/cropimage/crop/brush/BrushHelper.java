/*
 * Static helpers for brush drawing: color adjustments, the view rectangle to redraw for a stroke
 * segment, mapping touch coordinates back through an image matrix, and a check for whether a
 * bitmap's pixel bytes are all zero. The methods share no state.
 */
package com.zenbevia.cropimage.crop.brush;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenbevia.cropimage.crop.helper.SafeBitmap;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public abstract class BrushHelper {

    /**
     * Plain Euclidean distance; for example, (0,0) to (3,4) gives 5.
     */
    public static float getDistance(float x1, float y1, float x2, float y2) {
        float dx = Math.abs(x1 - x2);
        float dy = Math.abs(y1 - y2);
        return (float) Math.sqrt((dx * dx) + (dy * dy));
    }

    /**
     * Alpha is kept and each RGB channel is flipped, so 0xFF102030 becomes 0xFFEFDFCF.
     */
    public static int getReverseColor(int colorToInvert) {
        int alpha = Color.alpha(colorToInvert);
        int red = 255 - Color.red(colorToInvert);
        int green = 255 - Color.green(colorToInvert);
        int blue = 255 - Color.blue(colorToInvert);
        return Color.argb(alpha, red, green, blue);
    }

    public static int addAlphaColor(int colorToTransparent) {
        // An alpha of 153 out of 255 is 60% opacity; the input's own alpha is discarded.
        int alpha = 153;
        int red = Color.red(colorToTransparent);
        int green = Color.green(colorToTransparent);
        int blue = Color.blue(colorToTransparent);
        return Color.argb(alpha, red, green, blue);
    }

    public static int removeAlphaColor(int colorToTransparent) {
        // Forces full opacity while keeping the RGB channels.
        int alpha = 255;
        int red = Color.red(colorToTransparent);
        int green = Color.green(colorToTransparent);
        int blue = Color.blue(colorToTransparent);
        return Color.argb(alpha, red, green, blue);
    }

    public static boolean hasAlphaColor(int color) {
        // Any alpha below 255 counts, including fully transparent.
        return Color.alpha(color) != 255;
    }

    public static Rect getInvalidateRect(@NonNull View view, float thickness, float x, float y,
                                         float prevX, float prevY, Matrix imageMatrix) {
        // Only the x scale is used as zoom. Rotation or skew in the matrix is not accounted for.
        float zoom = 1;
        if (imageMatrix != null) {
            float[] matrixValues = new float[9];
            imageMatrix.getValues(matrixValues);
            zoom = matrixValues[Matrix.MSCALE_X];
        }

        // Clamping replaces out-of-range left and top edges with zero, and right and bottom edges
        // with the view's bounds as seen by its parent.
        Rect targetRect = getBaseInvalidateRect(x, y, prevX, prevY, thickness * zoom);

        if (targetRect.left < 0) targetRect.left = 0;
        if (targetRect.right > view.getRight()) targetRect.right = view.getRight();
        if (targetRect.top < 0) targetRect.top = 0;
        if (targetRect.bottom > view.getBottom()) targetRect.bottom = view.getBottom();
        return targetRect;
    }

    /**
     * Returns the bounding box of both points, grown by thickness on every side. For example,
     * (30,5) and (10,10) with thickness 4 give left 6, top 1, right 34 and bottom 14; the int
     * casts truncate toward zero.
     */
    private static Rect getBaseInvalidateRect(float x, float y, float prevX, float prevY, float
            thickness) {
        Rect targetRect = new Rect();
        // A single point yields a square with sides of twice the thickness, the same result the
        // general path below would give.
        if (x == prevX && y == prevY) {
            targetRect.set((int) (x - thickness), (int) (y - thickness), (int) (x + thickness), (int) (y + thickness));
            return targetRect;
        }

        targetRect.left = (int) (x < prevX ? x - thickness : prevX - thickness);
        targetRect.right = x < prevX ? (int) (prevX + thickness) : (int) (x + thickness);
        targetRect.top = (int) (y < prevY ? y - thickness : prevY - thickness);
        targetRect.bottom = y < prevY ? (int) (prevY + thickness) : (int) (y + thickness);
        return targetRect;
    }

    public static float getNewX(float x, Matrix matrix) {
        if (matrix == null) {
            return x;
        }
        float[] matrixValues = new float[9];
        matrix.getValues(matrixValues);

        // Undoes translation and then scale: x of 110 with a translation of 10 and a scale of 2
        // maps to 50. Rotation and skew are ignored, and a zero scale gives infinity or NaN rather
        // than an exception.
        return (x - matrixValues[Matrix.MTRANS_X]) / matrixValues[Matrix.MSCALE_X];
    }

    public static float getNewY(float y, Matrix matrix) {
        if (matrix == null) {
            return y;
        }
        float[] matrixValues = new float[9];
        matrix.getValues(matrixValues);

        return (y - matrixValues[Matrix.MTRANS_Y]) / matrixValues[Matrix.MSCALE_Y];
    }

    public static boolean isTransparentBitmap(@NonNull Context context, @Nullable SafeBitmap safeBitmap) {
        if (safeBitmap != null) {
            Bitmap bitmap = safeBitmap.getBitmap();
            if (bitmap != null) {
                // Assumes four bytes per pixel.
                int size = bitmap.getWidth() * bitmap.getHeight() * 4;
                try {
                    ByteBuffer buffer = ByteBuffer.allocate(size);
                    bitmap.copyPixelsToBuffer(buffer);
                    byte[] pixelBytes = buffer.array();
                    // Any non-zero pixel byte means the bitmap is not fully transparent
                    for (byte pixelByte : pixelBytes) {
                        if (pixelByte != 0) {
                            ((Buffer) buffer).clear();
                            return false;
                        }
                    }
                } catch (OutOfMemoryError e) {
                    // If the buffer cannot be allocated, the bitmap is reported as transparent.
                    return true;
                }
            }
        }

        // A null wrapper or a null bitmap also counts as transparent.
        return true;
    }
}
