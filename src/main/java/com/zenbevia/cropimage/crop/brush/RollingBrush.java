/*
 * Holds one stamp of a rolling brush: which pattern bitmap to draw, where its top-left corner
 * goes, and the rotation and uniform scale that PaintAddCommand applies around the bitmap's
 * centre. readFromParcel must read the five fields in exactly the order writeToParcel writes them
 * (posX, posY, bitmapId, degrees, scale), or values land in the wrong fields.
 */
package com.zenbevia.cropimage.crop.brush;

import android.os.Parcel;
import android.os.Parcelable;

public class RollingBrush implements Parcelable {

    public static final Creator<RollingBrush> CREATOR = new Creator<RollingBrush>() {

        @Override
        public RollingBrush createFromParcel(Parcel source) {
            return new RollingBrush(source);
        }

        @Override
        public RollingBrush[] newArray(int size) {
            return new RollingBrush[size];
        }

    };

    public float posX = 0f;

    public float posY = 0f;

    public int bitmapId = 0;

    public float degrees = 0f;

    /**
     * Together with degrees 0, the default scale 1 lets PaintAddCommand draw the stamp without any
     * canvas transform.
     */
    public float scale = 1f;

    public RollingBrush() {
    }

    public RollingBrush(int bitmapId, float x, float y, float degressVal, float scaleVal) {
        this.posX = x;
        this.posY = y;
        this.bitmapId = bitmapId;
        this.degrees = degressVal;
        this.scale = scaleVal;
    }

    public RollingBrush(Parcel source) {
        readFromParcel(source);
    }

    /** @see Parcelable */
    @Override
    public int describeContents() {
        return 0;
    }

    private void readFromParcel(Parcel source) {
        posX = source.readFloat();
        posY = source.readFloat();
        bitmapId = source.readInt();
        degrees = source.readFloat();
        scale = source.readFloat();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(posX);
        dest.writeFloat(posY);
        dest.writeInt(bitmapId);
        dest.writeFloat(degrees);
        dest.writeFloat(scale);
    }

}
