package com.zenbevia.cropimage.crop.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import com.zenbevia.cropimage.crop.helper.SafeBitmap;

import java.io.Serializable;
import java.util.Locale;

public class Size implements Parcelable, Serializable {

	private static final long serialVersionUID = -6389511851413301679L;

	public static final Creator<Size> CREATOR = new Creator<Size>() {
		@Override
		public Size createFromParcel(Parcel source) {
			return new Size(source);
		}

		@Override
		public Size[] newArray(int size) {
			return new Size[size];
		}
	};

	public int width;

	public int height;

	public Size() {
	}

	public Size(int width, int height) {
		set(width, height);
	}

	/**
	 * Fractions are truncated toward zero. For example, (10.9, 3.2) becomes 10 by 3.
	 */
	public Size(float width, float height) {
		set((int) width, (int) height);
	}

	public Size (Parcel src ){
		this.width = src.readInt();
		this.height = src.readInt();
	}
	public Size(View v) {
		set(v.getWidth(), v.getHeight());
	}

	public Size(Size src) {
		set(src.width, src.height);
	}

	/**
	 * Returns 0 by 0, which is empty, when there is no usable bitmap, rather than null.
	 */
	public static Size get(SafeBitmap src) {
		Size size = new Size();
		if (SafeBitmap.getBitmapSafely(src) == null) {
			return size;
		}
		size.set(src.getWidth(), src.getHeight());
		return size;
	}

	/**
	 * Only zero counts as empty. A negative width or height is not empty.
	 */
	public boolean isEmpty() {
		return width == 0 || height == 0;
	}

	public int max() {
		return Math.max(width, height);
	}

	public int min() {
		return Math.min(width, height);
	}

	public void set(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public void set(Size src) {
		set(src.width, src.height);
	}

	public String toString() {
		// Locale.US keeps the digits in ASCII whatever the device locale is.
		return String.format(Locale.US, "%s, width:%d, height:%d ", super.toString(), width, height);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Width is written before height, matching the Parcel constructor.
		dest.writeInt(this.width);
		dest.writeInt(this.height);
	}
}
