// Stand-in for Baidu Mobile Statistics (mtj-sdk). The served 4.0.7.6 jar has no
// onResume(Context)/onPause(Context), which the code calls, so this replaces it: analytics records
// nothing.
package com.baidu.mobstat;

import android.content.Context;

public final class StatService {
    private StatService() {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onPageStart(Context context, String pageName) {
    }

    public static void onPageEnd(Context context, String pageName) {
    }

    public static void onEvent(Context context, String eventId, String label) {
    }

    public static void onEventDuration(Context context, String eventId, String label, long duration) {
    }
}
