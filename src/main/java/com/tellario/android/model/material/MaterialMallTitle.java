/*
 * A type and title pair that is Parcelable so it can be passed through a Parcel. writeToParcel
 * writes type and then title, the Parcel constructor reads them back in that order, and CREATOR
 * relies on that match.
 */
package com.tellario.android.model.material;

import android.os.Parcel;
import android.os.Parcelable;

public class MaterialMallTitle implements Parcelable {
    public String type;
    public String title;

    /**
     * Leaves both fields null.
     */
    public MaterialMallTitle() {

    }

    public MaterialMallTitle(String type, String title) {
        this.type = type;
        this.title = title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.type);
        dest.writeString(this.title);
    }

    /**
     * Protected so subclasses can chain to it; its read order must match writeToParcel.
     */
    protected MaterialMallTitle(Parcel in) {
        this.type = in.readString();
        this.title = in.readString();
    }

    public static final Parcelable.Creator<MaterialMallTitle> CREATOR = new Parcelable.Creator<MaterialMallTitle>() {
        @Override
        public MaterialMallTitle createFromParcel(Parcel source) {
            return new MaterialMallTitle(source);
        }

        @Override
        public MaterialMallTitle[] newArray(int size) {
            return new MaterialMallTitle[size];
        }
    };
}
