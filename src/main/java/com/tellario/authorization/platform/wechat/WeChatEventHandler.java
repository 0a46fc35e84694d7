/*
 * Activity that receives WeChat app callbacks, hands them to the registered WeChat platform
 * handler and closes itself after each one. It borrows the handler's IWXAPI, whose handleIntent
 * decodes the incoming intent and calls onReq or onResp on this activity.
 */
package com.tellario.authorization.platform.wechat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tellario.authorization.AuthorizeSDK;
import com.tellario.authorization.AuthorizeType;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WeChatEventHandler extends Activity implements IWXAPIEventHandler {

    private static final String LOG_TAG = "WeChatEventHandler:";
    private IWXAPI              mWeChatAPI;
    private WeChatPlatformHandler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHandler = (WeChatPlatformHandler) AuthorizeSDK.getAPI().getPlatformHandler(AuthorizeType.WECHAT);
        if (mHandler != null) {
            mWeChatAPI = mHandler.getWeChatAPI();
        }
        // Without a handler or an API there is nothing to decode the intent with, so the activity
        // closes at once.
        if (mWeChatAPI != null) {
            mWeChatAPI.handleIntent(getIntent(), this);
        } else {
            finish();
        }
    }

    /**
     * Covers an intent delivered to an already running instance instead of a new one.
     */
    @Override protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (mWeChatAPI != null) {
            mWeChatAPI.handleIntent(intent, this);
        }
    }

    @Override public void onReq(BaseReq baseReq) {
        if (mHandler != null) {
            mHandler.onReq(baseReq);
        }
        // finish runs even when no handler was found, so the activity never stays open after a
        // callback.
        finish();
    }

    @Override public void onResp(BaseResp baseResp) {
        if (mHandler != null) {
            mHandler.onResp(baseResp);
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mWeChatAPI != null) {
            mWeChatAPI.handleIntent(data, this);
        }
    }
}
