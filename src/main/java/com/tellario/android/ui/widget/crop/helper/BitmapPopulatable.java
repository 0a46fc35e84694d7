/*
 * Creates the bitmaps that shapes are drawn on and adjusts paths before drawing.
 */
package com.tellario.android.ui.widget.crop.helper;

import android.graphics.Bitmap;
import android.graphics.Path;

public  interface BitmapPopulatable {
	public void translatePath(Path path);
	public Bitmap getNewBitmap();
}
