/*
 * Builds QQ share bundles that always send an image. Text-with-image and web-page content are
 * turned into binary data and wrapped in a ShareImage, then go through the image path inherited
 * from QQShareParams.
 */
package com.tellario.authorization.platform.tencent;

import android.os.Bundle;

import com.tellario.authorization.AuthorizeType;
import com.tellario.authorization.content.ShareContent;
import com.tellario.authorization.content.ShareImage;
import com.tellario.authorization.content.ShareTextImage;
import com.tellario.authorization.content.ShareWebPage;

class QQFaceShareParams extends QQShareParams {
    private static final String TAG = "QQFaceShareParams";

    QQFaceShareParams(ShareContent content, AuthorizeType type) {
        super(content, type);
    }

    @Override
    protected Bundle shareImage(ShareImage image) {
        return super.shareImage(image);
    }

    /**
     * 把分享的图文信息转换成ShareImage形式进行分享
     */
    @Override
    protected Bundle shareTextImage(ShareTextImage textImage) {
        // The title and summary are not carried over; only what toBinaryData produces reaches the
        // bundle, as req_type 5 with an image and the app name.
        ShareImage shareImage = new ShareImage(textImage.toBinaryData());
        return shareImage(shareImage);
    }

    /**
     * 把分享的网页信息转换成ShareImage形式进行分享
     */
    @Override
    protected Bundle shareWebPage(ShareWebPage webPage) {
        ShareImage shareImage = new ShareImage(webPage.toBinaryData());
        return shareImage(shareImage);
    }
}
