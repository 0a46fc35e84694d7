/*
 * Contract for context-aware objects that accept a replacement bitmap through replace.
 */
package com.zenbevia.cropimage.crop.helper;

import android.graphics.Bitmap;

public interface BitmapReplacable extends  ContextAware{

    void replace(Bitmap newBmp);
}
