// Stand-in for the Tencent QQ open SDK (com.tencent.tauth), which no registry serves: the callback of
// every QQ request.
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();

    void onWarning(int code);
}
