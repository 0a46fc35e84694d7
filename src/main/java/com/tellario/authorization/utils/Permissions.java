/*
 * Collects manifest permission names as interface constants, so callers such as
 * AuthorizeUtils.checkPermission can pass them to PackageManager without retyping the strings. The
 * values are plain strings; nothing here requests or declares them.
 */
package com.tellario.authorization.utils;

public interface Permissions {

    String INTERNET = "android.permission.INTERNET";

    /**
     * checkConnected and checkWiFiNetwork both require this grant before they query connectivity.
     */
    String ACCESS_NETWORK_STATE = "android.permission.ACCESS_NETWORK_STATE";

    String BROADCAST_STICKY = "android.permission.BROADCAST_STICKY";

    String ACCESS_FINE_LOCATION = "android.permission.ACCESS_FINE_LOCATION";

    String ACCESS_COARSE_LOCATION = "android.permission.ACCESS_COARSE_LOCATION";

    String READ_PHONE_STATE = "android.permission.READ_PHONE_STATE";

    String WRITE_EXTERNAL_STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";

    String READ_EXTERNAL_STORAGE = "android.permission.READ_EXTERNAL_STORAGE";

    String VIBRATE = "android.permission.VIBRATE";

    String BATTERY_STATS = "android.permission.BATTERY_STATS";

    String WAKE_LOCK = "android.permission.WAKE_LOCK";

    String READ_SMS = "android.permission.READ_SMS";

    String CHANGE_WIFI_STATE = "android.permission.CHANGE_WIFI_STATE";

    /**
     * checkWiFiNetwork requires this alongside ACCESS_NETWORK_STATE; lacking it makes the check
     * return false.
     */
    String ACCESS_WIFI_STATE = "android.permission.ACCESS_WIFI_STATE";

    String RECEIVE_BOOT_COMPLETED = "android.permission.RECEIVE_BOOT_COMPLETED";

    String CALL_PHONE = "android.permission.CALL_PHONE";

    String READ_CONTACTS = "android.permission.READ_CONTACTS";

    String CAMERA = "android.permission.CAMERA";

    String SYSTEM_ALERT_WINDOW = "android.permission.SYSTEM_ALERT_WINDOW";

    String RECEIVE_USER_PRESENT = "android.permission.RECEIVE_USER_PRESENT";

    String FLASHLIGHT = "android.permission.FLASHLIGHT";

    String WRITE_SETTINGS = "android.permission.WRITE_SETTINGS";

    String RESTART_PACKAGES = "android.permission.RESTART_PACKAGES";

    String BLUETOOTH = "android.permission.BLUETOOTH";

    String GET_TASKS = "android.permission.GET_TASKS";

    String READ_LOGS = "android.permission.READ_LOGS";

    /**
     * Lives in the launcher namespace rather than android.permission, unlike the other constants
     * here.
     */
    String INSTALL_SHORTCUT = "com.android.launcher.permission.INSTALL_SHORTCUT";

    String KILL_BACKGROUND_PROCESSES = "android.permission.KILL_BACKGROUND_PROCESSES";
}
