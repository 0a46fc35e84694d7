/*
 * Pairs a base matrix with a supplementary matrix for how a view displays the image. The copying
 * constructors give it its own matrices, and set copies values into them.
 */
package com.zenbevia.cropimage.crop.model;

import android.graphics.Matrix;

public class CropDisplayInfo {
  /**
   * View matrix info
   */
  public Matrix baseMatrix;
  public Matrix suppMatrix;

  public CropDisplayInfo() {
  }

  public CropDisplayInfo(Matrix baseMatrix, Matrix suppMatrix) {
    this.baseMatrix = new Matrix(baseMatrix);
    this.suppMatrix = new Matrix(suppMatrix);
  }

  public CropDisplayInfo(float[] baseMatValues, float[] suppMatValues) {
    this.baseMatrix = new Matrix();
    baseMatrix.setValues(baseMatValues);
    this.suppMatrix = new Matrix();
    suppMatrix.setValues(suppMatValues);
  }

  /**
   * Copies into the existing matrices, so they must be non-null. After the no-argument constructor
   * both are null and this throws NullPointerException.
   */
  public void set(Matrix baseMatrix, Matrix suppMatrix) {
    this.baseMatrix.set(baseMatrix);
    this.suppMatrix.set(suppMatrix);
  }
}
