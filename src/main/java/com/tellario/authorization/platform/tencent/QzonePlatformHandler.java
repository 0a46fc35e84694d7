/*
 * Builds the Qzone share Bundle for image, web-page and text-image content. Unlike in the QQ
 * handler, the image goes under imageUrl as a one-element string list. That element holds the
 * local file path when the file exists and the remote URL otherwise. req_type is 5 for images and
 * 1 otherwise, and empty titles and target URLs get fixed defaults.
 */
package com.tellario.authorization.platform.tencent;

import android.os.Bundle;
import android.text.TextUtils;

import com.tellario.authorization.content.ShareImage;
import com.tellario.authorization.content.ShareTextImage;
import com.tellario.authorization.content.ShareWebPage;

import java.io.File;
import java.util.ArrayList;

public class QzonePlatformHandler extends TencentPlatformHandler {

    private static final String DEFAULT_TARGET_URL = "http://share.example";

    private static final String LOG_TAG = "QzonePlatformHandler:";

    @Override
    protected Bundle shareImage(ShareImage shareContent) {
        Bundle params = new Bundle();
        params.putInt("req_type", 5);
        String appName = getAppName();

        File file = shareContent.toFile();
        // Holds exactly one element: the local path or the URL, never both.
        ArrayList<String> imageUrls = new ArrayList<String>();
        if (file != null && file.exists()) {
            imageUrls.add(file.getAbsolutePath());
        } else {
            String imageUrl = shareContent.toUrl();
            imageUrls.add(imageUrl);
        }
        // Stored with putStringArrayList, so readers must fetch it as a list, not as a single
        // string.
        params.putStringArrayList("imageUrl",
                imageUrls);
        params.putString("appName", appName);
        return params;
    }

    @Override
    protected Bundle shareWebPage(ShareWebPage shareContent) {
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        String targetUrl = shareContent.getTargetUrl();
        // A null or empty target URL becomes DEFAULT_TARGET_URL.
        if (TextUtils.isEmpty(targetUrl)) {
            targetUrl = DEFAULT_TARGET_URL;
        }
        params.putString("targetUrl", targetUrl);
        String title = shareContent.getTitle();
        // The web-page default title is the same text QQPlatformHandler uses; the text-image
        // method below has its own default.
        if (TextUtils.isEmpty(title)) {
            title = "分享到QQ";
        }
        params.putString("title", title);
        params.putString("summary",
                shareContent.getDescription());
        File file = shareContent.toFile();
        ArrayList<String> imageUrls = new ArrayList<String>();
        if (file != null && file.exists()) {
            imageUrls.add(file.getAbsolutePath());
        } else {
            imageUrls.add(shareContent.toUrl());
        }
        params.putStringArrayList("imageUrl",
                imageUrls);
        params.putString("appName", getAppName());
        return params;
    }

    @Override
    protected Bundle shareTextImage(ShareTextImage shareContent) {
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        String title = shareContent.getTitle();
        if (TextUtils.isEmpty(title)) {
            title = "分享到QQ空间";
        }
        params.putString("title", title);
        // The summary comes from getContent here, where the web-page method uses getDescription.
        params.putString("summary",
                shareContent.getContent());
        File file = shareContent.toFile();
        ArrayList<String> imageUrls = new ArrayList<String>();
        if (file != null && file.exists()) {
            imageUrls.add(file.getAbsolutePath());
        } else {
            imageUrls.add(shareContent.toUrl());
        }
        params.putStringArrayList("imageUrl",
                imageUrls);
        params.putString("appName", getAppName());
        return params;
    }
}
