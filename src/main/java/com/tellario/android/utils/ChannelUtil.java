/*
 * Reads the build's channel name from the app's own manifest meta-data and checks whether one
 * fixed package is installed on the device. Both methods query the PackageManager and turn a
 * NameNotFoundException into a fallback value instead of an error.
 */
package com.tellario.android.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.selritra.color.app.AppApplication;

/**
 * The distribution channel the app was built for, from the manifest's UMENG_CHANNEL meta-data.
 */
public final class ChannelUtil {

    private static final String CHANNEL_KEY = "UMENG_CHANNEL";
    private static final String HMS_CORE_PACKAGE = "com.huawei.hwid";

    private ChannelUtil() {
    }

    /**
     * Falls back to defaultChannel when the meta-data bundle is missing, the key is absent, or its
     * text is empty; a non-string value comes back as its toString text, e.g. 123 gives "123".
     */
    public static String getChannel(Context context, String defaultChannel) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                Object channel = info.metaData.get(CHANNEL_KEY);
                if (channel != null && !TextUtils.isEmpty(channel.toString())) {
                    return channel.toString();
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // Only a lookup failure for the app's own package is caught here; the trace is printed
            // and execution falls through to the default.
            e.printStackTrace();
        }
        return defaultChannel;
    }

    /**
     * Whether Huawei's HMS Core is installed on the device.
     */
    public static boolean hasHuaweiComponent() {
        try {
            // Flag 0 asks for no extra details, because a successful lookup alone proves the
            // package is installed; an absent package throws and maps to false. The application
            // instance supplies the PackageManager, so no context is needed.
            AppApplication.Companion.getInstance().getPackageManager().getPackageInfo(HMS_CORE_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
