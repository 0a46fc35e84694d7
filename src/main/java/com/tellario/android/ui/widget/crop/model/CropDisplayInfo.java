/*
 * Keeps a base matrix and a supplementary matrix as its own copies, built from other Matrix
 * objects or from nine-value arrays. set() copies into the existing matrices, so it relies on one
 * of the filling constructors having run.
 */
package com.tellario.android.ui.widget.crop.model;

import android.graphics.Matrix;

public class CropDisplayInfo {
    public Matrix baseMatrix;
    public Matrix suppMatrix;

    public CropDisplayInfo() {
    }

    public CropDisplayInfo(Matrix baseMatrix, Matrix suppMatrix) {
        this.baseMatrix = new Matrix(baseMatrix);
        this.suppMatrix = new Matrix(suppMatrix);
    }

    public CropDisplayInfo(float[] baseMatrixValues, float[] suppMatrixValues) {
        this.baseMatrix = new Matrix();
        this.baseMatrix.setValues(baseMatrixValues);
        this.suppMatrix = new Matrix();
        this.suppMatrix.setValues(suppMatrixValues);
    }

    public void set(Matrix baseMatrix, Matrix suppMatrix) {
        this.baseMatrix.set(baseMatrix);
        this.suppMatrix.set(suppMatrix);
    }
}
