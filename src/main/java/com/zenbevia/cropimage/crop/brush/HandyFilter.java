/*
 * Bitmap filters used by brush code; setPattern treats a null result from adjustBHST as no
 * adjustment.
 */
package com.zenbevia.cropimage.crop.brush;

import android.graphics.Bitmap;

public interface HandyFilter {
    Bitmap adjustBlurAndBrightness(Bitmap input, int blurRadius, int brightness);

    Bitmap doHorizontalFlip(Bitmap input);

    Bitmap adjustBHST(Bitmap input, int brightness, int hue, int saturation, int transparency);
}
