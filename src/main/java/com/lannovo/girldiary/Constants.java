package com.lannovo.girldiary;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import android.os.Build;

import com.tellario.android.utils.ChannelUtil;

import java.io.File;
import java.util.Locale;

/**
 * Values the older code shares: device and app parameters sent with each request, the folders
 * materials, fonts and themes go to, the material folder names and preference keys.
 */
public final class Constants {

    /** Set once the splash screen has been shown in this process. */
    public static boolean HAS_SHOW_SPLASH = false;
    /** Set while today's alarms are registered with the system. */
    public static boolean HAS_SET_ALARMS = false;
    /** Wrong gesture-lock attempts allowed before the lock asks for the password. */
    public static final int MAX_ERROR_COUNT = 5;

    private Constants() {
    }

    public static final class AppParams {
        public static int mScreenW = AppApplication.getInstance().getResources().getDisplayMetrics().widthPixels;
        public static String mChannel = ChannelUtil.getChannel(AppApplication.getInstance(), "110");
        public static String mSdkVersion = Build.VERSION.RELEASE;
        public static String mModel = Build.MODEL;
        public static String mLanguage = Locale.getDefault().getLanguage();
        public static String mCountry = Locale.getDefault().getCountry();
        public static String mVersionName = packageInfo().versionName;
        public static String mVersionCode = String.valueOf(packageInfo().versionCode);

        private static PackageInfo packageInfo() {
            Context context = AppApplication.getInstance();
            try {
                return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                return new PackageInfo();
            }
        }
    }

    /** Folders under the app's own storage; each is created when first named. */
    public static final class Path {
        private static final String ROOT = AppApplication.getInstance().getFilesDir().getAbsolutePath();
        public static final String CACHE = dir(AppApplication.getInstance().getCacheDir().getAbsolutePath());
        public static final String TEMP = dir(CACHE + "/temp");
        public static final String DOWNLOAD = dir(ROOT + "/download");
        public static final String DOWNLOAD_FONT = dir(DOWNLOAD + "/font");
        public static final String DOWNLOAD_JSON = dir(DOWNLOAD + "/json");
        public static final String DOWNLOAD_PREVIEW = dir(DOWNLOAD + "/preview");
        public static final String THEME = dir(ROOT + "/theme");

        private static String dir(String path) {
            new File(path).mkdirs();
            return path;
        }
    }

    /** Folder names of the downloaded material kinds under Path.DOWNLOAD. */
    public static final class Classifition {
        public static final String background = "background";
        public static final String lace = "lace";
        public static final String tag = "tag";
        public static final String template = "template";
    }

    /** Preference keys; those the newer app shares are its own (com.tellario.android.Constants.Key). */
    public static final class Key {
        public static final String WIFI_AUTO_SYNC_DIARY = com.tellario.android.Constants.Key.WIFI_AUTO_SYNC_DIARY;
        public static final String LAST_SAVED_PERIOD = com.tellario.android.Constants.Key.LAST_SAVED_PERIOD;
        public static final String HAD_ADD_DRINK_ALARM = com.tellario.android.Constants.Key.HAD_ADD_DRINK_ALARM;
        public static final String HAD_USE_PASS = "had_use_pass";
        public static final String USE_DIARY_TEMPLATE = "use_diary_template";
    }
}
