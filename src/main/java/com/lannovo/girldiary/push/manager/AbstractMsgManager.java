/*
 * Base for push-message handlers: each subclass implements handleMsg to act on a received
 * XGPushTextMessage held in mMsg, using the Context it is given.
 */
package com.lannovo.girldiary.push.manager;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.android.tpush.XGPushTextMessage;

/**
 * 消息处理抽象类
 */
public abstract class AbstractMsgManager {

    protected XGPushTextMessage mMsg;

    public AbstractMsgManager getInstance(XGPushTextMessage msg) {
        if (msg == null || TextUtils.isEmpty(msg.getCustomContent())) {
            return null;
        }
        return null;
    }

    protected abstract void handleMsg(Context context);
}
