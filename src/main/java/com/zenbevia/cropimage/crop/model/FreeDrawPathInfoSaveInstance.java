/*
 * Parcelable form of a free-drawn stroke: its points and the nine values of its matrix, written
 * and read in that order.
 */
package com.zenbevia.cropimage.crop.model;

import android.graphics.Matrix;
import android.os.Parcel;
import android.os.Parcelable;
import com.tellario.android.ui.widget.crop.model.PointF;

import java.util.ArrayList;

public class FreeDrawPathInfoSaveInstance implements Parcelable {
  /**
   * View matrix info
   */
  public ArrayList<PointF> pathList = new ArrayList<>();
  public float[] matrixValues = new float[9];

  public FreeDrawPathInfoSaveInstance() {
  }

  public FreeDrawPathInfoSaveInstance(Parcel source) {
    readFromParcel(source);
  }

  public FreeDrawPathInfoSaveInstance(ArrayList<PointF> pathList, Matrix matrix) {
    // Adds to the list created at the field, so the caller's list object is not shared, though its
    // PointF elements are.
    this.pathList.addAll(pathList);
    matrix.getValues(matrixValues);
  }

  public static final Creator<FreeDrawPathInfoSaveInstance> CREATOR =
      new Creator<FreeDrawPathInfoSaveInstance>() {
        @Override
        public FreeDrawPathInfoSaveInstance createFromParcel(Parcel source) {
          return new FreeDrawPathInfoSaveInstance(source);
        }

        @Override
        public FreeDrawPathInfoSaveInstance[] newArray(int size) {
          return new FreeDrawPathInfoSaveInstance[size];
        }
      };

  private void readFromParcel(Parcel source) {
    // Fills the field's list using PointF.CREATOR. The order must match writeToParcel.
    source.readTypedList(this.pathList, PointF.CREATOR);
    // Requires the parceled array to be nine long, the size of matrixValues.
    source.readFloatArray(this.matrixValues);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeTypedList(pathList);
    dest.writeFloatArray(this.matrixValues);
  }
}
