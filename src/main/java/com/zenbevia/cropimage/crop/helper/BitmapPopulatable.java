/*
 * Interface for objects that return a new Bitmap and apply a translation to a given Path.
 */
package com.zenbevia.cropimage.crop.helper;

import android.graphics.Bitmap;
import android.graphics.Path;

public interface BitmapPopulatable {

    public Bitmap getNewBitmap();

    public void translatePath(Path path);

}
