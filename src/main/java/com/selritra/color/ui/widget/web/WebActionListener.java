/*
 * Callback set for page events from NoHandlerWebKitView. The error callback has an empty default
 * so subclasses may skip it, while load start, finish, progress and title must be implemented.
 */
package com.selritra.color.ui.widget.web;

import android.graphics.Bitmap;
import android.webkit.WebView;

public abstract class WebActionListener{

    public abstract void onPageFinished(String url);
    public abstract void onPageStarted(String url, Bitmap favicon);

    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl){
    }


    public abstract void onProgressChanged(int total, int progress);
    public abstract void onReceivedTitle(String title);
}
