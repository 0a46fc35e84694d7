// Stand-in for the Xiaomi account OAuth SDK, which no registry serves: Xiaomi sign-in is not
// available, so a token request comes back as an error result and an open-API call fails.
package com.xiaomi.account.openauth;

import android.app.Activity;

import java.io.IOException;

public class XiaomiOAuthorize {
    public XiaomiOAuthorize setAppId(long appId) {
        return this;
    }

    public XiaomiOAuthorize setRedirectUrl(String redirectUrl) {
        return this;
    }

    public XiaomiOAuthorize setScope(int[] scope) {
        return this;
    }

    public XiaomiOAuthorize setKeepCookies(boolean keepCookies) {
        return this;
    }

    public XiaomiOAuthorize setUseSystemAccountLogin(boolean useSystemAccountLogin) {
        return this;
    }

    public XiaomiOAuthorize setHideQrApps(boolean hideQrApps) {
        return this;
    }

    public XiaomiOAuthFuture<XiaomiOAuthResults> startGetAccessToken(Activity activity) {
        return new XiaomiOAuthFuture<>(new XiaomiOAuthResults("Xiaomi account sign-in is not available"), null);
    }

    public XiaomiOAuthFuture<String> callOpenApi(Activity activity, long appId, String path,
                                                 String accessToken, String macKey, String macAlgorithm) {
        return new XiaomiOAuthFuture<>(null, new IOException("Xiaomi open API is not available"));
    }
}
