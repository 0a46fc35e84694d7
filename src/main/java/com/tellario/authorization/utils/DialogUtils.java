/*
 * Builds a new LoadingDialog for the given context on every call, keeping no reference to it.
 */
package com.tellario.authorization.utils;

import android.content.Context;

import com.tellario.authorization.widget.LoadingDialog;

public class DialogUtils {
    private static final String LOG_TAG = "DialogUtils:";

    public static LoadingDialog getLoadingDialog(final Context context) {
        return new LoadingDialog(context);
    }
}
