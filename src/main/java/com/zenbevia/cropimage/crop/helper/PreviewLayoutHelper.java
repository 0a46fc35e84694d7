/*
 * Sizes a preview area from the longer display side. It subtracts DensityUtil.dip2px of a reserved
 * size (112 by default) and of 52.
 */
package com.zenbevia.cropimage.crop.helper;

import android.app.Activity;
import android.view.Display;
import android.view.View;
import com.lannovo.girldiary.utils.DensityUtil;

public class PreviewLayoutHelper {
    public static void adjustPreviewLayoutHeight(View layout, Activity activity) {
        int height = calcPreviewLayoutHeight(activity);
        // Only the height field of the existing layout params is changed, so the view must already
        // have params.
        layout.getLayoutParams().height = height;
    }

    public static int calcPreviewLayoutHeight(Activity activity) {
        return calcPreviewLayoutHeight(activity, DensityUtil.dip2px(activity, 112));
    }

    public static int calcPreviewLayoutHeight(Activity activity, int optional_reserved_size) {
        Display d = activity.getWindowManager().getDefaultDisplay();

        // Uses the longer side whatever the orientation. For a 1920 px side, with dip2px giving
        // 336 and 156, the height is 1428.
        return Math.max(d.getWidth(), d.getHeight())
                - (optional_reserved_size + DensityUtil.dip2px(activity, 52));
    }

}
