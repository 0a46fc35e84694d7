/*
 * Caches the Tencent access token, expiry and openid for one platform, both in memory and in a
 * private SharedPreferences file. Values are loaded once in the constructor. setAuthData changes
 * only the in-memory copies until commit writes them, and clear wipes both.
 */
package com.tellario.authorization.platform.tencent;

import android.content.Context;
import android.content.SharedPreferences;

import com.tellario.authorization.utils.CALog;

import java.util.Map;

/**
 * Tencent access token & expired time preferences
 */
class TencentPreferences {

    private SharedPreferences mSharedPreferences;
    private String mOpenId;
    private String mAccessToken;
    private String mExpiresIn;
    private static final String LOG_TAG = "TencentPreferences:";
    public static final String SHARE_PREFERENCES_NAME = "tencent_preferences_name_";

    /**
     * The file name is the prefix plus the platform string, so each platform type gets its own
     * file; keys not yet saved load as null.
     */
    TencentPreferences(Context context, String platform) {
        mSharedPreferences = context.getSharedPreferences(SHARE_PREFERENCES_NAME + platform,  Context.MODE_PRIVATE);
        mExpiresIn = mSharedPreferences.getString("expires_in", null);
        mOpenId = mSharedPreferences.getString("openid", null);
        mAccessToken = mSharedPreferences.getString("access_token", null);
    }

    String getAccessToken() {
        return mAccessToken;
    }

    String getExpiresIn() {
        return mExpiresIn;
    }

    String getOpenId() {
        return mOpenId;
    }

    /**
     * Keys absent from the map become null. Returns this so the call can be chained into commit.
     */
    public TencentPreferences setAuthData(Map<String, String> mMap) {
        mAccessToken = mMap.get("access_token");
        mExpiresIn = mMap.get("expires_in");
        mOpenId = mMap.get("openid");
        return this;
    }

    /**
     * Checks only that a token is present, not its expiry.
     */
    boolean isAuthValid() {
        return (mAccessToken != null);
    }

    /**
     * store accessToken, expiresIn when authorize succeed
     */
    public void commit() {
        // Writes synchronously via commit, whereas clear uses the asynchronous apply.
        mSharedPreferences.edit().putString("access_token", mAccessToken)
                .putString("expires_in", mExpiresIn)
                .putString("openid", mOpenId)
                .commit();
        CALog.i(LOG_TAG, "save auth succeed");
    }

    /**
     * clear tencent info
     */
    void clear() {
        mAccessToken = null;
        mExpiresIn = null;
        mOpenId = null;
        mSharedPreferences.edit().clear().apply();
    }

    void onDestroy() {
        mSharedPreferences = null;
    }
}
