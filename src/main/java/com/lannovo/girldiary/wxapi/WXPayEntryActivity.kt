package com.lannovo.girldiary.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.selritra.color.purchase.PaymentManager
import com.selritra.color.purchase.channels.WeChatChannel

/**
 * Where the WeChat client returns a pay result (the SDK looks for <package>.wxapi.WXPayEntryActivity):
 * the intent goes on to the app's WeChatChannel, which resumes the pending purchase.
 */
class WXPayEntryActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handle(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handle(intent)
    }

    private fun handle(intent: Intent?) {
        (PaymentManager.getChannel(WeChatChannel.WECHAT) as? WeChatChannel)?.let { it.handleIntent(intent, it) }
        finish()
    }
}
