/*
 * Holds one platform's uid, access token and expiry time in memory and mirrors them to a private
 * SharedPreferences file named after the platform. The constructor loads the saved values,
 * setAuthData replaces all three and writes them, and delete clears both the fields and the file.
 * isAuthorized reads only the in-memory copy.
 */
package com.tellario.authorization.platform.sina;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Map;

/**
 * Sina Weibo uid, access token and expiry time preferences; saved as soon as they are set.
 */
class SinaPreferences {

    private static final String SHARE_PREFERENCES_NAME = "sina_preferences_name_";

    private final SharedPreferences mSharedPreferences;
    private String mUID;
    private String mAccessToken;
    private long mExpiresTime;

    SinaPreferences(Context context, String platform) {
        // Each platform string gets its own file, e.g. platform "sina" uses
        // sina_preferences_name_sina.
        mSharedPreferences = context.getSharedPreferences(SHARE_PREFERENCES_NAME + platform, Context.MODE_PRIVATE);
        mUID = mSharedPreferences.getString(SinaConstants.OPENID, null);
        mAccessToken = mSharedPreferences.getString(SinaConstants.ACCESS_TOKEN, null);
        mExpiresTime = mSharedPreferences.getLong(SinaConstants.EXPIRES_IN, 0);
    }

    /**
     * EXPIRES_IN holds the token's expiry time in milliseconds, as Oauth2AccessToken gives it.
     */
    void setAuthData(Map<String, String> data) {
        mUID = data.get(SinaConstants.OPENID);
        mAccessToken = data.get(SinaConstants.ACCESS_TOKEN);
        String expires = data.get(SinaConstants.EXPIRES_IN);
        // A missing or empty value gives 0, which isAuthorized treats as expired. A non-numeric
        // value throws NumberFormatException before the write below.
        mExpiresTime = TextUtils.isEmpty(expires) ? 0 : Long.parseLong(expires);
        // commit writes synchronously, blocking the calling thread until the file is saved.
        mSharedPreferences.edit()
                .putString(SinaConstants.OPENID, mUID)
                .putString(SinaConstants.ACCESS_TOKEN, mAccessToken)
                .putLong(SinaConstants.EXPIRES_IN, mExpiresTime)
                .commit();
    }

    String getUID() {
        return mUID;
    }

    String getAccessToken() {
        return mAccessToken;
    }

    boolean isAuthorized() {
        // Requires a non-empty token and an expiry still in the future, compared in milliseconds;
        // an expiry of 0 is never authorized.
        return !TextUtils.isEmpty(mAccessToken) && System.currentTimeMillis() < mExpiresTime;
    }

    void delete() {
        mUID = mAccessToken = null;
        mExpiresTime = 0;
        // clear removes every key in this platform's file.
        mSharedPreferences.edit().clear().commit();
    }
}
