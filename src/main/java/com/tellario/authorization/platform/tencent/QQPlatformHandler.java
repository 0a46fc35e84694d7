/*
 * Turns each of the three share content types into the parameter Bundle for QQ sharing. Every
 * method sets req_type, the app name and one image: the local file path under imageLocalUrl when
 * the content's file exists, otherwise its remote URL under imageUrl. Empty titles and target URLs
 * get fixed defaults.
 */
package com.tellario.authorization.platform.tencent;

import android.os.Bundle;
import android.text.TextUtils;

import com.tellario.authorization.content.ShareImage;
import com.tellario.authorization.content.ShareTextImage;
import com.tellario.authorization.content.ShareWebPage;

import java.io.File;

public class QQPlatformHandler extends TencentPlatformHandler {
    private static final String LOG_TAG = "QQPlatformHandler:";

    private static final String DEFAULT_TARGET_URL = "http://share.example";

    @Override
    protected Bundle shareImage(ShareImage shareContent) {
        Bundle params = new Bundle();
        // Image-only shares use req_type 5 and carry no title or summary; the text-image and
        // web-page shares use 1.
        params.putInt("req_type", 5);
        String appName = getAppName();
        File file = shareContent.toFile();
        // A null or missing file falls back to the URL, so only one of the two image keys is set.
        if (file != null && file.exists()) {
            params.putString("imageLocalUrl", file.getAbsolutePath());
        } else {
            String imageUrl = shareContent.toUrl();
            params.putString("imageUrl", imageUrl);
        }
        params.putString("appName", appName);

        return params;
    }

    @Override
    protected Bundle shareTextImage(ShareTextImage shareContent) {
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        String title = shareContent.getTitle();
        if (TextUtils.isEmpty(title)) {
            title = "分享到QQ";
        }
        params.putString("title", title);
        params.putString("summary",
                shareContent.getContent());
        File file = shareContent.toFile();
        if (file != null && file.exists()) {
            params.putString("imageLocalUrl", file.getAbsolutePath());
        } else {
            String imageUrl = shareContent.toUrl();
            params.putString("imageUrl",
                    imageUrl);
        }
        params.putString("appName", getAppName());
        return params;
    }

    @Override
    protected Bundle shareWebPage(ShareWebPage shareContent) {
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        String targetUrl = shareContent.getTargetUrl();
        // A null or empty target URL falls back to DEFAULT_TARGET_URL, so targetUrl is never empty
        // in the Bundle.
        if (TextUtils.isEmpty(targetUrl)) {
            targetUrl = DEFAULT_TARGET_URL;
        }
        params.putString("targetUrl", targetUrl);
        String title = shareContent.getTitle();
        if (TextUtils.isEmpty(title)) {
            title = "分享到QQ";
        }
        params.putString("title", title);
        // The description is passed as given, with no default.
        params.putString("summary",
                shareContent.getDescription());
        File file = shareContent.toFile();
        if (file != null && file.exists()) {
            params.putString("imageLocalUrl", file.getAbsolutePath());
        } else {
            String imageUrl = shareContent.toUrl();
            params.putString("imageUrl",
                    imageUrl);
        }
        params.putString("appName", getAppName());
        return params;
    }
}
