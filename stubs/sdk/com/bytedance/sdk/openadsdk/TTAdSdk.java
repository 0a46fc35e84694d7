// Stand-in for the Bytedance (Pangle/CSJ) ad SDK, which no registry serves: no ad is ever
// available (see TTAdNative).
package com.bytedance.sdk.openadsdk;

public final class TTAdSdk {
    private static final TTAdManager AD_MANAGER = new TTAdManager();

    private TTAdSdk() {
    }

    public static TTAdManager getAdManager() {
        return AD_MANAGER;
    }
}
