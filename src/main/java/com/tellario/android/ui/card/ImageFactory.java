/*
 * Static helpers that read image dimensions from a content Uri without decoding pixels, and check
 * them against a CardStyle. getImageSize tries the EXIF width and length tags first. It falls back
 * to a bounds-only bitmap decode on a reopened stream and writes the result into a two-slot array.
 * Size is a Parcelable width and height pair.
 */
package com.tellario.android.ui.card;

import android.content.ContentUris;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;

import androidx.exifinterface.media.ExifInterface;

import java.io.InputStream;
import java.util.Arrays;

import org.apache.commons.io.IOUtils;

public final class ImageFactory {
  private ImageFactory() {
    throw new AssertionError("no instance!");
  }

  /**
   * Only bounds are decoded. If opening or decoding fails, the size stays 0x0 or -1, which
   * CardStyle.accordQuality counts as passing, so an unreadable image returns true.
   */
  public static boolean accordQuality(Context context, Uri uri, CardStyle style) {
    InputStream imageStream = null;
    int imageWidth = 0, imageHeight = 0;
    try {
      imageStream = context.getContentResolver().openInputStream(uri);

      BitmapFactory.Options options = new BitmapFactory.Options();
      options.inJustDecodeBounds = true;
      BitmapFactory.decodeStream(imageStream, null, options);

      imageWidth = options.outWidth;
      imageHeight = options.outHeight;
    } catch (Exception ignored) {
    } finally {
      IOUtils.closeQuietly(imageStream);
    }
    return style.accordQuality(imageWidth, imageHeight);
  }

  public static void getImageSize(Context context, long imageId, int[] sizeBuffer) {
    Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageId);
    getImageSize(context, uri, sizeBuffer);
  }

  /**
   * Writes width into slot 0 and height into slot 1. A null or too-short buffer is left untouched.
   * The buffer is zeroed first, so a failure that throws before the decode leaves 0,0.
   */
  public static void getImageSize(Context context, Uri uri, int[] sizeBuffer) {
    if (null == sizeBuffer || sizeBuffer.length < 2) return;

    Arrays.fill(sizeBuffer, 0);

    InputStream imageStream = null;
    try {
      imageStream = context.getContentResolver().openInputStream(uri);
      if (!getImageSizeWithExif(imageStream, sizeBuffer)) {
          IOUtils.closeQuietly(imageStream);
          // Reading the EXIF data consumes the stream, so the Uri is opened again for the bitmap
          // decode.
          imageStream = context.getContentResolver().openInputStream(uri);
          BitmapFactory.Options options = new BitmapFactory.Options();
          options.inJustDecodeBounds = true;
          BitmapFactory.decodeStream(imageStream, null, options);

          sizeBuffer[0] = options.outWidth;
          sizeBuffer[1] = options.outHeight;
      }
    } catch (Exception ignored) {
    } finally {
      IOUtils.closeQuietly(imageStream);
    }
  }

  /**
   * Returns true only when both tags are positive. A missing tag reads as 0 and so returns false,
   * and the buffer may still have been written.
   */
  public static boolean getImageSizeWithExif(InputStream imageStream, int[] sizeBuffer) {
    if (null != imageStream && sizeBuffer != null && sizeBuffer.length >= 2) {
      try {
        final ExifInterface exifInterface = new ExifInterface(imageStream);

        sizeBuffer[0] = exifInterface.getAttributeInt(ExifInterface.TAG_IMAGE_WIDTH, 0);
        sizeBuffer[1] = exifInterface.getAttributeInt(ExifInterface.TAG_IMAGE_LENGTH, 0);
        return sizeBuffer[0] > 0 && sizeBuffer[1] > 0;
      } catch (Exception ignored) { }
    }
    return false;
  }

  public static class Size implements Parcelable {
    public int width, height;

    public Size(int width, int height) {
      this.width = width;
      this.height = height;
    }

    /**
     * Reads width then height, the same order writeToParcel writes them; changing one order
     * without the other swaps the values.
     */
    protected Size(Parcel in) {
      width = in.readInt();
      height = in.readInt();
    }

    @Override
    public int describeContents() {
      return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
      dest.writeInt(width);
      dest.writeInt(height);
    }

    public static final Creator<Size> CREATOR = new Creator<Size>() {
      @Override
      public Size createFromParcel(Parcel in) {
        return new Size(in);
      }

      @Override
      public Size[] newArray(int size) {
        return new Size[size];
      }
    };
  }
}
