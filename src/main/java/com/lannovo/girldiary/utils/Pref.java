package com.lannovo.girldiary.utils;

/**
 * The older code's preference files, kept by the newer app's Pref: get() is the app's file,
 * getUser() the signed-in user's own file.
 */
public final class Pref {

    private Pref() {
    }

    public static com.tellario.android.utils.Pref get() {
        return com.tellario.android.utils.Pref.get();
    }

    public static com.tellario.android.utils.Pref get(String prefName) {
        return com.tellario.android.utils.Pref.get(prefName);
    }

    public static com.tellario.android.utils.Pref getUser() {
        return com.tellario.android.utils.Pref.getAccount();
    }
}
