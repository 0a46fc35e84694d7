/*
 * Shows short or long toasts from a resource id or from text, anchored at the bottom by default.
 * The toast is raised by a vertical offset that is read once from R.dimen.toast_delta_y. A null
 * context falls back to the application instance.
 */
package com.lannovo.girldiary.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.lannovo.girldiary.AppApplication;
import com.lannovo.girldiary.R;

public final class ToastUtil {

    /**
     * Cached offset in pixels. 0 means not yet loaded, so if the dimension itself resolves to 0 it
     * is looked up again on every call.
     */
    private static int DELTA_Y = 0;

    private ToastUtil() {
    }

    public static void shortToast(Context context, int resId) {
        // The string is resolved through the application instance, not through the given context.
        toast(context, AppApplication.getInstance().getString(resId), Toast.LENGTH_SHORT);
    }

    public static void shortToast(Context context, CharSequence content) {
        toast(context, content, Toast.LENGTH_SHORT);
    }

    public static void longToast(Context context, int resId) {
        toast(context, AppApplication.getInstance().getString(resId), Toast.LENGTH_LONG);
    }

    public static void longToast(Context context, CharSequence content) {
        toast(context, content, Toast.LENGTH_LONG);
    }

    public static void toast(Context context, CharSequence content, int duration) {
        toast(context, content, duration, Gravity.BOTTOM);
    }

    public static void toast(Context context, CharSequence content, int duration, int gravity) {
        if (context == null) {
            context = AppApplication.getInstance();
        }
        if (DELTA_Y == 0) {
            DELTA_Y = context.getResources().getDimensionPixelSize(R.dimen.toast_delta_y);
        }
        toast(context, content, duration, gravity, DELTA_Y);
    }

    public static void toast(Context context, CharSequence content, int duration, int gravity, int deltaY) {
        if (context == null) {
            context = AppApplication.getInstance();
        }
        Toast toast = Toast.makeText(context, content, duration);
        // The horizontal offset is always 0; only the vertical offset is set.
        toast.setGravity(gravity, 0, deltaY);
        toast.show();
    }

    public static Toast getToast(Context context, CharSequence content, int duration) {
        if (context == null) {
            context = AppApplication.getInstance();
        }
        // Returned unshown and with default gravity, leaving show() to the caller.
        return Toast.makeText(context, content, duration);
    }
}
