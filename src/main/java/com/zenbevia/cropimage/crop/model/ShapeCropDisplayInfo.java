/*
 * Holds the state of one shape crop frame: four matrices, the crop rect, the rotation angle and
 * the flip flags. The constructor copies each Matrix and RectF it is given, including the
 * inherited baseMatrix and suppMatrix. build turns a saved instance's value arrays back into
 * Matrix objects and passes them through that constructor.
 */
package com.zenbevia.cropimage.crop.model;

import android.graphics.Matrix;
import android.graphics.RectF;

/**
 * ShapeCropDisplayInfo
 * <p>모양틀 좌표계에 맞는 함수 포함 Class</p>
 */
public class ShapeCropDisplayInfo extends CropDisplayInfo {

	public float absRotateAngle = 0;
	public boolean isHorizontalFlip = false;
	public boolean isVerticalFlip = false;

	public Matrix mainMatrix;
	public Matrix drawMatrix;
	public RectF cropRect;

	public ShapeCropDisplayInfo(Matrix baseMatrix, Matrix suppMatrix, Matrix mainMatrix, Matrix drawMatrix,
			RectF cropRect, float absRotateAngle, boolean isHorizontalFlip, boolean isVerticalFlip) {
		// The matrices and rectangle are copied, so the caller can reuse or change its own objects
		// afterwards.
		this.baseMatrix = new Matrix(baseMatrix);
		this.suppMatrix = new Matrix(suppMatrix);
		this.mainMatrix = new Matrix(mainMatrix);
		this.drawMatrix = new Matrix(drawMatrix);
		this.cropRect = new RectF(cropRect);

		this.absRotateAngle = absRotateAngle;
		this.isHorizontalFlip = isHorizontalFlip;
		this.isVerticalFlip = isVerticalFlip;
	}

	/**
	 * build
	 * <p>
	 * CropDisplayInfoSaveInstance에서 ShapeCropDisplayInfo 생성
	 * </p>
	 */
	public static ShapeCropDisplayInfo build(CropDisplayInfoSaveInstance target) {
		Matrix base = new Matrix();
		// Matrix.setValues reads nine floats, so a shorter array throws.
		base.setValues(target.viewBaseMatrixValues);

		Matrix supp = new Matrix();
		supp.setValues(target.viewSuppMatrixValues);

		Matrix main = new Matrix();
		main.setValues(target.mainMatrixValues);

		Matrix draw = new Matrix();
		draw.setValues(target.drawMatrixValues);

		// target.cropRect is passed as it is, but the constructor copies it. The result therefore
		// shares no object with target.
		return new ShapeCropDisplayInfo(base, supp, main, draw, target.cropRect, target.absRotateAngle,
				target.isHorizontalFlip, target.isVerticalFlip);
	}
}
