/*
 * Shows short or long toasts from a resource id or from text, all through one private method that
 * picks the context. Resource ids are always resolved through the application instance, whatever
 * context is passed. The passed context, or the application when it is null, then creates the
 * toast.
 */
package com.tellario.android.utils;

import android.content.Context;
import android.widget.Toast;

import com.selritra.color.app.AppApplication;

/**
 * Toasts of the app. Without a context (a detached fragment, say) the application's is used.
 */
public final class ToastUtils {

    private ToastUtils() {
    }

    public static void shortToast(Context context, int resId) {
        toast(context, AppApplication.Companion.getInstance().getString(resId), Toast.LENGTH_SHORT);
    }

    public static void shortToast(Context context, CharSequence content) {
        toast(context, content, Toast.LENGTH_SHORT);
    }

    /**
     * Behaves exactly like shortToast under another name.
     */
    public static void shortMessage(Context context, int resId) {
        shortToast(context, resId);
    }

    public static void shortMessage(Context context, CharSequence content) {
        shortToast(context, content);
    }

    public static void longToast(Context context, int resId) {
        toast(context, AppApplication.Companion.getInstance().getString(resId), Toast.LENGTH_LONG);
    }

    public static void longToast(Context context, CharSequence content) {
        toast(context, content, Toast.LENGTH_LONG);
    }

    private static void toast(Context context, CharSequence content, int duration) {
        // Toasts must be shown from a thread with a Looper, normally the main thread.
        Toast.makeText(context != null ? context : AppApplication.Companion.getInstance(), content, duration).show();
    }
}
