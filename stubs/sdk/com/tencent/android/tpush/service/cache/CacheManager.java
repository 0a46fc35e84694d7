// Stand-in for the Tencent XG push SDK, which no registry serves: there is no registration to
// read.
package com.tencent.android.tpush.service.cache;

import android.content.Context;

public final class CacheManager {
    private CacheManager() {
    }

    public static Object getRegisterInfo(Context context) {
        return null;
    }
}
