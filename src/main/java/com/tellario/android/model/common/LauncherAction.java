/*
 * Holds a type and a source read from a JSON string through Gsons. formJson returns null for empty
 * text or any parse error. valid requires both fields to be non-empty, and isSignIn matches the
 * type against "signin" ignoring case.
 */
package com.tellario.android.model.common;

import android.text.TextUtils;

import com.tellario.android.utils.Gsons;

public class LauncherAction {

    public static final String EXTRA_SOURCE = "extra_source";
    public static final String TYPE_SIGN_IN = "signin";

    public String type;
    public String source;

    public static LauncherAction formJson(String jsonObject) {
        if (!TextUtils.isEmpty(jsonObject)) {
            try {
                return Gsons.INSTANCE.parse(jsonObject, LauncherAction.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public boolean valid() {
        return !TextUtils.isEmpty(type) && !TextUtils.isEmpty(source);
    }

    public boolean isSignIn() {
        return TYPE_SIGN_IN.equalsIgnoreCase(type);
    }
}
