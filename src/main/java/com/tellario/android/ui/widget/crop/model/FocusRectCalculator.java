/*
 * Computes rectangles around a focus point: the image size scaled about that point, optionally
 * mapped through a to-screen matrix, and a minimum-size "limited" rectangle. getScaledLimitedRect
 * calls getLimitedRect, which gets a width and height from getScaleDownLimitSize. That method
 * measures the on-screen rectangle built by getScaledRect and getRect. The shared static
 * scaleDownLimitSize becomes 100 on first use.
 */
package com.tellario.android.ui.widget.crop.model;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;

public class FocusRectCalculator {
    private static float scaleDownLimitSize;

    public static RectF getLimitedRect(Context context, android.graphics.PointF focusPoint, Size imageSize, android.graphics.PointF scale, Matrix scaleToScreenMatrix) {
        float[] range = getScaleDownLimitSize(context, focusPoint, imageSize, scale, scaleToScreenMatrix);
        float left = focusPoint.x - (range[0] / 2.0f);
        float top = focusPoint.y - (range[1] / 2.0f);
        float right = focusPoint.x + (range[0] / 2.0f);
        float bottom = focusPoint.y + (range[1] / 2.0f);
        // A negative scale swaps the edges on that axis, so for a positive range the returned
        // rectangle has left greater than right, or top greater than bottom.
        if (scale.x < 0.0f) {
            float temp = left;
            left = right;
            right = temp;
        }
        if (scale.y < 0.0f) {
            float temp2 = top;
            top = bottom;
            bottom = temp2;
        }
        return new RectF(left, top, right, bottom);
    }

    public static RectF getBiggerRect(RectF rect1, RectF rect2) {
        // rect1 wins only when it is at least as wide and as tall as rect2; if it is larger on
        // only one side, rect2 is returned.
        if (rect1.width() >= rect2.width() && rect1.height() >= rect2.height()) {
            return rect1;
        }
        return rect2;
    }

    public static RectF getRect(android.graphics.PointF focusPoint, Size imageSize, android.graphics.PointF scale) {
        // Centers a width*scale.x by height*scale.y box on the focus point. For example, focus
        // (50,50), size 100x40 and scale 1 give (0,30,100,70).
        return new RectF(focusPoint.x - ((((float) imageSize.width) * scale.x) / 2.0f), focusPoint.y - ((((float) imageSize.height) * scale.y) / 2.0f), focusPoint.x + ((((float) imageSize.width) * scale.x) / 2.0f), focusPoint.y + ((((float) imageSize.height) * scale.y) / 2.0f));
    }

    private static float[] getScaleDownLimitSize(Context context, android.graphics.PointF focusPoint, Size imageSize, android.graphics.PointF scale, Matrix scaleToScreenMatrix) {
        if (scaleDownLimitSize == 0.0f) {
            scaleDownLimitSize = 100.0f;
        }
        float[] limitSize = new float[]{scaleDownLimitSize, scaleDownLimitSize};
        RectF scaledRect = getScaledRect(focusPoint, imageSize, scale, scaleToScreenMatrix);
        float width = scaledRect.width();
        float height = scaledRect.height();
        // Sizes within 10 of each other count as square, and both limits stay at 100. Otherwise
        // the longer side keeps its excess over the shorter one; width 300 and height 200 give a
        // limit width of 300 + (100 - 200) = 200.
        boolean isWidthAndHeightMisMatch = Math.abs(width - height) > 10.0f;
        if (width > height && isWidthAndHeightMisMatch) {
            limitSize[0] = width + (scaleDownLimitSize - height);
        } else if (width < height && isWidthAndHeightMisMatch) {
            limitSize[1] = height + (scaleDownLimitSize - width);
        }
        if (scaleToScreenMatrix == null) {
            return limitSize;
        }
        float screenScale = getScreenScale(scaleToScreenMatrix);
        // Divides by the matrix's x scale so that, once getScaledLimitedRect maps the rectangle
        // through the same matrix, it comes out at about the limit size. The y scale is not
        // consulted.
        limitSize[0] = limitSize[0] / screenScale;
        limitSize[1] = limitSize[1] / screenScale;
        return limitSize;
    }

    public static RectF getScaledLimitedRect(Context context, android.graphics.PointF focusPoint, Size imageSize, android.graphics.PointF scale, Matrix scaleToScreenMatrix) {
        RectF biggerRect = getLimitedRect(context, focusPoint, imageSize, scale, scaleToScreenMatrix);
        if (scaleToScreenMatrix != null) {
            Matrix matrix = new Matrix();
            matrix.postConcat(scaleToScreenMatrix);
            matrix.mapRect(biggerRect);
        }
        return biggerRect;
    }

    public static RectF getScaledRect(android.graphics.PointF focusPoint, Size imageSize, android.graphics.PointF scale, Matrix scaleToScreenMatrix) {
        RectF tempRect = getRect(focusPoint, imageSize, scale);
        if (scaleToScreenMatrix != null) {
            Matrix matrix = new Matrix();
            matrix.postConcat(scaleToScreenMatrix);
            matrix.mapRect(tempRect);
        }
        return tempRect;
    }

    private static float getScreenScale(Matrix matrix) {
        float[] values = new float[9];
        matrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }
}
