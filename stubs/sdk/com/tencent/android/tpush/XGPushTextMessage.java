// Stand-in for the Tencent XG push SDK, which no registry serves: a pushed message (never received
// here, since there is no push service).
package com.tencent.android.tpush;

public class XGPushTextMessage {
    public String getCustomContent() {
        return null;
    }
}
