/*
 * Holds one placement of a pattern stamp: position, pattern resource id, rotation and scale. Its
 * defaults of 0 degrees and scale 1 are what drawRollingStamp treats as untransformed. It is
 * Parcelable, and readFromParcel reads the fields in the order writeToParcel writes them.
 */
package com.tellario.android.ui.widget.crop.brush;

import android.os.Parcel;
import android.os.Parcelable;

/** 그리기 형태 관련 속성 */
public class RollingBrush implements Parcelable {
	
	/** 위치 */
	public float posX = 0;
	/** 위치 */
	public float posY = 0;
	/** 이미지 patten id*/
	public int bitmapId = 0;
	/** 각도 */
	public float degrees = 0;
	/** 크기  */
	public float scale = 1;
	
	public RollingBrush() {}
	
	public RollingBrush(int bitmapId, float posX, float posY, float degrees, float scale) {
		this.posX = posX;
		this.posY = posY;
		this.bitmapId = bitmapId;
		this.degrees = degrees;
		this.scale = scale;
	}

	public RollingBrush(Parcel in) {
		readFromParcel(in);
	}
	
	/**
	 * The order posX, posY, bitmapId, degrees, scale must match writeToParcel; swapping two float
	 * reads would quietly exchange their values.
	 */
	private void readFromParcel(Parcel in) {
		this.posX = in.readFloat();
		this.posY = in.readFloat();
		this.bitmapId = in.readInt();
		this.degrees = in.readFloat();
		this.scale = in.readFloat();
	}

	@Override
	public void writeToParcel(Parcel dest, int flag) {
		dest.writeFloat(this.posX);
		dest.writeFloat(this.posY);
		dest.writeInt(this.bitmapId);
		dest.writeFloat(this.degrees);
		dest.writeFloat(this.scale);
	}
	
	public static final Parcelable.Creator<RollingBrush> CREATOR = 
			new Parcelable.Creator<RollingBrush>() {
		public RollingBrush createFromParcel(Parcel in) {
			return new RollingBrush(in);
	    }
	
	    public RollingBrush[] newArray(int size) {
	        return new RollingBrush[size];
	    }
	};

	@Override
	public int describeContents() {
		return 0;
	}

}
