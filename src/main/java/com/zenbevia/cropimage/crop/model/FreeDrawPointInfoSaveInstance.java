/*
 * Parcelable form of a single point with its matrix's nine values. writeToParcel and
 * readFromParcel must keep the point-then-matrix order.
 */
package com.zenbevia.cropimage.crop.model;

import android.graphics.Matrix;
import android.os.Parcel;
import android.os.Parcelable;
import com.tellario.android.ui.widget.crop.model.PointF;

public class FreeDrawPointInfoSaveInstance implements Parcelable {
  /**
   * View matrix info
   */
  public PointF point=new PointF();
  public float[] matrixValues = new float[9];

  public FreeDrawPointInfoSaveInstance() {
  }

  public FreeDrawPointInfoSaveInstance(Parcel source) {
    readFromParcel(source);
  }

  public FreeDrawPointInfoSaveInstance(PointF point, Matrix matrix) {
    // Copies into the field's own PointF instead of keeping the caller's instance.
    this.point.set(point);
    matrix.getValues(matrixValues);
  }

  public static final Creator<FreeDrawPointInfoSaveInstance> CREATOR =
      new Creator<FreeDrawPointInfoSaveInstance>() {
        @Override
        public FreeDrawPointInfoSaveInstance createFromParcel(Parcel source) {
          return new FreeDrawPointInfoSaveInstance(source);
        }

        @Override
        public FreeDrawPointInfoSaveInstance[] newArray(int size) {
          return new FreeDrawPointInfoSaveInstance[size];
        }
      };

  private void readFromParcel(Parcel source) {
    // Replaces the field's PointF with a new one from the parcel rather than filling it in place,
    // unlike the matrix array below.
    this.point=source.readParcelable(PointF.class.getClassLoader());
    // The parceled array must be nine long to fill matrixValues.
    source.readFloatArray(this.matrixValues);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeParcelable(point,flags);
    dest.writeFloatArray(this.matrixValues);
  }
}
