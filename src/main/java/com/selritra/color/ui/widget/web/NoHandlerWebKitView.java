/*
 * Configures an Android WebView built on a JavaScript bridge base class and routes browser events
 * to the app. Every constructor runs one setup path. That path enables scripts and storage and
 * installs this view as the download listener and a private chrome client, while the base class
 * gets its page client through onCreateWebViewClient. Page, title, progress and error events go to
 * an optional WebActionListener. Downloads are handed to the system download manager, and a
 * receiver registered while the view is attached opens the latest one when it completes. File
 * chooser requests start an activity whose result has to come back through onActivityResult.
 */
package com.selritra.color.ui.widget.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.util.AttributeSet;
import android.webkit.DownloadListener;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.tellario.android.utils.ToastUtils;
import com.lannovo.girldiary.R;

import net.evtatec.wvjsbridge.WJBridgeProvider;
import net.evtatec.wvjsbridge.WJBridgeWebView;
import net.evtatec.wvjsbridge.WJBridgeWebViewClient;

public class NoHandlerWebKitView extends WJBridgeWebView implements DownloadListener{

    /**
     * Optional receiver of page events; every forward checks it for null, so leaving it unset just
     * drops the events.
     */
    private WebActionListener mWebActionListener;
    /**
     * Holds only the id of the last enqueued download; a newer download overwrites it, so the
     * completion of an earlier one is ignored by the receiver.
     */
    private long mDownloadId;

    /**
     * Pending file chooser callback, set in onShowFileChooser and cleared once onActivityResult
     * delivers a value, so one result answers one request.
     */
    private ValueCallback<Uri[]> mUploadMessage;

    public NoHandlerWebKitView(Context context) {
        super(context);
        initialize();
    }

    public NoHandlerWebKitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public NoHandlerWebKitView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    public NoHandlerWebKitView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initialize();
    }

    public NoHandlerWebKitView(Context context, AttributeSet attrs, int defStyleAttr, boolean privateBrowsing) {
        super(context, attrs, defStyleAttr, privateBrowsing);
        initialize();
    }

    /**
     * Shared by every constructor so that all inflation paths get the same settings, download
     * listener and chrome client; the page client is left to the base class.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initialize() {
        WebSettings wSet = getSettings();
        wSet.setJavaScriptEnabled(true);

        // 取消滚动条
        this.setVerticalScrollBarEnabled(false);
        this.setHorizontalScrollBarEnabled(false);

        wSet.setDomStorageEnabled(true);
        wSet.setAllowFileAccess(true);
        wSet.setGeolocationEnabled(true);
        wSet.setJavaScriptCanOpenWindowsAutomatically(true);
        // With wide viewport off, the layout width follows the width of the view instead of a
        // page's viewport meta tag.
        wSet.setUseWideViewPort(false);

        wSet.setDomStorageEnabled(true);//　开启 DOM storage API 功能
        wSet.setDatabaseEnabled(true);
        wSet.setLoadWithOverviewMode(true);
        // Compatibility mode lets an https page load some insecure subresources, such as images,
        // instead of blocking all of them.
        wSet.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        wSet.setCacheMode(WebSettings.LOAD_DEFAULT);
        wSet.setBlockNetworkImage(false);
        wSet.setBlockNetworkLoads(false);
        wSet.setSupportZoom(false);
        wSet.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        wSet.setDefaultTextEncodingName("UTF-8");

        wSet.setCacheMode(WebSettings.LOAD_DEFAULT);
        // The view itself handles downloads, through onDownloadStart.
        setDownloadListener(this);
        setWebChromeClient(new WebKitChromeClient());

    }

    public void setWebActionListener(WebActionListener webActionListener){
        this.mWebActionListener = webActionListener;
    }

    /**
     * The hosting activity has to forward its results here; 10101 is the request code that
     * onShowFileChooser uses. A cancelled pick or missing data hands null to the page, which ends
     * the chooser request without a file.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if(requestCode == 10101){
            if(null != mUploadMessage){
                Uri result = (intent == null || resultCode != Activity.RESULT_OK) ? null : intent.getData();
                mUploadMessage.onReceiveValue(result == null ? null : new Uri[]{result});
                mUploadMessage = null;
            }
        }
    }

    /**
     * The saved file name is the text after the last slash of the url, so a url ending in
     * /files/a.png is stored as a.png in the public Downloads folder, and any query string stays
     * in the name. Any exception, such as a url the request rejects, is dropped and no toast
     * appears.
     */
    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        try {
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            String []temp = url.split("/");
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, temp[temp.length - 1]);
            // 是否允许被扫描
            request.allowScanningByMediaScanner();
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            DownloadManager dm = (DownloadManager) getContext().getSystemService(Context.DOWNLOAD_SERVICE);
            // The id is kept so the completion receiver can tell this download apart from the
            // others it is told about.
            mDownloadId = dm.enqueue(request);
            // 开始下载:xx
            ToastUtils.shortToast(getContext(), "开始下载:" + temp[temp.length -1]);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered on attach and removed in onDetachedFromWindow, so the receiver is only active
        // while the view is in a window.
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        getContext().registerReceiver(mDownloadReceiver, filter);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getContext().unregisterReceiver(mDownloadReceiver);
    }

    BroadcastReceiver mDownloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // -1 is used when the broadcast carries no id, and it matches no id returned by
            // enqueue.
            long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L);

            if(mDownloadId == downloadId){

                DownloadManager downloadManager= (DownloadManager) getContext().getSystemService(Context.DOWNLOAD_SERVICE);
                Uri downloadUri = downloadManager.getUriForDownloadedFile(downloadId);
                String strMimeType = downloadManager.getMimeTypeForDownloadedFile(downloadId);
                // FLAG_ACTIVITY_NEW_TASK is needed because the context may not be an activity; if
                // no app handles the type or the start fails, the exception is ignored and nothing
                // opens.
                Intent mIntent = new Intent(Intent.ACTION_VIEW);

                // Open with the reported MIME type
                try {
                    mIntent.setDataAndType(downloadUri, strMimeType);
                    mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getContext().startActivity(mIntent);
                    return;
                } catch (Exception e) {
                }

            }
        }
    };

    /**
     * Forwards progress and titles to the listener, shows script alerts as native dialogs and
     * serves file inputs through a system chooser.
     */
    private class WebKitChromeClient extends WebChromeClient{

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if(mWebActionListener != null){
                // WebView reports progress from 0 to 100, so 100 is passed as the total; a
                // progress of 45 arrives at the listener as (100, 45).
                mWebActionListener.onProgressChanged(100,newProgress);
            }

        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if(mWebActionListener != null){
                mWebActionListener.onReceivedTitle(title);
            }
        }

        /**
         * A null or empty message, or a context that is not an Activity, falls back to the default
         * handling. Otherwise a dialog shows the text and the result is cancelled at once, so the
         * page's script goes on without waiting for the user, and returning true tells WebView the
         * alert was handled.
         */
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {

            if(message == null || message.length() == 0){
                return super.onJsAlert(view, url, message, result);
            }
            Context context = view.getContext();

            if (context instanceof Activity) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder = builder.setMessage(message);
                builder.show();
                result.cancel();
                return true;
            }


            return super.onJsAlert(view, url, message, result);

        }

        /**
         * The callback is stored before launching so that onActivityResult can answer it. With
         * chooser params, the intent and title come from the page's file input; without them, the
         * fallback picks any openable image. If getActivity returns null or the launch fails, the
         * exception is caught and the default handling runs.
         */
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            if(filePathCallback != null){
                try {
                    mUploadMessage = filePathCallback;
                    Intent i;
                    String name;
                    if(fileChooserParams != null){
                        i = fileChooserParams.createIntent();
                        // String.valueOf turns a missing title into the text "null" instead of
                        // failing.
                        name = String.valueOf(fileChooserParams.getTitle());
                    }else{
                        i = new Intent(Intent.ACTION_GET_CONTENT);
                        i.addCategory(Intent.CATEGORY_OPENABLE);
                        i.setType("image/*");
                        name = getResources().getString(R.string.select_file);
                    }

                    Intent chooserIntent = Intent.createChooser(i, name);
                    getActivity().startActivityForResult(chooserIntent, 10101);
                    return true;
                }catch (Exception e){}
            }
            return super.onShowFileChooser(webView,filePathCallback,fileChooserParams);
        }



    }

    /**
     * Returns null when the view was created with a context that is not an Activity, such as a
     * wrapped or application context.
     */
    protected Activity getActivity(){
        Activity activity = null;
        if(getContext() instanceof Activity){
            activity = (Activity)getContext();
        }
        return activity;
    }

    /**
     * The bridge base class calls this to get its page client; returning the subclass keeps the
     * bridge provider while adding the listener callbacks.
     */
    @Override
    protected WJBridgeWebViewClient onCreateWebViewClient(WJBridgeProvider provider) {
        return new WebKitViewClient(provider);
    }

    /**
     * Each callback runs the bridge's own handling first and then notifies the listener if one is
     * set.
     */
    private class WebKitViewClient extends WJBridgeWebViewClient {
        public WebKitViewClient(WJBridgeProvider provider) {
            super(provider);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if(mWebActionListener != null){
                mWebActionListener.onPageFinished(url);

            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if(mWebActionListener != null){
                mWebActionListener.onPageStarted(url, favicon);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            if(mWebActionListener != null){
                mWebActionListener.onReceivedError(view,errorCode,description,failingUrl);
            }
        }


    }

}
