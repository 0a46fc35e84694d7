// Stand-in for the Tencent XG push SDK, which no registry serves: there is no push service, so a
// registration fails (reported to the callback's onFail) and tags go nowhere.
package com.tencent.android.tpush;

import android.content.Context;

public final class XGPushManager {
    private XGPushManager() {
    }

    public static void registerPush(Context context, String account, XGIOperateCallback callback) {
        callback.onFail(null, -1, "XG push is not available");
    }

    public static void unregisterPush(Context context) {
    }

    public static void setTag(Context context, String tagName) {
    }

    public static void deleteTag(Context context, String tagName) {
    }
}
