/*
 * Carries the options of a photo-stamp edit (a target image area, the last border edit, the edit
 * mode, a crop-only flag and a generation time) and sends them through a Parcel. Each public
 * constructor ends in the five-argument one, which stores any non-positive area as 0. The private
 * parcel constructor reads fields in the order writeToParcel writes them and takes the stored area
 * as it is.
 */
package com.zenbevia.cropimage.crop.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PhotoStampParam implements Parcelable {

	public static final String PARAM_PHOTO_STAMP = "photoStampParam";
	static final int DEFAULT_PIXEL_SIZE = 0;

	private int targetImageArea;
	public BorderLastEdit borderLastEdit;
	public EditMode editMode = EditMode.EDIT;
	public boolean isCropOnlyMode = false;
	
	public long collageStampGeneratedTime = 0;
	
	public PhotoStampParam() {
		this(0, new BorderLastEdit(), EditMode.EDIT, false, 0);
	}

	
	/**
	 * Leaves the crop-only flag false and the generation time 0.
	 */
	public PhotoStampParam(int targetImageArea, BorderLastEdit borderLastEdit, EditMode stampEditMode) {
		this(targetImageArea, borderLastEdit, stampEditMode, false, 0);
	}
	
	public PhotoStampParam(int targetImageArea, BorderLastEdit borderLastEdit, EditMode editMode, boolean isCropOnlyMode, long generatedTime) {
		// non-positive area is stored as 0
		setTargetImageArea(targetImageArea);
		this.borderLastEdit = borderLastEdit;
		
		this.editMode = editMode;
		this.isCropOnlyMode = isCropOnlyMode;
		this.collageStampGeneratedTime = generatedTime;
	}

	// parcel only
	private PhotoStampParam(Parcel source) {
		this.targetImageArea = source.readInt();
		this.borderLastEdit = source.readParcelable(BorderLastEdit.class.getClassLoader());
		this.editMode = (EditMode) source.readSerializable();
		// The flag is stored as an int because writeToParcel writes 1 for true and 0 for false.
		this.isCropOnlyMode = source.readInt() == 1;
		this.collageStampGeneratedTime = source.readLong();
	}


	public PhotoStampParam(EditMode editMode) {
		this(0, new BorderLastEdit(), editMode, false, 0);
	}
	
	public PhotoStampParam(EditMode editMode, boolean isCropOnlyMode, long generatedTime) {
		this(0, new BorderLastEdit(), editMode, isCropOnlyMode, generatedTime);
	}


	/**
	 * For example, -5 and 0 are both stored as 0, while 1000 is stored as 1000.
	 */
	private void setTargetImageArea(int targetImageArea) {
		if (targetImageArea <= 0) {
			this.targetImageArea = 0;
		} else {
			this.targetImageArea = targetImageArea;
		}
	}
	
	/**
	 * Multiplies the area by 0.9 twice, about 0.81 in all, and the cast drops any fraction. An
	 * area of 100 comes out as about 81, and 0 stays 0.
	 */
	public int getEffectiveTargetImageArea() {
		float normalizedSaveSize = 0.9F;		// adjust stamp normalize scale ratio
		return (int)(targetImageArea * 0.9F * normalizedSaveSize);	
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.targetImageArea);
		dest.writeParcelable(this.borderLastEdit, flags);
		dest.writeSerializable(this.editMode);
		dest.writeInt(this.isCropOnlyMode ? 1 : 0);
		dest.writeLong(this.collageStampGeneratedTime);
	}

	public static final Parcelable.Creator<PhotoStampParam> CREATOR = new Creator<PhotoStampParam>() {

		public PhotoStampParam[] newArray(int size) {
			return new PhotoStampParam[size];
		}

		public PhotoStampParam createFromParcel(Parcel source) {
			return new PhotoStampParam(source);
		}
	};

}
