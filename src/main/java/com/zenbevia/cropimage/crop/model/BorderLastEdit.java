/*
 * Holds the last border-editing choices (style index, width progress and horizontal scroll) and
 * moves them across Android parcels. The no-argument constructor and reset give the same defaults.
 * The private Parcel constructor reads the three ints back in exactly the order writeToParcel
 * writes them.
 */
package com.zenbevia.cropimage.crop.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 边框裁剪图片控制需要存储的内容
 */
public class BorderLastEdit implements Parcelable {

  public int borderWidthProgress=DEFAULT_PROGRESS;
  public int borderStylePosition=DEFAULT_STYLE_POSITION;
  public int scrollXPosition=0;
  public static final int DEFAULT_PROGRESS = 9;
  public static final int DEFAULT_STYLE_POSITION = 0;

  /**
   * Arguments come in style, progress, scroll order, which differs from the parcel order.
   */
  public BorderLastEdit(int style, int progress,int scroll) {
    borderStylePosition = style;
    borderWidthProgress = progress;
    scrollXPosition=scroll;
  }

  public BorderLastEdit() {
  }

  public void reset() {
    borderStylePosition = DEFAULT_STYLE_POSITION;
    borderWidthProgress = DEFAULT_PROGRESS;
    scrollXPosition=0;
  }

  private BorderLastEdit(Parcel in) {
    borderWidthProgress = in.readInt();
    borderStylePosition = in.readInt();
    scrollXPosition=in.readInt();
  }

  public static final Creator<BorderLastEdit> CREATOR = new Creator<BorderLastEdit>() {
    public BorderLastEdit createFromParcel(Parcel in) {
      return new BorderLastEdit(in);
    }

    public BorderLastEdit[] newArray(int size) {
      return new BorderLastEdit[size];
    }
  };

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel out, int flag) {
    // The order progress, style, scroll must match the private Parcel constructor, or the values
    // come back swapped.
    out.writeInt(borderWidthProgress);
    out.writeInt(borderStylePosition);
    out.writeInt(scrollXPosition);
  }
}
