/*
 * Builds the SDK share Bundle for a piece of share content. convert picks a subclass by platform
 * type, and buildParams dispatches on the content kind to that subclass's builder. getAppName
 * gives subclasses a display name drawn from config or the app label.
 */
package com.tellario.authorization.platform.tencent;

import android.os.Bundle;
import android.text.TextUtils;

import com.tellario.authorization.AuthorizeConfig;
import com.tellario.authorization.AuthorizeSDK;
import com.tellario.authorization.AuthorizeType;
import com.tellario.authorization.content.ShareContent;
import com.tellario.authorization.content.ShareImage;
import com.tellario.authorization.content.ShareTextImage;
import com.tellario.authorization.content.ShareWebPage;

abstract class TencentShareParams {

    protected final ShareContent shareContent;
    protected final AuthorizeType authorizeType;

    /**
     * QZONE and QQ_FACE get their own builders; every other type, QQ included, falls through to
     * QQShareParams.
     */
    public static TencentShareParams convert(ShareContent shareContent, AuthorizeType authorizeType) {
        if (authorizeType == AuthorizeType.QZONE) return new QzoneShareParams(shareContent, authorizeType);
        else if (authorizeType == AuthorizeType.QQ_FACE) return new QQFaceShareParams(shareContent, authorizeType);
        return new QQShareParams(shareContent, authorizeType);
    }

    TencentShareParams(ShareContent shareContent, AuthorizeType authorizeType) {
        this.shareContent = shareContent;
        this.authorizeType = authorizeType;
    }

    /**
     * Image is checked first, and plain text and text-with-image share one builder. Content
     * matching none of the four kinds throws RuntimeException, which postShareRequest catches and
     * reports as 90005.
     */
    Bundle buildParams() {
        if (shareContent.isImage()) return shareImage(shareContent.getShareImage());
        else if (shareContent.isText() || shareContent.isTextImage()) return shareTextImage(shareContent
                .getShareTextImage());
        else if (shareContent.isWebPage()) return shareWebPage(shareContent.getShareWebPage());
        else throw new RuntimeException("未知的分享类型.");
    }

    protected abstract Bundle shareTextImage(ShareTextImage shareTextImage);

    protected abstract Bundle shareImage(ShareImage shareImage);

    protected abstract Bundle shareWebPage(ShareWebPage shareWebPage);

    /**
     * Prefers the configured app name, then the application label from the SDK's context, and
     * returns an empty string when neither gives a non-empty value.
     */
    protected String getAppName() {
        if (!TextUtils.isEmpty(AuthorizeConfig.getAppName()))
            return AuthorizeConfig.getAppName();
        else if (AuthorizeSDK.getAPI().getContext() != null) {
            CharSequence mCharSequence = AuthorizeSDK.getAPI().getContext().getApplicationInfo().loadLabel(AuthorizeSDK.getAPI().getContext().getPackageManager());
            if (!TextUtils.isEmpty(mCharSequence)) return mCharSequence.toString();
        }
        return "";
    }
}
