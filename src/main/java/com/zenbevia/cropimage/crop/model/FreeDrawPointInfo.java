/*
 * Pairs a single point with the matrix in force when it was placed. Both are copied, so later
 * changes to the caller's objects do not reach it.
 */
package com.zenbevia.cropimage.crop.model;

import android.graphics.Matrix;
import com.tellario.android.ui.widget.crop.model.PointF;

public class FreeDrawPointInfo {
  public PointF point;
  public Matrix matrix;

  public FreeDrawPointInfo(float xPos, float yPos, Matrix mainMatrix) {
    this.point = new PointF(xPos,yPos);
    this.matrix = new Matrix(mainMatrix);
  }

  public FreeDrawPointInfo(PointF point, Matrix mainMatrix) {
    this(point.xPos,point.yPos,mainMatrix);
  }

  public FreeDrawPointInfo(PointF point, float[] matrixValues) {
    this.point = new PointF(point.xPos,point.yPos);
    this.matrix = new Matrix();
    // Null or wrongly sized values leave an identity matrix.
    if (matrixValues != null && matrixValues.length == 9) {
      this.matrix.setValues(matrixValues);
    }
  }
}
