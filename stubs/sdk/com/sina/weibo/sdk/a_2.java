// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk): the served build lacks the members the app calls
// and needs native libraries, so this small copy keeps its shapes. The SDK's own holder of the registered AuthInfo: b() hands it back once an app has registered.
package com.sina.weibo.sdk;

import com.sina.weibo.sdk.auth.AuthInfo;

public class a_2 {

    private static AuthInfo authInfo;

    public static void register(AuthInfo info) {
        authInfo = info;
    }

    public static AuthInfo b() {
        if (authInfo == null) throw new IllegalStateException("Weibo SDK is not registered");
        return authInfo;
    }
}
