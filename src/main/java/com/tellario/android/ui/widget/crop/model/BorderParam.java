/*
 * Bundles the input for a border edit into a Parcel: a shape, three image URIs, the last border
 * settings, a live-mode flag and an edit mode. The Parcel constructor reads the fields back in
 * exactly the order writeToParcel writes them. A new field must therefore be added at the same
 * position on both sides. PARAM_BORDER supplies the string "border".
 */
package com.tellario.android.ui.widget.crop.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class BorderParam implements Parcelable {
    public static final Creator<BorderParam> CREATOR = new Creator<BorderParam>() {
        public BorderParam createFromParcel(Parcel source) {
            return new BorderParam(source);
        }

        public BorderParam[] newArray(int size) {
            return new BorderParam[size];
        }
    };
    public static final String PARAM_BORDER = "border";
    /**
     * Starts with default border settings and EDIT mode, so an object built with the no-argument
     * constructor already has a usable borderLastEdit and editMode.
     */
    public BorderLastEdit borderLastEdit = new BorderLastEdit();
    public EditMode editMode = EditMode.EDIT;
    public boolean fromLiveMode;
    public Uri imageUri;
    public Uri originImageUri;
    public Uri outImageUri;
    public ShapeItem shapeItem;

    private BorderParam(Parcel source) {
        // shapeItem and editMode travel through Java serialization, while the three URIs and
        // borderLastEdit use their Parcelable forms, each read with its own class loader.
        this.shapeItem = (ShapeItem) source.readSerializable();
        this.originImageUri = (Uri) source.readParcelable(Uri.class.getClassLoader());
        this.imageUri = (Uri) source.readParcelable(Uri.class.getClassLoader());
        this.outImageUri = (Uri) source.readParcelable(Uri.class.getClassLoader());
        this.borderLastEdit = (BorderLastEdit) source.readParcelable(BorderLastEdit.class.getClassLoader());
        // read the live-mode flag written by writeToParcel
        this.fromLiveMode = source.readInt() != 0;
        this.editMode = (EditMode) source.readSerializable();
    }

    public BorderParam() {

    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this.shapeItem);
        dest.writeParcelable(this.originImageUri, flags);
        dest.writeParcelable(this.imageUri, flags);
        dest.writeParcelable(this.outImageUri, flags);
        dest.writeParcelable(this.borderLastEdit, flags);
        // This int carries the live-mode flag the Parcel constructor reads. Dropping it would make
        // editMode read the wrong bytes.
        dest.writeInt(this.fromLiveMode ? 1 : 0);
        dest.writeSerializable(this.editMode);
    }
}
