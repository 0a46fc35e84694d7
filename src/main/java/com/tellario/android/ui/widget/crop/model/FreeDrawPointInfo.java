/*
 * Pairs one point with a Matrix, copying both. The array constructor applies the values only when
 * it is given exactly nine; otherwise the matrix stays the identity.
 */
package com.tellario.android.ui.widget.crop.model;

import android.graphics.Matrix;

public class FreeDrawPointInfo {
    public PointF point;
    public Matrix matrix;

    public FreeDrawPointInfo(float x, float y, Matrix matrix) {
        this.point = new PointF(x, y);
        this.matrix = new Matrix(matrix);
    }

    public FreeDrawPointInfo(PointF point, Matrix matrix) {
        this(point.xPos, point.yPos, matrix);
    }

    public FreeDrawPointInfo(PointF point, float[] values) {
        this.point = new PointF(point.xPos, point.yPos);
        this.matrix = new Matrix();
        if (values != null && values.length == 9) {
            this.matrix.setValues(values);
        }
    }
}
