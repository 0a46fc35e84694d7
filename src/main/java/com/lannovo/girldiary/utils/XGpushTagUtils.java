/*
 * Keeps one dated push tag per activity type. Each call tags the device with the type and today's
 * date and removes the previous tag for that type. The current tag is stored in the XGpush
 * preferences, so an unchanged tag is not sent again.
 */
package com.lannovo.girldiary.utils;

import com.lannovo.girldiary.AppApplication;
import com.tencent.android.tpush.XGPushManager;

public class XGpushTagUtils {

    private static final String SP_NAME = "XGpush";

    public static final String TAG_TYPE_ACTIVE = "active";//激活

    public static final String TAG_TYPE_DIARY = "diary";//最后一次写了日记

    public static final String TAG_TYPE_SIGNIN = "signin";//最后一次签到

    public static void setPushDateTag(String type) {
        String key = "Push." + type;
        // For type diary, the key is Push.diary and the value is android.diary. followed by
        // today's date in yyyyMMdd form.
        String value = "android." + type + "." + DateUtil.format(System.currentTimeMillis(), "yyyyMMdd");
        setUserTag(key, value);
    }

    private static void setUserTag(String key, String value) {
        String userTag = Pref.get(SP_NAME).getString(key, "");
        // Only a new value triggers any work, so repeated calls on the same day send nothing.
        if (!userTag.equals(value)) {
            delUserTag(key);
            XGPushManager.setTag(AppApplication.getInstance(), value);
            Pref.get(SP_NAME).put(key, value);
        }
    }

    private static String getUserTag(String key) {
        return Pref.get(SP_NAME).getString(key, "");
    }

    private static void delUserTag(String key) {
        String value = getUserTag(key);
        // An empty value means no tag was stored for this key, so there is nothing to delete.
        if (!StringUtil.isEmpty(value)) {
            Pref.get(SP_NAME).remove(key);
            XGPushManager.deleteTag(AppApplication.getInstance(), value);
        }
    }
}
