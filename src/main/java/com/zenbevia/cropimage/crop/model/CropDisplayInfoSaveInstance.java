/*
 * Flattens the crop view's state into parcelable primitives. It stores four matrices (view base,
 * view supplementary, main and draw) as nine floats each, plus the crop rectangle, the absolute
 * rotation and the flip flags. The long constructor captures all of these from live objects. The
 * short one fills only the view matrices and leaves the rest zero, null or false. readFromParcel
 * must consume the fields in the same order writeToParcel emits them.
 */
package com.zenbevia.cropimage.crop.model;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

public class CropDisplayInfoSaveInstance implements Parcelable {
  /**
   * View matrix info
   */
  public String name;
  /**
   * Nine slots match Matrix.getValues, which fills exactly nine values.
   */
  public float[] viewBaseMatrixValues = new float[9];
  public float[] viewSuppMatrixValues = new float[9];
  /**
   * Main matrix info
   */
  public float[] mainMatrixValues = new float[9];
  public float[] drawMatrixValues = new float[9];
  /**
   * Crop Region
   */
  public RectF cropRect;
  /**
   * Rotate & Flip
   */
  public float absRotateAngle = 0.0f;
  public boolean isHorizontalFlip = false;
  public boolean isVerticalFlip = false;

  public CropDisplayInfoSaveInstance() {
  }

  public CropDisplayInfoSaveInstance(Parcel in) {
    readFromParcel(in);
  }

  public CropDisplayInfoSaveInstance(String name, Matrix viewBaseMatrix, Matrix viewSuppMatrix) {
    this.name = name;
    viewBaseMatrix.getValues(viewBaseMatrixValues);
    viewSuppMatrix.getValues(viewSuppMatrixValues);
  }

  public CropDisplayInfoSaveInstance(String name, Matrix viewBaseMatrix, Matrix viewSuppMatrix,
      Matrix mainBaseMatrix, Matrix mainSuppMatrix, RectF cropRect, float absRotateAngle,
      boolean isHorizontalFlip, boolean isVerticalFlip) {
    this.name = name;
    viewBaseMatrix.getValues(viewBaseMatrixValues);
    viewSuppMatrix.getValues(viewSuppMatrixValues);
    mainBaseMatrix.getValues(mainMatrixValues);
    // The main supplementary matrix is stored under drawMatrixValues rather than under a field of
    // its own name.
    mainSuppMatrix.getValues(drawMatrixValues);
    // The rectangle is copied, so later changes to the caller's rectangle do not reach the
    // snapshot.
    this.cropRect = new RectF(cropRect);
    this.absRotateAngle = absRotateAngle;
    this.isHorizontalFlip = isHorizontalFlip;
    this.isVerticalFlip = isVerticalFlip;
  }

  public static final Creator<CropDisplayInfoSaveInstance> CREATOR =
      new Creator<CropDisplayInfoSaveInstance>() {
        @Override
        public CropDisplayInfoSaveInstance createFromParcel(Parcel source) {
          return new CropDisplayInfoSaveInstance(source);
        }

        @Override
        public CropDisplayInfoSaveInstance[] newArray(int size) {
          return new CropDisplayInfoSaveInstance[size];
        }
      };

  private void readFromParcel(Parcel source) {
    this.name = source.readString();
    // readFloatArray fills the existing arrays in place and expects the parceled length to match,
    // so these arrays must stay nine long.
    source.readFloatArray(this.viewBaseMatrixValues);
    source.readFloatArray(this.viewSuppMatrixValues);

    source.readFloatArray(this.mainMatrixValues);
    source.readFloatArray(this.drawMatrixValues);
    // Can come back null when the short constructor left cropRect unset.
    this.cropRect = source.readParcelable(RectF.class.getClassLoader());
    this.absRotateAngle = source.readFloat();
    // Flags are written as 1 or 0, and any other int reads as false.
    this.isHorizontalFlip = (source.readInt() == 1);
    this.isVerticalFlip = (source.readInt() == 1);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(name);
    dest.writeFloatArray(this.viewBaseMatrixValues);
    dest.writeFloatArray(this.viewSuppMatrixValues);

    dest.writeFloatArray(this.mainMatrixValues);
    dest.writeFloatArray(this.drawMatrixValues);
    dest.writeParcelable(this.cropRect, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
    dest.writeFloat(this.absRotateAngle);
    dest.writeInt(this.isHorizontalFlip ? 1 : 0);
    dest.writeInt(this.isVerticalFlip ? 1 : 0);
  }
}
