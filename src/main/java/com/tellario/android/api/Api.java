package com.tellario.android.api;

import android.net.Uri;

import com.tellario.android.account.AccountManager;
import com.selritra.color.app.Apps;

public final class Api {

    private Api() {
        throw new AssertionError("no instance!");
    }

    /**
     * Builds a CDN image URL for the given sign; size, shape and format can still be changed on
     * the returned builder.
     */
    public static MediaBuilder img(String sign) {
        return new MediaBuilder(ApiConfig.cdnHost()).action("img").sign(sign);
    }

    public static MediaBuilder audio(String sign) {
        return new MediaBuilder(ApiConfig.cdnHost()).action("audio").sign(sign);
    }

    /**
     * Adds session, device and app query parameters, but only to URLs on the API host. Null and
     * foreign URLs, including hosts that merely start with the API host's name, come back
     * unchanged, and any failure while building also returns the input as it was.
     */
    public static String resolveWeb(String url) {
        String host = ApiConfig.host();
        if (url != null && url.startsWith(host)
                && (url.length() == host.length() || "/?#".indexOf(url.charAt(host.length())) >= 0)) {
            try {
                // appendQueryParameter adds and never replaces, so a parameter already in the URL
                // appears twice.
                Uri.Builder builder = Uri.parse(url).buildUpon();
                builder.appendQueryParameter("SPSSID", AccountManager.INSTANCE.getSPSSID());
                builder.appendQueryParameter("uid", String.valueOf(AccountManager.INSTANCE.getUserId()));
                // Unix time in seconds, not milliseconds.
                builder.appendQueryParameter("t", String.valueOf(System.currentTimeMillis() / 1000));
                builder.appendQueryParameter("language", Apps.INSTANCE.getLanguage());
                builder.appendQueryParameter("_version", "4.2.2");
                builder.appendQueryParameter("_verCode", "2025073115");
                builder.appendQueryParameter("_sys", "android");
                builder.appendQueryParameter("_sysVersion", Apps.INSTANCE.getSdkVersion());
                builder.appendQueryParameter("_channel", Apps.INSTANCE.getChannel());
                builder.appendQueryParameter("_model", Apps.INSTANCE.getModel());
                builder.appendQueryParameter("_country", Apps.INSTANCE.getCountry());
                builder.appendQueryParameter("appName", "ColorDiary");

                Uri uri = builder.build();
                url = uri.toString();

            } catch (Exception ignored) {
            }
        }
        return url;
    }
}
