/*
 * Works out the height of a preview area: the screen's longer side minus a bottom height (112 dp
 * by default) and another 52 dp, both passed through DensityUtils.dp2px.
 */
package com.tellario.android.ui.widget.crop.help;

import android.app.Activity;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import com.tellario.android.utils.DensityUtils;

public class PreviewLayoutHelper {

    public static void adjustPreviewLayoutHeight(View aLeftLayout, Activity aActivity) {
        LayoutParams aLayoutParias = aLeftLayout.getLayoutParams();
        // The params object is changed in place; the new height applies when the view is next laid
        // out.
        aLayoutParias.height = calcPreviewLayoutHeight(aActivity);
    }

    public static int calcPreviewLayoutHeight(Activity aActivity) {
        return calcPreviewLayoutHeight(aActivity, DensityUtils.dp2px(aActivity.getResources(), 112));
    }

    public static int calcPreviewLayoutHeight(Activity aActivity, int aBottomHeight) {
        Display display = aActivity.getWindowManager().getDefaultDisplay();
        // Taking the longer side gives the same result in portrait and landscape.
        int screenHeight = Math.max(display.getWidth(), display.getHeight());
        return screenHeight - (aBottomHeight + DensityUtils.dp2px(aActivity.getResources(), 52));
    }

}
