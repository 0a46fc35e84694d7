package com.tellario.android.ui.widget.crop.brush;

import android.graphics.Bitmap;

/** 효과를 위한 클래스 */
public interface HandyFilter {

	/**
	 * Bitmap 으로 filtering된 Bitmap을 반환한다.
	 *
	 * @param origBitmap 원본 이미지
	 * @param radius 필터의 쓰고자 하는 radius 값
	 * @param brightness 밝기 조절 값
	 * @return filtering된 이미지
	 */
	Bitmap adjustBlurAndBrightness(Bitmap origBitmap, int radius, int brightness);

	/**
	 * 밝기, 색상 값등으로 변환된 bitmap을 반환한다.
	 */
	Bitmap adjustBHST(Bitmap origBitmap, int brightness, int hue, int saturation, int transparency);

	/** 수평으로 뒤집기 */
	Bitmap doHorizontalFlip(Bitmap bitmap);

}
