// Stand-in for the Tencent QQ open SDK (com.tencent.connect), which no registry serves. The profile
// comes from Tencent's servers, which can't be reached here, so the request reports an error.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class UserInfo {

    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(IUiListener listener) {
        String detail = token.isSessionValid() ? "QQ's servers can't be reached" : "no valid QQ session";
        listener.onError(new UiError(-1, "get user info failed", detail));
    }
}
