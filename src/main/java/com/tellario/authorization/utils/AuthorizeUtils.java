/*
 * Answers runtime questions about the host app: it creates platform handlers by reflection, checks
 * permission grants, checks connectivity and WiFi, and looks for an installed package. Every check
 * returns false or null instead of throwing, and logs the cause through CALog. checkPermission is
 * the gate used by both network checks, which query the connectivity service only after the grant
 * is confirmed. Except checkInstalled, all methods reach the Android context through
 * AuthorizeSDK.getAPI().
 */
package com.tellario.authorization.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.tellario.authorization.AuthorizeSDK;
import com.tellario.authorization.platform.PlatformHandler;

import java.util.List;

public final class AuthorizeUtils {
    private AuthorizeUtils() {
    }

    /**
     * Instantiates the class through its no-argument constructor and returns null on any failure,
     * so callers must check for null before using the handler.
     */
    public static PlatformHandler generatePlatformHandler(final Class<? extends PlatformHandler> handlerClazz) {
        try {
            // Class.newInstance also passes on checked exceptions thrown by the constructor
            // itself; only the generic Exception catch below receives those.
            return handlerClazz.newInstance();
        } catch (final InstantiationException e) {
            // printStackTrace writes to standard error whatever the debug setting, while the CALog
            // call after it prints only when debug logging is on.
            e.printStackTrace();
            CALog.e(handlerClazz, "The generatePlatformHandler newInstance error! [" + handlerClazz.getName() + "].", e);
            return null;
        } catch (final IllegalAccessException e) {
            e.printStackTrace();
            CALog.e(handlerClazz, "The generatePlatformHandler newInstance error! [" + handlerClazz.getName() + "].", e);
            return null;
        } catch (final Exception e) {
            e.printStackTrace();
            CALog.e(handlerClazz, "The generatePlatformHandler newInstance error! [" + handlerClazz.getName() + "].", e);
            return null;
        }
    }

    /**
     * A null or empty name returns false at once, without asking the package manager.
     */
    public static boolean checkPermission(final String name) {
        if (TextUtils.isEmpty(name)) {
            CALog.e(AuthorizeUtils.class, "The check permission error, permission name is NULL.");
            return false;
        }

        try {
            // Asks about the SDK context's own package; any exception while reaching the context
            // or package manager is logged and reported as not granted.
            return AuthorizeSDK.getAPI().getContext().getPackageManager().checkPermission(name, AuthorizeSDK.getAPI().getContext()
                    .getPackageName()) == PackageManager.PERMISSION_GRANTED;
        } catch (final Exception e) {
            CALog.e(AuthorizeUtils.class, "The check permission error . [permission:" + name + "]", e);
            return false;
        }
    }

    public static boolean checkConnected() {
        try {
            // Checked first so that a missing grant gives false with a clear log line, instead of
            // a SecurityException from the connectivity service.
            if (!checkPermission(Permissions.ACCESS_NETWORK_STATE)) {
                CALog.e(AuthorizeUtils.class, "The check network connection .Not permission=%s", Permissions.ACCESS_NETWORK_STATE);
                return false;
            }

            final ConnectivityManager connectivityManager = (ConnectivityManager)AuthorizeSDK.getAPI().getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager == null) {
                CALog.d(AuthorizeUtils.class, "The check network connection .Can't get ConnectivityManager service.");
                return false;
            }

            final NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // A null result means no default network is active, which counts as disconnected.
            if (networkInfo == null) {
                CALog.d(AuthorizeUtils.class, "The check network connection .Can't get NetworkInfo .");
                return false;
            }

            // CONNECTING also counts, so true can come back before the link can carry traffic.
            return networkInfo.getState() == NetworkInfo.State.CONNECTED || networkInfo.getState() == NetworkInfo.State.CONNECTING;

        } catch (final Exception e) {
            CALog.e(AuthorizeUtils.class, "The check network connecting error .", e);
            return false;
        }

    }

    /**
     * 检查设备网络是否为 WiFi 模式
     */
    public static boolean checkWiFiNetwork() {
        try {
            // Both grants are required; lacking either one returns false before the connectivity
            // service is touched.
            if (!checkPermission(Permissions.ACCESS_NETWORK_STATE)) {
                CALog.e(AuthorizeUtils.class, "The check network mode is WIFI .Not permission=%s", Permissions.ACCESS_NETWORK_STATE);
                return false;
            }
            if (!checkPermission(Permissions.ACCESS_WIFI_STATE)) {
                CALog.e(AuthorizeUtils.class, "The check network mode is WIFI .Not permission=%s", Permissions.ACCESS_WIFI_STATE);
                return false;
            }

            final ConnectivityManager connectivityManager = (ConnectivityManager)AuthorizeSDK.getAPI().getContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager == null) {
                CALog.d(AuthorizeUtils.class, "The check network mode is WIFI .Can't get ConnectivityManager service.");
                return false;
            }

            final NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo == null) {
                CALog.d(AuthorizeUtils.class, "The check network mode is WIFI .Can't get NetworkInfo .");
                return false;
            }

            // Only an active network of WiFi type counts; for example, an active mobile network
            // returns false.
            return networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
        } catch (final Exception e) {
            CALog.e(AuthorizeUtils.class, "The check network mode is WIFI error.", e);
        }

        // Reached only after an exception has been logged in the catch block.
        return false;
    }

    /**
     * Uses the caller's context rather than the SDK one, and compares names ignoring case; a null
     * packageName never matches, so the result is false.
     */
    public static boolean checkInstalled(Context context, String packageName) {
        String s;
        boolean check = false;
        try {
            PackageManager pm = context.getPackageManager();
            // Flag 0 asks for basic package data only; the scan is linear and stops at the first
            // match.
            List<PackageInfo> packageInfos = pm.getInstalledPackages(0);
            for (int i = 0; i < packageInfos.size(); i++) {
                s = packageInfos.get(i).packageName;
                if (s.equalsIgnoreCase(packageName)) {
                    check = true;
                    break;
                }
            }
        } catch (final Exception e) {
            CALog.e(AuthorizeUtils.class, "The checkInstalled error . [packageName:" + packageName + "]", e);
        }
        return check;
    }
}
