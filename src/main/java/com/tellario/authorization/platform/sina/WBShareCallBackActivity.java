/*
 * Receives the Weibo share result delivered by intent, passes it to the SINA platform handler
 * registered in AuthorizeSDK, and closes itself once a response arrives.
 */
package com.tellario.authorization.platform.sina;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tellario.authorization.AuthorizeSDK;
import com.tellario.authorization.AuthorizeType;
import com.tellario.authorization.utils.CALog;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;

public class WBShareCallBackActivity extends Activity implements IWeiboHandler.Response {

    private SinaPlatformHandler sinaPlatformHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CALog.i("wb", "create wx callback activity");
        // If no handler is registered, incoming intents are ignored and nothing finishes the
        // activity.
        sinaPlatformHandler = (SinaPlatformHandler) AuthorizeSDK.getAPI().getPlatformHandler(AuthorizeType.SINA);
        if (getIntent() != null && sinaPlatformHandler != null) {
            sinaPlatformHandler.getWeiboShareAPI().handleWeiboResponse(getIntent(), this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stored so that later getIntent calls return this intent rather than the launching one.
        setIntent(intent);
        if (sinaPlatformHandler != null) {
            sinaPlatformHandler.getWeiboShareAPI().handleWeiboResponse(intent, this);
        }
    }

    @Override
    public void onResponse(BaseResponse baseResponse) {
        if (sinaPlatformHandler != null) {
            sinaPlatformHandler.onResponse(baseResponse);
        }
        this.finish();
    }
}
