/*
 * Holds the callback, content and target platform of one share request in package-visible fields,
 * with no logic of its own.
 */
package com.tellario.authorization.platform.tencent;

import com.tellario.authorization.AuthorizeType;
import com.tellario.authorization.callback.CAShareCallback;
import com.tellario.authorization.content.ShareContent;

class ShareAid {

    /**
     * 分享结果回调
     */
    CAShareCallback callback;

    /**
     * 要分享的内容
     */
    ShareContent shareContent;

    /**
     * 要分享的平台类型
     */
    AuthorizeType type;
}
