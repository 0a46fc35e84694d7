/*
 * Listener for web view events: page start, load progress, title and finish, plus download and
 * file-chooser requests, the last two returning a boolean to the caller.
 */
package com.lannovo.girldiary.ui.widget.web;

import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

public interface WebActionListener {

    void onProgressChanged(int view, int newProgress);
    void onPageStarted(String url, Bitmap favicon);
    boolean onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength);
    boolean onShowFileChooser(ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams);
    void onReceivedTitle(String title);
    void onPageFinished(String url);
}
