/*
 * Hosts a full-screen video ad for one named ad position. launch checks Ads.canShowAd and a
 * per-position minimum interval, then launchIgnoreInterval starts this activity with the position
 * in the "extra_data" extra. onCreate looks up the position's PositionConf and requests the ad.
 * The load listener shows the ad once it is cached. The activity is its own interaction listener:
 * it records the show time in the shared companion field and finishes when the ad closes or fails
 * to load.
 */
package com.selritra.color.ad

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.addCallback
import androidx.core.view.isGone
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.lannovo.girldiary.databinding.ActivityFullScreenAdBinding
import com.selritra.color.ui.activity.BaseActivity

class FullScreenAdActivity : BaseActivity(), TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {

    companion object {

        /**
         * Shared by every instance in the process and written only in onAdShow, so the interval
         * counts from an actual show rather than a launch; starting at 0 lets the first call pass.
         */
        private var lastShowFullScreenAdTime = 0L // 上次显示全屏广告的时间

        /**
         * 启动全屏广告界面，带有全局的间隔限制
         */
        fun launch(context: Context, position: String) {
            if (!Ads.canShowAd(position)) // 如果不显示广告
                return

            val positionConf = AdConfigs.adConf[position]
            if (positionConf != null) {
                // showFullScreenInterval is in seconds, so the default 120 needs more than 120000
                // ms since the last show; a position with no entry in AdConfigs.adConf is never
                // launched from here.
                if (System.currentTimeMillis() - lastShowFullScreenAdTime > positionConf.showFullScreenInterval * 1000) // 显示间隔判断
                    launchIgnoreInterval(context, position)
            }
        }

        /**
         * 启动全屏广告界面
         */
        fun launchIgnoreInterval(context: Context, position: String) {
            val intent = Intent(context, FullScreenAdActivity::class.java)
            // A non-Activity context, such as the application, needs FLAG_ACTIVITY_NEW_TASK to
            // start an activity.
            if (context !is Activity)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra("extra_data", position)
            context.startActivity(intent)
        }

    }

    private val binding by lazy { ActivityFullScreenAdBinding.inflate(layoutInflater) }

    private val loadListener by lazy {
        object : TTAdNative.FullScreenVideoAdListener {

            override fun onError(code: Int, message: String?) { // 全屏广告加载失败
                finish()
            }

            override fun onFullScreenVideoCached() {}

            override fun onFullScreenVideoCached(fullScreenVideoAd: TTFullScreenVideoAd?) {
                // Kept in the field so onDestroy can release it through its mediationManager.
                this@FullScreenAdActivity.fullScreenAd = fullScreenVideoAd
                fullScreenAd?.run {
                    setFullScreenVideoAdInteractionListener(this@FullScreenAdActivity)
                    showFullScreenVideoAd(this@FullScreenAdActivity) // 显示广告
                }
            }

            override fun onFullScreenVideoAdLoad(fullScreenVideoAd: TTFullScreenVideoAd?) {}
        }
    }

    private var fullScreenAd: TTFullScreenVideoAd? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val adPosition = intent?.getStringExtra("extra_data")
        // A missing position, missing config or empty positionId finishes the activity before any
        // layout is set.
        if (adPosition.isNullOrEmpty()) {
            finish()
            return
        }
        val positionConf = AdConfigs.adConf[adPosition]
        if (positionConf == null || positionConf.positionId.isEmpty()) {
            finish()
            return
        }

        val tTAdNative = TTAdSdk.getAdManager().createAdNative(this)
        if (tTAdNative == null) {
            finish()
            return
        }

        // The progress bar in this layout stays visible until onAdShow hides it.
        setContentView(binding.root)
        // 广告加载期间屏蔽返回键
        onBackPressedDispatcher.addCallback {}

        tTAdNative.loadFullScreenVideoAd(
            AdSlot.Builder()
                .setCodeId(positionConf.positionId)
                .setOrientation(TTAdConstant.VERTICAL)
                .build(), loadListener
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        fullScreenAd?.mediationManager?.destroy()
    }

    /*********************************************** 全屏广告点击事件监听 ***********************************************/
    override fun onAdShow() {
        // Because the time is set here and not in launch, a failed load does not start the
        // interval.
        lastShowFullScreenAdTime = System.currentTimeMillis()
        binding.progressBar.isGone = true
    }

    override fun onAdVideoBarClick() {}

    override fun onAdClose() {
        finish()
    }

    override fun onVideoComplete() {}

    override fun onSkippedVideo() {}
    /******************************************************************************************************************/

}
