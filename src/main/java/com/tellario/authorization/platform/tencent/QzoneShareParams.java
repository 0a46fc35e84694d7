/*
 * Builds the Bundle for sharing to Qzone from each kind of share content. Unlike the QQ variant,
 * the image goes into an ArrayList under imageUrl, holding either a local absolute path or a
 * remote URL. Images use req_type 3, while web pages and text-with-image use req_type 1 with a
 * title and summary. Every bundle adds the app name.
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
import java.util.ArrayList;

class QzoneShareParams extends TencentShareParams {
    private static final String LOG_TAG = "QzoneShareParams:";
    private static final String DEFAULT_TARGET_URL = "http://h5.app.example";

    QzoneShareParams(ShareContent content, AuthorizeType type) {
        super(content, type);
    }

    @Override
    protected Bundle shareImage(ShareImage image) {
        // 分享本地图片
        Bundle params = new Bundle();
        params.putInt("req_type", 3);
        String appName = getAppName();
        File tempFile = image.toFile();
        ArrayList<String> imageUrls = new ArrayList<String>();
        // The list holds exactly one entry, the local file's absolute path, with no branch to
        // toUrl as in the other two methods.
        imageUrls.add(tempFile.getAbsolutePath());
        params.putStringArrayList("imageUrl", imageUrls);
        // 分享后在QQ内部显示应用名称
        params.putString("appName", appName);
        return params;
    }

    @Override
    protected Bundle shareWebPage(ShareWebPage webPage) {
        // 分享网址
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        // 这条分享消息被好友点击后的跳转URL。
        String targetUrl = webPage.getTargetUrl();
        // A null or empty link is replaced by DEFAULT_TARGET_URL, as in QQShareParams.
        params.putString("targetUrl", TextUtils.isEmpty(targetUrl) ? DEFAULT_TARGET_URL : targetUrl);
        // 分享的标题和摘要
        String title = webPage.getTitle();
        params.putString("title", TextUtils.isEmpty(title) ? "分享到QQ" : title);
        params.putString("summary", webPage.getDescription());

        // 有本地图片文件时使用本地路径，否则使用图片地址
        File tempFile = webPage.toFile();
        ArrayList<String> imageUrls = new ArrayList<String>();
        // Exactly one entry is added: the local path if the file exists, otherwise the remote
        // address. putStringArrayList stores it under the same imageUrl key that QQ uses for a
        // single string.
        if (tempFile != null && tempFile.exists()) {
            imageUrls.add(tempFile.getAbsolutePath());
        } else {
            imageUrls.add(webPage.toUrl());
        }
        params.putStringArrayList("imageUrl", imageUrls);

        // 分享后在QQ内部显示应用名称
        params.putString("appName", getAppName());
        return params;
    }

    @Override
    protected Bundle shareTextImage(ShareTextImage textImage) {
        // 分享图文
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        // 分享的标题和摘要
        String title = textImage.getTitle();
        // The default title here names Qzone rather than QQ, unlike the web-page default above.
        params.putString("title", TextUtils.isEmpty(title) ? "分享到QQ空间" : title);
        params.putString("summary", textImage.getContent());

        File tempFile = textImage.toFile();
        ArrayList<String> imageUrls = new ArrayList<String>();
        if (tempFile != null && tempFile.exists()) {
            imageUrls.add(tempFile.getAbsolutePath());
        } else {
            imageUrls.add(textImage.toUrl());
        }
        params.putStringArrayList("imageUrl", imageUrls);

        // 分享后在QQ内部显示应用名称
        params.putString("appName", getAppName());
        return params;
    }
}
