package com.lannovo.girldiary.wxapi;

import com.tellario.authorization.platform.wechat.WeChatEventHandler;

/**
 * The activity WeChat returns login and share results to (the SDK's convention:
 * &lt;package&gt;.wxapi.WXEntryActivity); WeChatEventHandler hands them to WeChatPlatformHandler.
 */
public class WXEntryActivity extends WeChatEventHandler {

}
