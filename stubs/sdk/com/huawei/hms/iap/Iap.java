// Stand-in for the Huawei HMS IAP SDK, which no registry serves: the client it hands out sells
// nothing (see IapClient).
package com.huawei.hms.iap;

import android.content.Context;

public final class Iap {
    private Iap() {
    }

    public static IapClient getIapClient(Context context) {
        return new IapClient();
    }
}
