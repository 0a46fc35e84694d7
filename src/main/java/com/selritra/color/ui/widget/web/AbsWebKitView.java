/*
 * Base WebView that configures JavaScript, storage, caching and cookies on construction and
 * forwards page events to an optional WebActionListener. A chrome client reports progress and
 * titles, shows non-empty JavaScript alerts in an in-app dialog, and opens a system chooser for
 * file inputs whose pick comes back through onActivityResult. Downloads started by pages go to
 * DownloadManager, and a receiver registered only while the view is attached to a window opens the
 * finished file with a viewer for its MIME type. A bridge-aware view client, returned from
 * onCreateWebViewClient, forwards page start, finish and error events.
 */
package com.selritra.color.ui.widget.web;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.AttributeSet;
import android.webkit.DownloadListener;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.tellario.android.ui.dialog.PromptDialog;
import com.tellario.android.utils.NetworkUtils;
import com.tellario.android.utils.ToastUtils;
import com.lannovo.girldiary.R;

import net.evtatec.wvjsbridge.WJBridgeProvider;
import net.evtatec.wvjsbridge.WJBridgeWebView;
import net.evtatec.wvjsbridge.WJBridgeWebViewClient;

/**
 * 链接视图的基类
 */
public abstract class AbsWebKitView extends WJBridgeWebView implements
        DownloadListener {

    /**
     * Pending file-chooser callback; set in onShowFileChooser and cleared once onActivityResult
     * has answered it.
     */
    private ValueCallback<Uri[]> mUploadMessage;

    private WebActionListener mWebActionListener;
    /**
     * Id of the most recently enqueued download; a later download overwrites it, so only the
     * latest one is opened when it completes.
     */
    private long mDownloadId;

    BroadcastReceiver mDownloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            long downloadReference = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            // Completion broadcasts for any other download are ignored by comparing against
            // mDownloadId.
            if (mDownloadId == downloadReference) {
                DownloadManager downloadManager = (DownloadManager) getContext().getSystemService(Context.DOWNLOAD_SERVICE);
                    Uri uri = downloadManager.getUriForDownloadedFile(downloadReference);
                    // filePath receives the MIME type DownloadManager reports, which
                    // setDataAndType then uses to pick a viewer.
                    String filePath =  downloadManager.getMimeTypeForDownloadedFile(downloadReference);
                    Intent promptInstall = new Intent(Intent.ACTION_VIEW);
                    // 按文件自身类型打开
                    try{
                        promptInstall.setDataAndType(uri, filePath);
                        // The context need not be an Activity, and starting an activity from a
                        // non-Activity context requires the new-task flag.
                        promptInstall.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getContext().startActivity(promptInstall);
                    }catch (Exception e2) {
                        //do nothing
                    }
            }
        }
    };

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public AbsWebKitView(Context context) {
        super(context);
        initialize();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public AbsWebKitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public AbsWebKitView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public AbsWebKitView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initialize();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public AbsWebKitView(Context context, AttributeSet attrs, int defStyleAttr, boolean privateBrowsing) {
        super(context, attrs, defStyleAttr, privateBrowsing);
        initialize();
    }

    private void initialize() {
        WebSettings webSettings = this.getSettings();

        webSettings.setJavaScriptEnabled(true);
        // 关闭滚动条
        this.setVerticalScrollBarEnabled(false);
        this.setHorizontalScrollBarEnabled(false);

        //启用DOM本地存储
        webSettings.setDomStorageEnabled(true);
        // 允许访问文件
        webSettings.setAllowFileAccess(true);

        // 启用地理定位
        webSettings.setGeolocationEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 加载webview界面的宽
        webSettings.setUseWideViewPort(false);

        // 启用DOM本地存储
        webSettings.setDomStorageEnabled(true);
        // 启用数据库
        webSettings.setDatabaseEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        // Lets a secure page load insecure subresources in the platform's compatibility mode; this
        // setter needs API 21.
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        // Connectivity is checked once at construction: online, pages use normal caching; offline,
        // cached copies are used even when expired.
        if (NetworkUtils.isConnected(this.getContext()))
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        else
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

        webSettings.setBlockNetworkImage(false);
        webSettings.setBlockNetworkLoads(false);
        webSettings.setSupportZoom(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // 设置编码格式
        webSettings.setDefaultTextEncodingName("UTF-8");

        // 监听下载
        this.setDownloadListener(this);
        // 设置WebChrome
        this.setWebChromeClient(new WebKitChromeClient());

        // Writes the account cookies for the API host as part of setting up each new view.
        CookieHandler.increaseAppCookie(this.getContext());
    }


    public void setWebActionListener(WebActionListener webActionListener) {
        mWebActionListener = webActionListener;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 10101 is the same request code onShowFileChooser uses; a missing intent or a non-OK
        // result delivers null, which tells the page the selection was cancelled.
        if (requestCode == 10101 && mUploadMessage != null) {
            Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
            mUploadMessage.onReceiveValue(result == null ? null : new Uri[]{result});
            // Clearing the callback keeps the same file input from being answered twice.
            mUploadMessage = null;
        }
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
         try{
             DownloadManager.Request request = new DownloadManager.Request(
                     Uri.parse(url));
             // The file name is the last path segment, so a URL ending in /files/a.apk is saved as
             // a.apk in the public Downloads directory.
             String[] strings = url.split("/");
             request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, strings[strings.length - 1]);
             request.allowScanningByMediaScanner();
             request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
             DownloadManager downloadManager = (DownloadManager) getContext().getSystemService(Context.DOWNLOAD_SERVICE);
             // Keeping the id lets the completion receiver recognize this download.
             mDownloadId = downloadManager.enqueue(request);
             ToastUtils.shortToast(getContext(), "开始下载:" + strings[strings.length -1]);
         }catch (Exception e) {
             ToastUtils.shortToast(getContext(), R.string.download_failure);

         }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // Registration is tied to attachment and undone in onDetachedFromWindow; the two must stay
        // paired, since unregistering a receiver that is not registered throws.
        getContext().registerReceiver(mDownloadReceiver, filter);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getContext().unregisterReceiver(mDownloadReceiver);
    }

    /**
     * Returns null when the view was built with a context that is not an Activity, such as the
     * application context.
     */
    protected Activity getActivity() {
        if (getContext() instanceof Activity) {
            return (Activity) getContext();
        }
        return null;
    }

    private class WebKitChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (mWebActionListener != null) {
                // Progress is reported against a fixed maximum of 100, matching WebView's 0 to 100
                // scale.
                mWebActionListener.onProgressChanged(100, newProgress);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (mWebActionListener != null) {
                mWebActionListener.onReceivedTitle(title);
            }
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // Only non-empty messages from an Activity context use the in-app dialog; all others
            // fall through to the default alert handling.
            if (message != null && message.length() != 0) {
                Context context = view.getContext();
                if (context instanceof Activity) {
                    PromptDialog.launch(context).setContent(message).show();
                    // Cancelling the result right away releases the page's blocking alert call
                    // without waiting for the dialog to close.
                    result.cancel();
                    return true;
                }
            }

            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            boolean isSuccess = false;
            if (filePathCallback != null) {
                try {
                    mUploadMessage = filePathCallback;
                    Intent intent;
                    String title = "";
                    if (fileChooserParams != null) {
                        // The page's accept types and title shape the intent; without params, the
                        // fallback asks for any openable image.
                        intent = fileChooserParams.createIntent();
                        title = String.valueOf(fileChooserParams.getTitle());
                    } else {
                        intent = new Intent(Intent.ACTION_GET_CONTENT);
                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                        intent.setType("image/*");
                        title = getResources().getString(R.string.select_file);
                    }
                    // The result is delivered to the host activity, so it has to reach this view's
                    // onActivityResult with code 10101 for mUploadMessage to be answered.
                    getActivity().startActivityForResult(Intent.createChooser(intent, title), 10101);
                    isSuccess = true;
                }catch (Exception e){
                    //do nothing
                }
            }

            // Returning true tells WebView the chooser is handled; if an exception was caught, the
            // default implementation is used instead.
            return isSuccess ? true : super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
    }
    }

    private class WebKitViewClient extends WJBridgeWebViewClient {

        public WebKitViewClient(WJBridgeProvider wjBridgeProvider) {
            super(wjBridgeProvider);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (mWebActionListener != null) {
                mWebActionListener.onPageFinished(url);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (mWebActionListener != null) {
                mWebActionListener.onPageStarted(url, favicon);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            if (mWebActionListener != null) {
                mWebActionListener.onReceivedError(view, errorCode, description, failingUrl);
            }
        }
    }


    @Override
    protected WJBridgeWebViewClient onCreateWebViewClient(WJBridgeProvider wjBridgeProvider) {
        // Supplies the bridge-aware client below so page events reach mWebActionListener.
        return new WebKitViewClient(wjBridgeProvider);
    }
}
