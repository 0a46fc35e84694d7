package com.zenbevia.cropimage.crop.helper;

import android.content.Context;

public class DensityUtil {

    /**
     * Rounds to the nearest pixel: 20 dp at density 2.0 gives 40.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
