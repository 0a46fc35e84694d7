// Stand-in for the Tencent tmassistant (YingYongBao) self-update SDK, which no registry serves:
// YingYongBao is never installed (checkYYBInstalled answers 1), so no update runs.
package com.tencent.tmassistantsdk.selfUpdateSDK;

import android.content.Context;

public class TMSelfUpdateSDK {
    private static final TMSelfUpdateSDK INSTANCE = new TMSelfUpdateSDK();

    private TMSelfUpdateSDK() {
    }

    public static TMSelfUpdateSDK getInstance() {
        return INSTANCE;
    }

    public void initTMSelfUpdateSDK(Context context, long appId, String qua, ITMSelfUpdateSDKListener listener) {
    }

    public void startSaveUpdate(Context context) {
    }

    public void cancelUpdate() {
    }

    public void destroySelfUpdateSDK(ITMSelfUpdateSDKListener listener) {
    }

    public int checkYYBInstalled() {
        return 1;
    }

    public void onResume(Context context) {
    }
}
