/*
 * Holds one free-drawn stroke as both a Path and its point list, together with the matrix in force
 * when it was drawn. The second constructor rebuilds the Path from points restored from a saved
 * instance.
 */
package com.zenbevia.cropimage.crop.model;

import android.graphics.Matrix;
import android.graphics.Path;
import com.tellario.android.ui.widget.crop.model.PointF;

import java.util.ArrayList;

public class FreeDrawPathInfo {
  public Path path;
  public ArrayList<PointF> pathList;
  /**
   * View matrix info
   */
  public Matrix matrix;

  public FreeDrawPathInfo(Path path, Matrix mainMatrix, ArrayList<PointF> pathList) {
    this.path = new Path(path);
    this.pathList = new ArrayList<>(pathList);
    this.matrix = new Matrix(mainMatrix);
  }

  public FreeDrawPathInfo(float[] matrixValues, ArrayList<PointF> pathList) {
    this.path = buildPath(pathList);
    this.pathList = new ArrayList<>(pathList);
    this.matrix = new Matrix(this.matrix);
    // Saved values are applied only when there are exactly nine of them.
    if (matrixValues.length == 9) {
      this.matrix.setValues(matrixValues);
    }
  }

  public Path buildPath(ArrayList<PointF> pathListData) {
    Path path = new Path();
    if (pathListData != null && !pathListData.isEmpty()) {

      for (PointF pointInfo : pathListData) {
        // The first point gets a moveTo plus a zero-length lineTo. This makes the Path non-empty,
        // so later points join with lineTo, and even a single point yields a zero-length segment.
        // Null or empty input returns an empty Path.
        if (!path.isEmpty()) {
          path.lineTo(pointInfo.xPos, pointInfo.yPos);
        } else {
          path.moveTo(pointInfo.xPos, pointInfo.yPos);
          path.lineTo(pointInfo.xPos, pointInfo.yPos);
        }
      }
    }
    return path;
  }
}
