/*
 * Lets a bitmap be swapped in by an object that also exposes its Context.
 */
package com.tellario.android.ui.widget.crop.helper;

import android.graphics.Bitmap;

public  interface BitmapReplacable extends ContextAware {
	public  void replace( Bitmap bitmap);

}
