// Stand-in for the Bytedance (Pangle/CSJ) ad SDK, which no registry serves: a loaded splash ad
// (never produced here, since no ad is available).
package com.bytedance.sdk.openadsdk;

import android.view.View;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

public interface CSJSplashAd {
    View getSplashView();

    MediationBaseManager getMediationManager();
}
