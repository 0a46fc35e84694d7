/*
 * Hosts Tencent authorize and share requests in a short-lived Activity. launch starts it with a
 * request type. onCreate looks up the QQ platform handler and routes the type to postAuthRequest
 * or postShareRequest, which run with this Activity. When the platform returns, onActivityResult
 * hands the result to the handler and the Activity finishes.
 */
package com.tellario.authorization.platform.tencent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tellario.authorization.AuthorizeSDK;
import com.tellario.authorization.AuthorizeType;

/**
 * 接收腾讯平台的授权和分享请求，并把请求和onActivityResult结果交给TencentPlatformHandler处理
 */
public class TencentEventActivity extends Activity implements TencentEventHandler {
    private static final String TAG = "TencentEventActivity";
    static final int REQUEST_TYPE_AUTH = 0x10;
    static final int REQUEST_TYPE_SHARE = 0x30;
    static final String PARAMS_REQUEST_TYPE = "params_request_type";

    private TencentPlatformHandler mHandler;

    static void launch(Context context, int requestType) {
        Intent intent = new Intent(context, TencentEventActivity.class);
        // Starting an Activity from a context that is not an Activity, such as an Application,
        // requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(PARAMS_REQUEST_TYPE, requestType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler is fetched under AuthorizeType.QQ and cast to TencentPlatformHandler. It may
        // be null, so every use below is guarded.
        mHandler = (TencentPlatformHandler) AuthorizeSDK.getAPI().getPlatformHandler(AuthorizeType.QQ);
        if (getIntent() != null) {
            // A missing extra reads as 0, which matches neither constant and goes to the error
            // branch, which then calls finish.
            int requestType = getIntent().getIntExtra(PARAMS_REQUEST_TYPE, 0);
            if (requestType == REQUEST_TYPE_AUTH)
                onAuthorize(this);
            else if (requestType == REQUEST_TYPE_SHARE)
                onShare(this);
            else {
                if (mHandler != null)
                    mHandler.onRequestError(requestType);
                finish();
            }
        } else finish();
    }

    @Override
    public void onAuthorize(Activity activity) {
        if (mHandler != null)
            mHandler.postAuthRequest(activity);
    }

    @Override
    public void onShare(Activity activity) {
        if (mHandler != null)
            mHandler.postShareRequest(activity);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mHandler != null)
            mHandler.onActivityResultData(requestCode, resultCode, data);
        finish();
    }
}
