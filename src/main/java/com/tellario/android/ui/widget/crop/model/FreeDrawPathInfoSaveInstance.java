/*
 * Parcelable snapshot of a freehand stroke: its point list and a matrix flattened to nine floats.
 * They are written as a typed list followed by a float array and read back in that order.
 */
package com.tellario.android.ui.widget.crop.model;

import android.graphics.Matrix;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class FreeDrawPathInfoSaveInstance implements Parcelable {
    public static final Creator<FreeDrawPathInfoSaveInstance> CREATOR = new Creator<FreeDrawPathInfoSaveInstance>() {
        public FreeDrawPathInfoSaveInstance createFromParcel(Parcel source) {
            return new FreeDrawPathInfoSaveInstance(source);
        }

        public FreeDrawPathInfoSaveInstance[] newArray(int size) {
            return new FreeDrawPathInfoSaveInstance[size];
        }
    };
    public ArrayList<PointF> pathList = new ArrayList();
    public float[] matrixValues = new float[9];

    public FreeDrawPathInfoSaveInstance(ArrayList<PointF> arrayList, Matrix matrix) {
        // Copies the caller's points into this object's own list, but the point objects themselves
        // are shared with the caller.
        this.pathList.addAll(arrayList);
        matrix.getValues(this.matrixValues);
    }

    public FreeDrawPathInfoSaveInstance(Parcel source) {
        readFromParcel(source);
    }

    public FreeDrawPathInfoSaveInstance() {
    }

    private void readFromParcel(Parcel source) {
        // Both reads fill existing containers. The points are appended to pathList, and the array
        // must hold the nine values written, which its initializer provides.
        source.readTypedList(this.pathList, PointF.CREATOR);
        source.readFloatArray(this.matrixValues);
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.pathList);
        dest.writeFloatArray(this.matrixValues);
    }
}
