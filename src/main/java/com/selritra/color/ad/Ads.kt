package com.selritra.color.ad

import android.app.Activity
import com.bytedance.sdk.openadsdk.CSJSplashAd
import com.tellario.android.account.AccountManager
import com.tellario.android.component.ReviewComponent
import kotlin.random.Random

/**
 * Ads of the CSJ/GroMore SDK. The SDK here is a stand-in with no ad available: nothing is
 * started, no splash ad loads and the splash goes on.
 */
object Ads {

    fun initGMAds(activity: Activity): Result<Boolean> = Result.success(true)

    /**
     * An ad shows only outside review, when the server allows ads, for users who aren't VIP, at a
     * configured position and within its percent.
     */
    fun canShowAd(position: String): Boolean {
        val conf = AdConfigs.adConf[position] ?: return false
        return !ReviewComponent.review() && ReviewComponent.isShowAd() && !AccountManager.isVip()
                && conf.positionId.isNotEmpty() && Random.nextInt(100) < conf.percent
    }

    fun showSplashAd(
        activity: Activity,
        width: Int,
        height: Int,
        onAdSkip: () -> Unit,
        onAdShow: (CSJSplashAd) -> Unit,
        onAdComplete: () -> Unit,
        onAdFailed: () -> Unit
    ) {
        // No splash ad is available from the SDK stand-in.
        onAdFailed()
    }

    fun showFullScreenAd(activity: Activity) {
        FullScreenAdActivity.launch(activity, "fullscreen")
    }
}
