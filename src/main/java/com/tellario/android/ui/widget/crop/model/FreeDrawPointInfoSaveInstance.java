/*
 * Parcelable snapshot of a single point and a matrix flattened to nine floats, written as a
 * parcelable point followed by a float array. Each constructor first allocates a nine-slot array
 * and a fresh point before filling them.
 */
package com.tellario.android.ui.widget.crop.model;

import android.graphics.Matrix;
import android.os.Parcel;
import android.os.Parcelable;

public class FreeDrawPointInfoSaveInstance implements Parcelable {
    public float[] matrixValues;
    public PointF point;

    public static final Creator<FreeDrawPointInfoSaveInstance> CREATOR = new Creator() {
        public FreeDrawPointInfoSaveInstance createFromParcel(Parcel source) {
            return new FreeDrawPointInfoSaveInstance(source);
        }

        public FreeDrawPointInfoSaveInstance[] newArray(int size) {
            return new FreeDrawPointInfoSaveInstance[size];
        }
    };

    public FreeDrawPointInfoSaveInstance() {
        this.matrixValues = new float[9];
        this.point = new PointF();
    }

    public FreeDrawPointInfoSaveInstance(Parcel source) {
        this.matrixValues = new float[9];
        this.point = new PointF();
        readFromParcel(source);
    }

    public FreeDrawPointInfoSaveInstance(PointF point, Matrix matrix) {
        this.matrixValues = new float[9];
        this.point = new PointF();
        this.point.set(point);
        matrix.getValues(this.matrixValues);
    }

    private void readFromParcel(Parcel source) {
        // The point read here replaces the one allocated in the constructor. The matrix values are
        // read into the existing nine-slot array, whose length must match what was written.
        this.point = (PointF) source.readParcelable(PointF.class.getClassLoader());
        source.readFloatArray(this.matrixValues);
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.point, flags);
        dest.writeFloatArray(this.matrixValues);
    }
}
