package com.tellario.android;

import com.tellario.android.model.Address;

/**
 * App-wide constants, preference keys and the state that several screens share.
 */
public final class Constants {

    private Constants() {
    }

    /**
     * Placeholder: the app's Umeng app key is not in the tree.
     */
    public static final String UMENG_APPKEY = "YOUR_UMENG_APPKEY";

    /**
     * Placeholder: the app's Xiaomi open-platform app id is not in the tree.
     */
    public static final long XiaomiAppId = 0L;

    /**
     * The user agreement and the common questions, pages beside the privacy policy.
     */
    public static final String USAGE_URL = "https://clause.example/pages/usage/app.html";
    public static final String COMMON_ISSUES_URL = "https://clause.example/pages/issues/app.html";

    /**
     * Whether the alarms have been set with the AlarmManager in this process.
     */
    public static boolean HAS_SET_ALARMS = false;

    public static final class Key {
        private Key() {
        }

        public static final String LAST_SAVED_PERIOD = "last_saved_period";
        public static final String WIFI_AUTO_SYNC_DIARY = "wifi_auto_sync_diary";
        public static final String HAD_ADD_DRINK_ALARM = "had_add_drink_alarm";
    }

    /**
     * The last located city, written with the diary.
     */
    public static final class LocationParams {
        private LocationParams() {
        }

        public static String mCityName = "";

        public static void set(Address address) {
            mCityName = address == null ? "" : address.getCityStr();
        }
    }
}
