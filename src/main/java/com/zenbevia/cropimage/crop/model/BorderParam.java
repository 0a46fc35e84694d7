/*
 * Bundles the input for a border edit so it can travel in a parcel under the PARAM_BORDER key. It
 * carries the source, working and output image Uris, the chosen shape, the previous border
 * settings, a live-mode flag and the edit mode. writeToParcel and the private Parcel constructor
 * must keep the same field order. The shape and the edit mode go through Java serialization and
 * the rest through Parcel writes.
 */
package com.zenbevia.cropimage.crop.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import com.tellario.android.ui.widget.crop.model.ShapeItem;

public class BorderParam implements Parcelable {

  public static final String PARAM_BORDER = "border";
  public Uri originImageUri;
  public Uri imageUri;
  public Uri outImageUri;
  public ShapeItem shapeItem;
  /**
   * Starts with defaults, so a fresh param already carries usable last-edit values.
   */
  public BorderLastEdit borderLastEdit=new BorderLastEdit();
  public boolean fromLiveMode;
  public EditMode editMode=EditMode.EDIT;

  public BorderParam() {
  }

  private BorderParam(Parcel in) {
    shapeItem=(ShapeItem)in.readSerializable();
    originImageUri=in.readParcelable(Uri.class.getClassLoader());
    imageUri=in.readParcelable(Uri.class.getClassLoader());
    outImageUri=in.readParcelable(Uri.class.getClassLoader());
    borderLastEdit=in.readParcelable(BorderLastEdit.class.getClassLoader());
    // read the flag written by writeToParcel
    fromLiveMode = in.readInt() != 0;
    editMode = (EditMode) in.readSerializable();
  }

  public static final Creator<BorderParam> CREATOR = new Creator<BorderParam>() {
    public BorderParam createFromParcel(Parcel in) {
      return new BorderParam(in);
    }

    public BorderParam[] newArray(int size) {
      return new BorderParam[size];
    }
  };

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel out, int flag) {
    out.writeSerializable(shapeItem);
    out.writeParcelable(originImageUri,flag);
    out.writeParcelable(imageUri,flag);
    out.writeParcelable(outImageUri,flag);
    out.writeParcelable(borderLastEdit,flag);
    // The boolean is stored as 1 or 0, since Parcel has no plain boolean write used here.
    out.writeInt(fromLiveMode ? 1 : 0);
    out.writeSerializable(editMode);
  }
}
