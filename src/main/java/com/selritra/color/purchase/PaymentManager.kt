package com.selritra.color.purchase

import com.selritra.color.app.Apps
import com.selritra.color.purchase.channels.AlipayChannel
import com.selritra.color.purchase.channels.HuaweiChannel
import com.selritra.color.purchase.channels.WeChatChannel

/**
 * The app's payment channels: Huawei IAP on the Huawei channel, Alipay and WeChat Pay elsewhere.
 */
object PaymentManager : PaymentRegistry() {

    override val payConf: String
        get() = "color"

    init {
        register(
            if (Apps.isHuaweiChannel) listOf(HuaweiChannel())
            else listOf(AlipayChannel(), WeChatChannel(Apps.context, "YOUR_WECHAT_APP_ID"))
        )
    }
}
