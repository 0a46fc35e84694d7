/*
 * Implements HandyFilter with methods that each return null instead of a bitmap;
 * PaintAddCommand.Builder uses its shared INSTANCE as the default filter.
 */
package com.tellario.android.ui.widget.crop.brush;

import android.graphics.Bitmap;

public class NullHandyFilterImpl implements HandyFilter {

	public static NullHandyFilterImpl INSTANCE = new NullHandyFilterImpl();
	
	@Override
	public Bitmap adjustBlurAndBrightness(Bitmap origBitmap, int radius,
			int brightness) {
		return null;
	}

	@Override
	public Bitmap adjustBHST(Bitmap origBitmap, int brightness, int hue,
			int saturation, int transparency) {
		return null;
	}

	@Override
	public Bitmap doHorizontalFlip(Bitmap bitmap) {
		return null;
	}

}
