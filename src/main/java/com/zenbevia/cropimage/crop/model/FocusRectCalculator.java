/*
 * Computes screen rectangles for the crop focus box from its screen centre, its size and a
 * per-axis factor. getRect scales the size by that factor around the centre, and getScaledRect
 * then maps the result through the main matrix. getLimitedRect uses that mapped size to build the
 * smallest box allowed while pinching. These steps share one static minimum side length, which is
 * set lazily to 100.
 */
package com.zenbevia.cropimage.crop.model;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import com.tellario.android.ui.widget.crop.model.PointF;
import com.tellario.android.ui.widget.crop.model.Size;

public class FocusRectCalculator {

  private static float scaleDownLimitSize;

  /**
   * Picks rectF1 only when it is at least as wide and at least as tall as rectF2. Otherwise rectF2
   * wins, even if it is smaller on one axis.
   */
  public static RectF getBiggerRect(RectF rectF1, RectF rectF2) {
    boolean selector = rectF1.width() >= rectF2.width() && rectF1.height() >= rectF2.height();
    return selector ? rectF1 : rectF2;
  }


  /**
   * 计算裁剪框的范围坐标
   */
  public static RectF getLimitedRect(Context context, android.graphics.PointF focusCenterScreen, Size focusSize,
      android.graphics.PointF focusSourceCenter, Matrix mainMatrixDraw) {
    float[] limitSize = getScaleDownLimitSize(context, focusCenterScreen, focusSize, focusSourceCenter,
            mainMatrixDraw);
    float left = focusCenterScreen.x - limitSize[0] / 2;
    float top = focusCenterScreen.y - limitSize[1] / 2;
    float right = focusCenterScreen.x + limitSize[0] / 2;
    float bottom = focusCenterScreen.y + limitSize[1] / 2;
    // A negative factor makes getRect produce a box whose left is greater than its right, so the
    // limited box is flipped the same way to keep matching it.
    if (focusSourceCenter.x < 0) {
      float tempValue = right;
      right = left;
      left = tempValue;
    }
    if (focusSourceCenter.y < 0) {
      float tempValue = top;
      top = bottom;
      bottom = tempValue;
    }
    return new RectF(left, top, right, bottom);
  }

  /**
   * 计算裁剪框的中心位置和size
   */
  public static RectF getRect(android.graphics.PointF focusCenterScreen, Size focusSize, android.graphics.PointF focusSourceCenter) {
    // The factor multiplies the size, so a 200x100 box with factor (1, 1) centred at (50, 50)
    // spans -50 to 150 across and 0 to 100 down. A negative factor swaps the edges.
    float left = focusCenterScreen.x - focusSize.width * focusSourceCenter.x / 2;
    float top = focusCenterScreen.y - focusSize.height * focusSourceCenter.y / 2;
    float right = focusCenterScreen.x + focusSize.width * focusSourceCenter.x / 2;
    float bottom = focusCenterScreen.y + focusSize.height * focusSourceCenter.y / 2;
    return new RectF(left, top, right, bottom);
  }

  private static float[] getScaleDownLimitSize(Context context, android.graphics.PointF focusCenterScreen,
      Size focusSize, android.graphics.PointF focusSourceCenter, Matrix mainMatrixDraw) {
    //手势操作放大裁剪框的大小限制
    if (scaleDownLimitSize == 0) {
      scaleDownLimitSize=100f;
    }
    float[] limitSize = new float[2];
    limitSize[0] = scaleDownLimitSize;
    limitSize[1] = scaleDownLimitSize;

    RectF rectF = getScaledRect(focusCenterScreen, focusSize, focusSourceCenter, mainMatrixDraw);
    float width = rectF.width();
    float height = rectF.height();
    float MIN_SCALE_DOWN_CHANGE_SIZE = 10.0f;
    // Boxes whose sides differ by 10 or less keep a square minimum.
    boolean isAccepted = Math.abs(width - height) > MIN_SCALE_DOWN_CHANGE_SIZE;
    if (width > height && isAccepted) {
      // The long side keeps its surplus over the short side. A 300x200 mapped box gives 300 + (100
      // - 200) = 200 wide by 100 tall, which is the same 100 surplus on a short side of 100.
      limitSize[0] = width + (scaleDownLimitSize - height);
    } else if (width < height && isAccepted) {
      limitSize[1] = height + (scaleDownLimitSize - width);
    }
    if (mainMatrixDraw == null) return limitSize;

    // Divides by the matrix's x scale so that mapping through the matrix later restores screen
    // size. With scale 2, the 200x100 limit becomes 100x50.
    float currentScale = getScreenScale(mainMatrixDraw);
    limitSize[0] = limitSize[0] / currentScale;
    limitSize[1] = limitSize[1] / currentScale;
    return limitSize;
  }

  /**
   * 根据主图缩放大小和显示区域限制，计算当前裁剪框的真实范围
   */
  public static RectF getScaledLimitedRect(Context context, android.graphics.PointF focusCenterScreen,
      Size focusSize, android.graphics.PointF focusSourceCenter, Matrix mainBaseMatrix) {
    RectF rectF =
        getLimitedRect(context, focusCenterScreen, focusSize, focusSourceCenter, mainBaseMatrix);
    if (mainBaseMatrix != null) {
      Matrix matrix = new Matrix();
      matrix.postConcat(mainBaseMatrix);
      matrix.mapRect(rectF);
    }
    return rectF;
  }

  /**
   * 根据主图缩放大小，计算当前裁剪框的真实范围
   */
  public static RectF getScaledRect(android.graphics.PointF focusCenterScreen, Size focusSize,
      android.graphics.PointF focusSourceCenter, Matrix mainBaseMatrix) {
    RectF rectF = getRect(focusCenterScreen, focusSize, focusSourceCenter);
    if (mainBaseMatrix != null) {
      Matrix matrix = new Matrix();
      matrix.postConcat(mainBaseMatrix);
      matrix.mapRect(rectF);
    }
    return rectF;
  }

  private static float getScreenScale(Matrix imageMapMatrix) {
    float[] values = new float[9];
    imageMapMatrix.getValues(values);
    // Reads only MSCALE_X, so rotation or a different y scale is not reflected.
    return values[Matrix.MSCALE_X];
  }
}
