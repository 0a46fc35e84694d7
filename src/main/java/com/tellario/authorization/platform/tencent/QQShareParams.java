/*
 * Turns each kind of share content into the Bundle of keys that the QQ share request reads. Image
 * content becomes req_type 5, while web pages and text-with-image both become req_type 1 with a
 * title, a summary and an image. Every bundle carries the app name from getAppName. The image is
 * given as imageLocalUrl when a local file exists, and as imageUrl otherwise.
 */
package com.tellario.authorization.platform.tencent;

import android.os.Bundle;
import android.text.TextUtils;

import com.tellario.authorization.AuthorizeType;
import com.tellario.authorization.content.ShareContent;
import com.tellario.authorization.content.ShareImage;
import com.tellario.authorization.content.ShareTextImage;
import com.tellario.authorization.content.ShareWebPage;

import java.io.File;

public class QQShareParams extends TencentShareParams {
    private static final String LOG_TAG = "QQShareParams:";
    /**
     * Used as targetUrl when a web page gives no link, so that field is never left empty.
     */
    private static final String DEFAULT_TARGET_URL = "http://h5.app.example";

    QQShareParams(ShareContent content, AuthorizeType type) {
        super(content, type);
    }

    @Override
    protected Bundle shareImage(ShareImage image) {
        // 分享图片
        Bundle params = new Bundle();
        params.putInt("req_type", 5);
        String appName = getAppName();
        // 有本地图片文件时使用本地路径，否则使用图片地址
        File tempFile = image.toFile();
        // A null file and a path that no longer exists on disk both fall back to the remote
        // address from toUrl.
        if (tempFile != null && tempFile.exists()) {
            params.putString("imageLocalUrl", tempFile.getAbsolutePath());
        } else {
            params.putString("imageUrl", image.toUrl());
        }
        // 分享后在QQ内部显示应用名称
        params.putString("appName", appName);
        return params;
    }

    @Override
    protected Bundle shareWebPage(ShareWebPage webPage) {
        // 分享网址
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        // 这条分享消息被好友点击后的跳转URL
        String targetUrl = webPage.getTargetUrl();
        // TextUtils.isEmpty treats both null and "" as missing, so either one gets the default.
        params.putString("targetUrl", TextUtils.isEmpty(targetUrl) ? DEFAULT_TARGET_URL : targetUrl);

        // 分享的标题和摘要
        String title = webPage.getTitle();
        params.putString("title", TextUtils.isEmpty(title) ? "分享到QQ" : title);
        params.putString("summary", webPage.getDescription());

        File tempFile = webPage.toFile();
        if (tempFile != null && tempFile.exists()) {
            params.putString("imageLocalUrl", tempFile.getAbsolutePath());
        } else {
            params.putString("imageUrl", webPage.toUrl());
        }


        // 分享后在QQ内部显示应用名称
        params.putString("appName", getAppName());
        return params;
    }

    @Override
    protected Bundle shareTextImage(ShareTextImage textImage) {
        // 分享图文
        Bundle params = new Bundle();
        // Uses the same request type as a web page but sets no targetUrl, and the summary is the
        // text body.
        params.putInt("req_type", 1);
        // 分享的标题和摘要
        String title = textImage.getTitle();
        params.putString("title", TextUtils.isEmpty(title) ? "分享到QQ" : title);
        params.putString("summary", textImage.getContent());

        File tempFile = textImage.toFile();
        if (tempFile != null && tempFile.exists()) {
            params.putString("imageLocalUrl", tempFile.getAbsolutePath());
        } else {
            params.putString("imageUrl", textImage.toUrl());
        }

        // 分享后在QQ内部显示应用名称
        params.putString("appName", getAppName());
        return params;
    }
}
