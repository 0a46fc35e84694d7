/*
 * Holds the state of a photo-stamp crop edit and carries it through a Parcel: the crop mode, a
 * saved shape-crop state, the crop list's selected item and scroll offset, and the free-draw state
 * (its mode, saved view state, point lists, curve seekbar progress and full path list). The
 * CREATOR and the parcel constructor rebuild an instance by calling readFromParcel, which must
 * read fields in exactly the order writeToParcel writes them. A new instance starts in
 * PHOTO_STAMP_NORMAL with curve progress 50 and empty lists.
 */
package com.zenbevia.cropimage.crop.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenbevia.cropimage.crop.view.CropImageView;
import com.zenbevia.cropimage.crop.view.FreeDrawView;

import java.util.ArrayList;

public class PhotoStampEditParam implements Parcelable {

	public static final String PARAM_PHOTO_STAMP_EDIT = "paramPhotoStampEdit";

	public long collageGeneratedTime = 0;

	public int cropListScrollXPosition = 0;
	public int cropListSelectedPosition = 0;
	public CropImageView.CropMode cropMode = CropImageView.CropMode.PHOTO_STAMP_NORMAL;
	public CropDisplayInfoSaveInstance cropSaveInstance;
	
	// freedraw
	/**
	 * freedraw save state
	 */
	public CropDisplayInfoSaveInstance freeDrawCropsaveInstance;
	public int freeDrawCurveSeekbarProgress = 50;
	public ArrayList<FreeDrawPointInfoSaveInstance> freeDrawMidPointInfoList = new ArrayList<FreeDrawPointInfoSaveInstance>();
	/**
	 * 현재 선택된 freedraw mode
	 */
	public FreeDrawView.FreeDrawMode freeDrawMode = FreeDrawView.FreeDrawMode.CURVE;
	/**
	 * 프리드로 전체 path 기록
	 */
	public ArrayList<FreeDrawPathInfoSaveInstance> freeDrawPathInfoList = new ArrayList<FreeDrawPathInfoSaveInstance>();
	/**
	 * 라인을 그리는 모드에서  각 점을 찍었을 때 실시간으로 저장되는 point 정보
	 */
	public ArrayList<FreeDrawPointInfoSaveInstance> freeDrawPointInfoList = new ArrayList<FreeDrawPointInfoSaveInstance>();
	
	public static final Parcelable.Creator<PhotoStampEditParam> CREATOR = new Creator<PhotoStampEditParam>() {

		public PhotoStampEditParam[] newArray(int size) {
			return new PhotoStampEditParam[size];
		}

		public PhotoStampEditParam createFromParcel(Parcel source) {
			return new PhotoStampEditParam(source);
		}
	};
	
	public PhotoStampEditParam() {
	}
	
	/**
	 * Field initializers run before this body, so the three lists already exist when readTypedList
	 * fills them.
	 */
	public PhotoStampEditParam(Parcel source) {
		readFromParcel(source);
	}
	
	/**
	 * Reads the crop fields, then the free-draw fields. Any field added, removed or reordered here
	 * must change the same way in writeToParcel, or every later value is read from the wrong
	 * bytes.
	 */
	private void readFromParcel(Parcel source) {
		cropMode = (CropImageView.CropMode) source.readSerializable();
		collageGeneratedTime = source.readLong();
		cropSaveInstance = source.readParcelable(CropDisplayInfoSaveInstance.class.getClassLoader());
		cropListSelectedPosition = source.readInt();
		cropListScrollXPosition = source.readInt();
		
		// freedraw
		freeDrawMode =(FreeDrawView.FreeDrawMode)source.readSerializable();
		freeDrawCropsaveInstance = source.readParcelable(CropDisplayInfoSaveInstance.class.getClassLoader());
		
		// The point list comes before the mid-point list, and both come before the seekbar
		// progress, matching the write order below.
		source.readTypedList(freeDrawPointInfoList, FreeDrawPointInfoSaveInstance.CREATOR);
		source.readTypedList(freeDrawMidPointInfoList, FreeDrawPointInfoSaveInstance.CREATOR);
		freeDrawCurveSeekbarProgress = source.readInt();
		source.readTypedList(freeDrawPathInfoList, FreeDrawPathInfoSaveInstance.CREATOR);
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Each write is paired with a read in readFromParcel, in the same position; the serializable
	 * enums and nested parcelables take their own class loader on the read side.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeSerializable(cropMode);
		dest.writeLong(collageGeneratedTime);
		dest.writeParcelable(cropSaveInstance, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
		dest.writeInt(cropListSelectedPosition);
		dest.writeInt(cropListScrollXPosition);
		
		// freedraw
		dest.writeSerializable(freeDrawMode);
		dest.writeParcelable(freeDrawCropsaveInstance, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
		dest.writeTypedList(freeDrawPointInfoList);
		dest.writeTypedList(freeDrawMidPointInfoList);
		dest.writeInt(freeDrawCurveSeekbarProgress);
		dest.writeTypedList(freeDrawPathInfoList);
	}
}
