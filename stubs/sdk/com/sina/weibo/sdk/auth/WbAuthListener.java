// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk): the served build lacks the members the app calls
// and needs native libraries, so this small copy keeps its shapes. The callback of an authorization.
package com.sina.weibo.sdk.auth;

import com.sina.weibo.sdk.common.UiError;

public interface WbAuthListener {

    void onComplete(Oauth2AccessToken token);

    void onError(UiError error);

    void onCancel();
}
