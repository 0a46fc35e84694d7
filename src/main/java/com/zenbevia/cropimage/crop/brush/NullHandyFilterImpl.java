/*
 * Lets brush code run without real filtering; with it, setPattern keeps the unadjusted pattern
 * bitmap.
 */
package com.zenbevia.cropimage.crop.brush;

import android.graphics.Bitmap;

/**
 * 모든 필터 결과로 null을 돌려주는 HandyFilter Null object
 */
public class NullHandyFilterImpl implements HandyFilter {

    /**
     * The class holds no state, so this one shared instance can serve every caller.
     */
    public static NullHandyFilterImpl INSTANCE = new NullHandyFilterImpl();

    @Override
    public Bitmap adjustBlurAndBrightness(Bitmap input, int blurRadius, int brightness) {
        return null;
    }

    @Override
    public Bitmap doHorizontalFlip(Bitmap input) {
        return null;
    }

    @Override
    public Bitmap adjustBHST(Bitmap input, int brightness, int hue, int saturation, int transparency) {
        return null;
    }
}
