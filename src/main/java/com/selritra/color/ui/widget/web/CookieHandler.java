/*
 * Static helper that writes the current account's SPSSID and userId as cookies for the API host in
 * the WebView cookie store. Both methods are synchronized on the class, so one refresh's removal
 * and writes never interleave with another's.
 */
package com.selritra.color.ui.widget.web;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.tellario.android.account.AccountManager;
import com.tellario.android.api.ApiConfig;

import java.util.HashMap;
import java.util.Map;

public final class CookieHandler {

    private CookieHandler() {
        // Throwing keeps the class from being instantiated even through reflection.
        throw new AssertionError("no instance!");
    }

    /**
     * 设置cookie
     *
     * @param context   {@link Context}
     */
    public static synchronized void increaseAppCookie(Context context) {
        // 设置cookie
        Map<String, Object> cookies = new HashMap<>();
        cookies.put("SPSSID", AccountManager.INSTANCE.getSPSSID());
        cookies.put("userId", AccountManager.INSTANCE.getUserId());
        refreshCookies(context, cookies);
    }

    public synchronized static void refreshCookies(Context context, Map<String, Object> cookies) {
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Session cookies are cleared first, then each entry is written as key=value; userId 42
        // becomes userId=42, and a null value is written as the text null.
        cookieManager.removeSessionCookie();
        for (Map.Entry<String, Object> entry : cookies.entrySet()) {
            cookieManager.setCookie(ApiConfig.host(), String.format("%s=%s", entry.getKey(), entry.getValue()));
        }
        // Persists the newly set cookies through the CookieSyncManager that createInstance
        // prepared above.
        CookieSyncManager.getInstance().sync();
    }
}
