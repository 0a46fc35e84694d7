/*
 * Holds the border editor's last settings (a style position, a width progress and a horizontal
 * scroll offset) and carries them across a Parcel. The defaults are width progress 9, style
 * position 0 and scroll 0, and both the no-argument constructor and reset() restore them.
 * writeToParcel and the Parcel constructor must keep the same field order, or values land in the
 * wrong fields.
 */
package com.tellario.android.ui.widget.crop.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BorderLastEdit implements Parcelable {
    public static final int DEFAULT_PROGRESS = 9;
    public static final int DEFAULT_STYLE_POSITION = 0;
    public int borderStylePosition;
    public int borderWidthProgress;
    public int scrollXPosition;
    public BorderLastEdit() {
        this.borderWidthProgress = DEFAULT_PROGRESS;
        this.borderStylePosition = DEFAULT_STYLE_POSITION;
        this.scrollXPosition = 0;
    }

    public BorderLastEdit(int borderStylePosition, int borderWidthProgress, int scrollXPosition) {
        this.borderStylePosition = borderStylePosition;
        this.borderWidthProgress = borderWidthProgress;
        this.scrollXPosition = scrollXPosition;
    }

    /**
     * The defaults set first are overwritten at once by the three reads. The reads follow
     * writeToParcel's order: width progress, then style position, then scroll position. The
     * three-argument constructor takes its arguments in a different order.
     */
    private BorderLastEdit(Parcel source) {
        this.borderWidthProgress = DEFAULT_PROGRESS;
        this.borderStylePosition = DEFAULT_STYLE_POSITION;
        this.scrollXPosition = 0;
        this.borderWidthProgress = source.readInt();
        this.borderStylePosition = source.readInt();
        this.scrollXPosition = source.readInt();
    }

    public void reset() {
        this.borderStylePosition = DEFAULT_STYLE_POSITION;
        this.borderWidthProgress = DEFAULT_PROGRESS;
        this.scrollXPosition = 0;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.borderWidthProgress);
        dest.writeInt(this.borderStylePosition);
        dest.writeInt(this.scrollXPosition);
    }

    public static final Creator<BorderLastEdit> CREATOR = new Creator<BorderLastEdit>() {
        public BorderLastEdit createFromParcel(Parcel source) {
            return new BorderLastEdit(source);
        }

        public BorderLastEdit[] newArray(int size) {
            return new BorderLastEdit[size];
        }
    };
}
