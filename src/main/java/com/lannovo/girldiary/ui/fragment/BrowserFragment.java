/*
 * Hosts a web page in a ColorWebView inside a reusable activity and links it to native diary
 * screens and to sharing. Launch arguments supply the URL, a title, whether the page title
 * replaces it, whether a share button appears, and initial share fields. mShareParams is shared
 * state: launch arguments, page-load callbacks and the initShareParams and share bridge calls
 * write it, and a tap on the share button reads it. Bridge handlers are registered before the URL
 * loads, and back presses walk the web history before the fragment's own back handling. File
 * pickers that the page requests are answered through onActivityResult.
 */
package com.lannovo.girldiary.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import com.lannovo.girldiary.R;
import com.lannovo.girldiary.model.ShareParams;
import com.lannovo.girldiary.model.SimpleDiary;
import com.lannovo.girldiary.ui.activity.CreateDiaryActivity;
import com.lannovo.girldiary.ui.activity.DiaryPagerActivity;
import com.lannovo.girldiary.ui.reuse.ReusingActivityHelper;
import com.lannovo.girldiary.ui.widget.ProgressWheel;
import com.lannovo.girldiary.ui.widget.web.BridgeHandler;
import com.lannovo.girldiary.ui.widget.web.CallBackFunction;
import com.lannovo.girldiary.ui.widget.web.ColorWebView;
import com.lannovo.girldiary.ui.widget.web.FunctionResult;
import com.lannovo.girldiary.ui.widget.web.SimpleWebActionListener;
import com.lannovo.girldiary.utils.DateUtil;
import com.lannovo.girldiary.utils.GsonUtil;
import com.lannovo.girldiary.utils.ShareUtils;
import com.google.gson.JsonObject;

/**
 * Content: 用于打开网页的Fragment
 */

public class BrowserFragment extends BaseFragment {
    private static final boolean DEBUG = true;

    private static final String LOG_TAG = "BrowserFragment:";

    // 构造该Fragment时传入的参数
    public static final String KEY_HTTP_URL = "key_http_url";
    public static final String KEY_BROWSER_TITLE = "key_browser_title";
    public static final String KEY_RECEIVED_TITLE = "key_received_title";
    public static final String KEY_SHOW_SHARE = "key_show_share";
    // 分享相关的参数
    public static final String SHARE_PARAMS_TITLE = "shareTitle";
    public static final String SHARE_PARAMS_URL = "shareUrl";
    public static final String SHARE_PARAMS_CONTENT = "shareContent";
    public static final String SHARE_PARAMS_IMG_URL = "shareImgUrl";

    private ColorWebView mWebView;
    private ProgressWheel mLoadingView;

    /**
     * Upload callback from the page, held from onShowFileChooser until onActivityResult answers
     * it.
     */
    private ValueCallback<Uri[]> mUploadMessage;
    /**
     * Request code that ties the chooser result back to mUploadMessage.
     */
    public static final int FILECHOOSER_RESULTCODE = 1;

    private String mUrl;
    private String mTitle;
    /**
     * Defaults to true, so the page's own title replaces mTitle unless KEY_RECEIVED_TITLE is
     * passed as false.
     */
    private boolean mReceivedTitle = true;
    private boolean mShareButton;

    private ShareParams mShareParams;

    /**
     * 跳转到该页
     */
    public static void launch(Context context, Bundle args) {
        // A null context does nothing. The slide transition is applied only when the context is an
        // Activity, since only an Activity can override it.
        if (context != null) {
            context.startActivity(ReusingActivityHelper
                    .builder(context)
                    .setFragment(BrowserFragment.class, args)
                    .build());
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mUrl = getArguments().getString(KEY_HTTP_URL);
            mTitle = getArguments().getString(KEY_BROWSER_TITLE);
            mReceivedTitle = getArguments().getBoolean(KEY_RECEIVED_TITLE, mReceivedTitle);
            mShareButton = getArguments().getBoolean(KEY_SHOW_SHARE, mShareButton);
            // Initial share fields come straight from the arguments, and missing keys leave them
            // null. Without arguments this object is created lazily by the first page callback or
            // bridge call that needs it.
            mShareParams = new ShareParams(getActivity());
            mShareParams.mTitle = getArguments().getString(SHARE_PARAMS_TITLE);
            mShareParams.mShareUrl = getArguments().getString(SHARE_PARAMS_URL);
            mShareParams.mContent = getArguments().getString(SHARE_PARAMS_CONTENT);
            mShareParams.mImageUrl = getArguments().getString(SHARE_PARAMS_IMG_URL);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_browser, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // mTitle is null when no title argument was passed, and it is replaced by the page title
        // when mReceivedTitle is true.
        setTitleName(mTitle);
        if (mShareButton) {
            setTitleRightName(R.string.share);
        }
        mWebView = (ColorWebView) findViewById(R.id.wv_web);
        mLoadingView = (ProgressWheel) findViewById(R.id.pb_loading);
        // Handlers are registered before loadData so the page can call them as soon as its scripts
        // run.
        initializeBridgeHandler();
        mWebView.setWebActionListener(new SimpleWebActionListener() {
            @Override
            public void onPageStarted(String url, Bitmap favicon) {
                mLoadingView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(String url) {
                // Every finished load overwrites the share URL with the loaded address, replacing
                // any SHARE_PARAMS_URL argument. A later initShareParams call can set it again.
                mLoadingView.setVisibility(View.GONE);
                if (mShareParams == null)
                    mShareParams = new ShareParams(getActivity());
                mShareParams.mShareUrl = url;
            }

            @Override
            public void onReceivedTitle(String title) {
                // Title and content both take the page title and overwrite any argument values;
                // for example, a page titled Hello shares with title and content Hello. The bar
                // title changes only when mReceivedTitle is true.
                if (mReceivedTitle)
                    setTitleName(title);
                if (mShareParams == null) {
                    mShareParams = new ShareParams(getActivity());
                }
                mShareParams.mTitle = title;
                mShareParams.mContent = title;
            }

            @Override
            public boolean onShowFileChooser(ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                // Returns true after taking the callback and opening a chooser, and false when
                // there is no callback to answer. From Lollipop on, when params are given, the
                // page's own intent and title are used; otherwise an openable image-only content
                // picker is shown.
                boolean ret = true;
                if (filePathCallback != null) {
                    mUploadMessage = filePathCallback;
                    Intent intent;
                    String title;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && fileChooserParams != null) {
                        intent = fileChooserParams.createIntent();
                        title = String.valueOf(fileChooserParams.getTitle());

                    } else {
                        intent = new Intent(Intent.ACTION_GET_CONTENT);
                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                        intent.setType("image/*");
                        title = getString(R.string.select_file);
                    }
                    startActivityForResult(Intent.createChooser(intent, title), FILECHOOSER_RESULTCODE);

                } else {
                    ret = false;
                }
                return ret;
            }
        });
        loadData();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The base class's extra title view, mTvExt, triggers a web share, but only once
        // mShareParams exists.
        if (v == mTvExt && mShareParams != null) {
            ShareUtils.postWebShare(mShareParams);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Results with another request code, or with no pending callback, are ignored here.
        if (requestCode == FILECHOOSER_RESULTCODE && mUploadMessage != null) {
            Uri uri = null;
            // A cancelled or empty pick still answers the page, with null instead of an
            // array. The field is then cleared so a later chooser starts fresh.
            if (intent != null && resultCode == Activity.RESULT_OK) {
                uri = intent.getData();
            }
            mUploadMessage.onReceiveValue(uri == null ? null : new Uri[]{uri});
            mUploadMessage = null;
        }
    }

    /**
     * 加载网页
     */
    private void loadData() {
        // With no URL the web view is left unloaded.
        if (TextUtils.isEmpty(mUrl)) {
            return;
        }
        mWebView.loadUrl(mUrl);

    }

    @Override
    public boolean onBackPressed() {
        // Back first steps through the page history, and the base class handles the key only when
        // that history is empty.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public boolean isLoadingShow() {
        return false;
    }

    /**
     * JS交互相关
     */
    private void initializeBridgeHandler() {
        // 添加日记
        mWebView.registerHandler("addDiary", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                // Every handler parses data as a JSON object. Any exception, including malformed
                // JSON, answers the page with code 0 and "error"; success answers 200 and "ok";
                // and a null parse result makes the handler do nothing and send no answer.
                try {
                    JsonObject jObj = GsonUtil.fromJson(data, JsonObject.class);
                    if (jObj != null) {
                        SimpleDiary simpleDiary = new SimpleDiary();
                        // showDate is optional and defaults to the current date formatted as
                        // yyyyMMdd, eight digits of year, month and day.
                        if (jObj.has("showDate"))
                            simpleDiary.showDate = jObj.get("showDate").getAsString();
                        else
                            simpleDiary.showDate = DateUtil.format(System.currentTimeMillis(), "yyyyMMdd");
                        CreateDiaryActivity.launch(getContext(), simpleDiary);
                        if (function != null)
                            function.onCallBack(FunctionResult.toJson(200, "ok"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (function != null)
                        function.onCallBack(FunctionResult.toJson(0, "error"));
                }
            }
        });

        // 日记详情
        mWebView.registerHandler("launchDiary", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JsonObject jObj = GsonUtil.fromJson(data, JsonObject.class);
                    if (jObj != null) {
                        SimpleDiary simpleDiary = new SimpleDiary();
                        // diaryId is required. Throwing here sends a missing ID to the catch
                        // block, so the page gets the error answer and no screen opens.
                        if (jObj.has("diaryId"))
                            simpleDiary.diaryId = jObj.get("diaryId").getAsString();
                        else
                            throw new RuntimeException("未指定日记ID");
                        DiaryPagerActivity.launch(getContext(), simpleDiary);
                        if (function != null)
                            function.onCallBack(FunctionResult.toJson(200, "ok"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (function != null)
                        function.onCallBack(FunctionResult.toJson(0, "error"));
                }
            }
        });

        // 初始化分享信息
        mWebView.registerHandler("initShareParams", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JsonObject jObj = GsonUtil.fromJson(data, JsonObject.class);
                    if (jObj != null) {
                        if (mShareParams == null) {
                            mShareParams = new ShareParams(getActivity());
                        }
                        // Only keys present in data overwrite fields, so a call carrying only
                        // shareTitle keeps the URL, content and image set by the arguments or by
                        // earlier page callbacks.
                        if (jObj.has("shareUrl")) {
                            mShareParams.mShareUrl = jObj.get("shareUrl").getAsString();
                        }
                        if (jObj.has("shareTitle")) {
                            mShareParams.mTitle = jObj.get("shareTitle").getAsString();
                        }
                        if (jObj.has("shareContent")) {
                            mShareParams.mContent = jObj.get("shareContent").getAsString();
                        }
                        if (jObj.has("shareImgUrl")) {
                            mShareParams.mImageUrl = jObj.get("shareImgUrl").getAsString();
                        }

                        if (function != null)
                            function.onCallBack(FunctionResult.toJson(200, "ok"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (function != null)
                        function.onCallBack(FunctionResult.toJson(0, "error"));
                }
            }
        });

        // 分享
        mWebView.registerHandler("share", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JsonObject jObj = GsonUtil.fromJson(data, JsonObject.class);
                    if (jObj != null) {
                        if (mShareParams == null) {
                            mShareParams = new ShareParams(getActivity());
                        }
                        // Merges fields exactly as initShareParams does, then shares at once with
                        // the merged values instead of waiting for the share button.
                        if (jObj.has("shareUrl")) {
                            mShareParams.mShareUrl = jObj.get("shareUrl").getAsString();
                        }
                        if (jObj.has("shareTitle")) {
                            mShareParams.mTitle = jObj.get("shareTitle").getAsString();
                        }
                        if (jObj.has("shareContent")) {
                            mShareParams.mContent = jObj.get("shareContent").getAsString();
                        }
                        if (jObj.has("shareImgUrl")) {
                            mShareParams.mImageUrl = jObj.get("shareImgUrl").getAsString();
                        }
                        // Uses postShare rather than the postWebShare call behind the title-bar
                        // button.
                        ShareUtils.postShare(mShareParams);
                        if (function != null)
                            function.onCallBack(FunctionResult.toJson(200, "ok"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (function != null)
                        function.onCallBack(FunctionResult.toJson(0, "error"));
                }
            }
        });
    }
}
