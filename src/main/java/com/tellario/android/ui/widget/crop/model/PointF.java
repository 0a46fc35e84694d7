/*
 * Mutable float point that passes through a Parcel as two floats, x then y. Besides setters and
 * in-place negate and offset, it offers exact and integer-truncated equality and its distance from
 * the origin.
 */
package com.tellario.android.ui.widget.crop.model;

import android.graphics.Point;
import android.os.Parcel;
import android.os.Parcelable;

public class PointF implements Parcelable {
	

	public static final Parcelable.Creator<PointF> CREATOR = new Creator<PointF>() {
		
		@Override
		public PointF createFromParcel(Parcel source) {
			// Builds an empty point and lets readFromParcel fill it, in the x-then-y order that
			// writeToParcel uses.
			PointF p = new PointF();
			p.readFromParcel(source);
			return p;
		}

		@Override
		public PointF[] newArray(int size) {
			return new PointF[size];
		}
	};
	
	
	public float xPos;
	public float yPos;
	
	public PointF() {
	}

	public PointF(float x, float y) {
		this.xPos = x;
		this.yPos = y;
	}

	public PointF(Point p) {
		this.xPos = p.x;
		this.yPos = p.y;
	}

	public PointF(PointF src) {
		set(src.xPos, src.yPos);
	}
	
	/**
	 * compare only xy pos.
	 */
	public final boolean equals(float x, float y) {
		// Uses float ==, so NaN coordinates never match and 0.0 matches -0.0.
		return this.xPos == x && this.yPos == y;
	}

	@Override
	public boolean equals(Object o) {
		if (o == null || !(o instanceof PointF)) {
			return false;
		} else {
			PointF p = (PointF) o;
			return equals(p.xPos, p.yPos);
		}
	}
	
	public boolean equalsInt(Object o) {
		if (o == null || !(o instanceof PointF)) {
			return false;
		} else {
			PointF src = (PointF) o;
			// Compares after casting to int, which truncates toward zero: (1.9, 2.2) equals (1.1,
			// 2.8), and -0.5 and 0.5 both become 0.
			if ((int)xPos == (int)src.xPos && (int)yPos == (int)src.yPos) {
				return true;
			} else {
				return false;
			}
		}
	}

	public static float length(float x, float y) {
		// Euclidean length of the vector; for example, (3, 4) gives 5.
		return (float) Math.sqrt(x * x + y * y);
	}

	/**
	 * Returns the euclidian distance from 0,0 to the pointf.
	 */
	public final float length() {
		return length(this.xPos, this.yPos);
	}

	/**
	 * Negate the point.
	 */
	public final void negate() {
		this.xPos = -this.xPos;
		this.yPos = -this.yPos;
	}

	/**
	 * Offset the point.
	 */
	public final void offset(float dx, float dy) {
		this.xPos += dx;
		this.yPos += dy;
	}
	
	/**
	 * Set the x and y values of the point.
	 */
	public final void set(float x, float y) {
		this.xPos = x;
		this.yPos = y;
	}
	
	/**
	 * Set the point's x and y values to the coordinates of the specified point.
	 */
	public final void set(PointF src) {
		this.xPos = src.xPos;
		this.yPos = src.yPos;
	}
	
	@Override
	public String toString() {
		 // Produces, for example, PointF(3.0, 4.0).
		 StringBuilder sb = new StringBuilder(32);
		 sb.append("PointF(");
		 sb.append(xPos);
		 sb.append(", ");
		 sb.append(yPos);
		 sb.append(")");
		 return sb.toString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeFloat(this.xPos);
		dest.writeFloat(this.yPos);
	}

	public void readFromParcel(Parcel source) {
		// Overwrites the current values, so the parcel must be positioned at an x,y pair written
		// by writeToParcel.
		this.xPos = source.readFloat();
		this.yPos = source.readFloat();
	}
}
