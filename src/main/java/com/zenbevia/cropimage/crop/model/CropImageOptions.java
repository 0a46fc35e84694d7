/*
 * Serializable crop request settings: a crop type byte plus a target width and height.
 */
package com.zenbevia.cropimage.crop.model;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CropImageOptions implements Serializable {
  private static final long serialVersionUID = -1701162072811627805L;

  public static final byte CROP_FACE = 0x01;
  public static final byte CROP_RECTANGLE = 0x02;
  public static final byte CROP_CIRCULAR = 0x03;

  @CropType public byte cropType;
  public int width;
  public int height;

  public boolean valid() {
    // Valid only when both sizes and the type are positive. A fresh object has type 0 and fails
    // until one of the CROP_ constants is set.
    return width > 0 && height > 0 && cropType > 0;
  }


  @Retention(RetentionPolicy.SOURCE)
  public @interface CropType {
  }
}
