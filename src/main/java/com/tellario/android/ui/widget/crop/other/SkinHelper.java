/*
 * Static helpers for screen and view styling. They toggle fullscreen on an activity's window, tint
 * an ImageView, convert percentage alpha to 0–255, save and restore the drawables of a group of
 * ImageViews, and wrap a drawable in a RippleDrawable.
 */
package com.tellario.android.ui.widget.crop.other;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

public class SkinHelper {
    public static final int DEFAULT_IMAGE_BG_ATTR = 2130771975;

    /**
     * Adding FLAG_FULLSCREEN hides the status bar for this window; setFullScreenOff clears the
     * same flag to undo it.
     */
    public static void setFullScreen(Activity activity) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public static void setFullScreenOff(Activity activity) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Views that are not ImageViews are skipped silently.
     */
    public static void applyImageView(View v, int color) {
        if (!(v instanceof ImageView)) {
            return;
        }
        ((ImageView) v).setColorFilter(color);
    }

    /**
     * Percent to 0–255 scale with rounding, e.g. 50 gives 127.5, which rounds to 128.
     */
    public static int getAlpha255FromAlpha100(int alpha100) {
        return Math.round(255.0f * alpha100 / 100.0f);
    }

    /**
     * Paired with setDrawables: the arrays are index-aligned, so drawables[i] belongs to
     * imageViews[i], and drawables must be at least as long as imageViews.
     */
    public static Drawable[] getDrawables(ImageView[] imageViews) {
        Drawable[] drawables = new Drawable[imageViews.length];
        int i = 0;
        while (i < imageViews.length) {
            drawables[i] = imageViews[i].getDrawable();
            i++;
        }
        return drawables;
    }

    /**
     * A single empty state set matches every state, so the ripple colour is always 0
     * (transparent); there is no mask, and existing RippleDrawables are returned as is.
     */
    public static Drawable getRippleDrawable(Drawable drawable) {
        if (!(drawable instanceof RippleDrawable)) {
            drawable = new RippleDrawable(new ColorStateList(new int[][]{new int[0]}, new int[]{0}), drawable, null);
        }
        return drawable;
    }

    public static void setDrawables(ImageView[] imageViews, Drawable[] drawables) {
        int i = 0;
        while (i < imageViews.length) {
            imageViews[i].setImageDrawable(drawables[i]);
            i++;
        }
    }
}
