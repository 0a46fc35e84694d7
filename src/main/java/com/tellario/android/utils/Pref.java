/*
 * Wraps Android SharedPreferences for one named preference file, which is opened lazily through
 * the context from Apps.INSTANCE on first use. Each static factory builds a new wrapper: one named
 * after the package, one per user that adds "user" and the current account's user id. Every write
 * opens its own editor and commits it asynchronously with apply(), and each put returns this so
 * calls can be chained.
 */
package com.tellario.android.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.tellario.android.account.AccountManager;
import com.selritra.color.app.Apps;

public final class Pref {
    public static final String IS_FIRST_START_APP = "IsFirstStartApp_2.0.5";

    private static final String defaultPrefName = "com.tellario.lehocommkit";
    private static final String _VERSION = "2.0.5";

    public static Pref get() {
        return get(Apps.INSTANCE.getContext().getPackageName());
    }

    public static Pref getAccount() {
        // The file name is the package name, the literal "user" and the user id joined together,
        // so package "a.b" with user id 42 reads and writes the file "a.buser42".
        return get(Apps.INSTANCE.getContext().getPackageName() + "user" + AccountManager.INSTANCE.getUserId());
    }

    public static Pref get(String prefName) {
        return new Pref(prefName);
    }

    private SharedPreferences pref;
    private String prefName;

    /**
     * This constructor always throws, so instances come only from the public constructor and the
     * factories.
     */
    private Pref() {
        prefName = defaultPrefName;
        throw new AssertionError("no instance!");
    }

    public Pref(String prefName) {
        this.prefName = prefName;
    }

    public Pref put(String key, String value) {
        // Each chained put makes a separate apply(), so a chain of puts is not one atomic commit.
        getPref().edit().putString(key, value).apply();
        return this;
    }

    public Pref put(String key, int value) {
        getPref().edit().putInt(key, value).apply();
        return this;
    }

    public Pref put(String key, long value) {
        getPref().edit().putLong(key, value).apply();
        return this;
    }

    public Pref put(String key, boolean value) {
        getPref().edit().putBoolean(key, value).apply();
        return this;
    }

    public String getString(String key, String def) {
        return getPref().getString(key, def);
    }

    public int getInt(String key, int def) {
        return getPref().getInt(key, def);
    }

    public long getLong(String key, long def) {
        return getPref().getLong(key, def);
    }

    public boolean getBoolean(String key, boolean def) {
        return getPref().getBoolean(key, def);
    }

    public void remove(String key) {
        getPref().edit().remove(key).apply();
    }

    /**
     * The first call on an instance opens the SharedPreferences, and later calls reuse it. There
     * is no locking around this.
     */
    private SharedPreferences getPref() {
        if (pref == null) pref = Apps.INSTANCE.getContext().getSharedPreferences(prefName, Context.MODE_PRIVATE);
        return pref;
    }
}
