/*
 * Pairs a display scale with the last border settings. They are written to a Parcel as a float
 * followed by a parcelable and read back in that order. RESULT_BORDER supplies the string
 * "resultBorder".
 */
package com.tellario.android.ui.widget.crop.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BorderResult implements Parcelable {
    public static final Creator<BorderResult> CREATOR = new Creator<BorderResult>() {
        public BorderResult createFromParcel(Parcel source) {
            return new BorderResult(source);
        }

        public BorderResult[] newArray(int size) {
            return new BorderResult[size];
        }
    };
    public static final String RESULT_BORDER = "resultBorder";
    public BorderLastEdit borderLastEdit;
    private float displayScale;

    public BorderResult() {
    }

    public BorderResult(float displayScale, BorderLastEdit borderLastEdit) {
        setDisplayScale(displayScale);
        this.borderLastEdit = borderLastEdit;
    }

    private BorderResult(Parcel source) {
        this.displayScale = source.readFloat();
        this.borderLastEdit = (BorderLastEdit) source.readParcelable(BorderLastEdit.class.getClassLoader());
    }

    public float getDisplayScale() {
        return this.displayScale;
    }

    public void setDisplayScale(float displayScale) {
        // Zero or negative scales are replaced by 1.0, so setDisplayScale(-2f) stores 1.0. The
        // Parcel constructor assigns the field directly and does not pass through this check.
        this.displayScale = displayScale <= 0.0f ? 1.0f : displayScale;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(this.displayScale);
        dest.writeParcelable(this.borderLastEdit, flags);
    }
}
