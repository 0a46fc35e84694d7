/*
 * Keeps one platform's WeChat login grant in memory and mirrors it in a private SharedPreferences
 * file: the access and refresh tokens, openid, unionid, lifetime in seconds, and the grant time in
 * milliseconds. The constructor loads whatever was stored. setAuthData replaces the in-memory copy
 * from a response map and returns this, but nothing reaches disk until commit, so callers chain
 * setAuthData(...).commit(). The validity checks read only the in-memory fields. delete empties
 * both the fields and the file.
 */
package com.tellario.authorization.platform.wechat;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Map;

/**
 * WeChat access token, openid and expiry time preferences
 */
class WeChatPreferences {

    private static final String SHARE_PREFERENCES_NAME = "wechat_preferences_name_";
    private static final String AUTH_TIME = "auth_time";

    private final SharedPreferences mSharedPreferences;
    private String mAccessToken;
    private String mRefreshToken;
    private String mOpenId;
    private String mUnionId;
    private long mExpiresIn;
    private long mAuthTime;

    WeChatPreferences(Context context, String platform) {
        // The file name is the prefix plus the platform string, so each platform gets its own file
        // and its own keys.
        mSharedPreferences = context.getSharedPreferences(SHARE_PREFERENCES_NAME + platform, Context.MODE_PRIVATE);
        mAccessToken = mSharedPreferences.getString(WeChatConstants.ACCESS_TOKEN, null);
        mRefreshToken = mSharedPreferences.getString(WeChatConstants.REFRESH_TOKEN, null);
        mOpenId = mSharedPreferences.getString(WeChatConstants.OPENID, null);
        mUnionId = mSharedPreferences.getString(WeChatConstants.UNIONID, null);
        mExpiresIn = mSharedPreferences.getLong(WeChatConstants.EXPIRES_IN, 0);
        mAuthTime = mSharedPreferences.getLong(AUTH_TIME, 0);
    }

    WeChatPreferences setAuthData(Map<String, String> data) {
        mAccessToken = data.get(WeChatConstants.ACCESS_TOKEN);
        mRefreshToken = data.get(WeChatConstants.REFRESH_TOKEN);
        mOpenId = data.get(WeChatConstants.OPENID);
        mUnionId = data.get(WeChatConstants.UNIONID);
        String expiresIn = data.get(WeChatConstants.EXPIRES_IN);
        // A missing or empty expiry is stored as 0. Any text Long.parseLong cannot read makes it
        // throw NumberFormatException.
        mExpiresIn = TextUtils.isEmpty(expiresIn) ? 0 : Long.parseLong(expiresIn);
        // This clock reading starts the lifetime that isAuthValid measures.
        mAuthTime = System.currentTimeMillis();
        return this;
    }

    void commit() {
        mSharedPreferences.edit()
                .putString(WeChatConstants.ACCESS_TOKEN, mAccessToken)
                .putString(WeChatConstants.REFRESH_TOKEN, mRefreshToken)
                .putString(WeChatConstants.OPENID, mOpenId)
                .putString(WeChatConstants.UNIONID, mUnionId)
                .putLong(WeChatConstants.EXPIRES_IN, mExpiresIn)
                .putLong(AUTH_TIME, mAuthTime)
                .commit();
    }

    String getAccessToken() {
        return mAccessToken;
    }

    String getOpenId() {
        return mOpenId;
    }

    boolean isAccessTokenAvailable() {
        return !TextUtils.isEmpty(mAccessToken) && !TextUtils.isEmpty(mOpenId);
    }

    /**
     * A stored grant whose access token has not yet expired.
     */
    boolean isAuthValid() {
        // mExpiresIn is in seconds. For example, a grant stored at T with 7200 stays valid until T
        // + 7,200,000 ms. With an expiry of 0 the grant is never valid, because mAuthTime is not
        // later than now.
        return isAccessTokenAvailable() && System.currentTimeMillis() < mAuthTime + mExpiresIn * 1000;
    }

    boolean isAuth() {
        return isAccessTokenAvailable();
    }

    void delete() {
        mAccessToken = mRefreshToken = mOpenId = mUnionId = null;
        mExpiresIn = mAuthTime = 0;
        // The editor's commit writes on the calling thread and removes every key in this
        // platform's file.
        mSharedPreferences.edit().clear().commit();
    }
}
