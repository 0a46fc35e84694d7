/*
 * Carries the outcome of a border edit in a parcel under RESULT_BORDER: the scale between the
 * original image and its on-screen size, plus the border settings that were used.
 */
package com.zenbevia.cropimage.crop.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 边框裁剪图片结果信息
 */
public class BorderResult implements Parcelable {

  public static final String RESULT_BORDER = "resultBorder";

  private float displayScale;//原始图片与控件显示尺寸的缩放比例
  public BorderLastEdit borderLastEdit;

  public BorderResult() {
  }

  public BorderResult(float displayScale,BorderLastEdit borderLastEdit) {
    setDisplayScale(displayScale);
    this.borderLastEdit=borderLastEdit;
  }

  public float getDisplayScale() {
    return displayScale;
  }

  /**
   * Non-positive scales become 1, so 0 or -2.5 both store 1. Only the no-argument constructor
   * leaves the field at 0, because it never calls this setter.
   */
  public void setDisplayScale(float displayScale) {
    this.displayScale = displayScale <= 0 ? 1 : displayScale;
  }

  /**
   * Reads the raw float without the clamp, in the same order writeToParcel writes it.
   */
  private BorderResult(Parcel in) {
    displayScale = in.readFloat();
    borderLastEdit=in.readParcelable(BorderLastEdit.class.getClassLoader());
  }

  public static final Creator<BorderResult> CREATOR = new Creator<BorderResult>() {
    public BorderResult createFromParcel(Parcel in) {
      return new BorderResult(in);
    }

    public BorderResult[] newArray(int size) {
      return new BorderResult[size];
    }
  };

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel out, int flag) {
    out.writeFloat(displayScale);
    out.writeParcelable(borderLastEdit,flag);
  }
}
