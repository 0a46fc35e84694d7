/*
 * Snapshots crop view state under a name so it can be passed through a Parcel and restored. The
 * state is four 3x3 matrices flattened to nine floats each, the crop rectangle, a rotation angle
 * and two flip flags. The full constructor copies all of it. The three-argument one fills only the
 * name and the first two arrays, leaving the rest at zero, null or false. readFromParcel must
 * mirror writeToParcel's field order.
 */
package com.tellario.android.ui.widget.crop.model;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

public class CropDisplayInfoSaveInstance implements Parcelable {
    public static final Creator<CropDisplayInfoSaveInstance> CREATOR = new Creator<CropDisplayInfoSaveInstance>() {
        public CropDisplayInfoSaveInstance createFromParcel(Parcel source) {
            return new CropDisplayInfoSaveInstance(source);
        }

        public CropDisplayInfoSaveInstance[] newArray(int size) {
            return new CropDisplayInfoSaveInstance[size];
        }
    };
    /**
     * Each array is preallocated with nine entries, which is the count Matrix.getValues fills.
     * readFloatArray also requires the stored length to match the destination array.
     */
    public float[] viewBaseMatrixValues = new float[9];
    public float[] viewSuppMatrixValues = new float[9];
    public float[] mainMatrixValues = new float[9];
    public float[] drawMatrixValues = new float[9];
    public RectF cropRect;
    public float absRotateAngle = 0.0f;

    public boolean isHorizontalFlip = false;

    public boolean isVerticalFlip = false;
    public String name;
    public CropDisplayInfoSaveInstance(String name, Matrix baseMatrix, Matrix suppMatrix, Matrix mainMatrix,
                                       Matrix drawMatrix, RectF cropRect, float absRotateAngle,
                                       boolean isHorizontalFlip, boolean  isVerticalFlip) {
        this.name = name;
        baseMatrix.getValues(this.viewBaseMatrixValues);
        suppMatrix.getValues(this.viewSuppMatrixValues);
        mainMatrix.getValues(this.mainMatrixValues);
        drawMatrix.getValues(this.drawMatrixValues);
        // Copies the rectangle so later changes to the caller's RectF do not alter the snapshot.
        this.cropRect = new RectF(cropRect);
        this.absRotateAngle = absRotateAngle;
        this.isHorizontalFlip = isHorizontalFlip;
        this.isVerticalFlip = isVerticalFlip;
    }

    public CropDisplayInfoSaveInstance(String name, Matrix baseMatrix, Matrix suppMatrix) {
        this.name = name;
        baseMatrix.getValues(this.viewBaseMatrixValues);
        suppMatrix.getValues(this.viewSuppMatrixValues);
    }

    public CropDisplayInfoSaveInstance(Parcel source) {
        readFromParcel(source);
    }

    public CropDisplayInfoSaveInstance() {

    }


    private void readFromParcel(Parcel source) {
        this.name = source.readString();
        // Reads into the existing arrays instead of replacing them, so each must already be nine
        // long; the field initializers guarantee this.
        source.readFloatArray(this.viewBaseMatrixValues);
        source.readFloatArray(this.viewSuppMatrixValues);
        source.readFloatArray(this.mainMatrixValues);
        source.readFloatArray(this.drawMatrixValues);
        this.cropRect = (RectF) source.readParcelable(RectF.class.getClassLoader());
        this.absRotateAngle = source.readFloat();
        // The flags are stored as the ints 1 or 0, and only 1 reads back as true.
        this.isHorizontalFlip = source.readInt() == 1;
        this.isVerticalFlip = source.readInt() == 1;
    }


    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeFloatArray(this.viewBaseMatrixValues);
        dest.writeFloatArray(this.viewSuppMatrixValues);
        dest.writeFloatArray(this.mainMatrixValues);
        dest.writeFloatArray(this.drawMatrixValues);
        dest.writeParcelable(this.cropRect, 1);
        dest.writeFloat(this.absRotateAngle);
        dest.writeInt(this.isHorizontalFlip ? 1 : 0);
        dest.writeInt(this.isVerticalFlip ? 1 : 0);
    }

}
