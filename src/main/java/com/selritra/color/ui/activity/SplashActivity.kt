/*
 * Runs the app's launch screen: after the user accepts the protocol dialog, it loads the server
 * config, then the review status, then the ad setup, one after another. It then shows a
 * server-provided splash image, a splash ad, or nothing before moving on. Every route ends in
 * launchMainNext, which opens the guide or main screen and finishes this activity. A single
 * delayed runnable acts as the timeout, and every exit path cancels it so the next screen is not
 * launched twice by the timer.
 */
package com.selritra.color.ui.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.bytedance.sdk.openadsdk.CSJSplashAd
import com.tellario.android.api.ApiConfig
import com.tellario.android.component.ReviewComponent
import com.tellario.android.component.ServerComponent
import com.tellario.android.extension.gone
import com.tellario.android.extension.setOnClickListenerWithEffect
import com.tellario.android.extension.visible
import com.tellario.android.ui.dialog.ProtocolDialog
import com.tellario.android.utils.Pref
import com.tellario.android.utils.UriUtils
import com.lannovo.girldiary.databinding.ActivitySplashBinding
import com.selritra.color.ad.Ads
import com.selritra.color.app.Apps
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class SplashActivity:BaseActivity() {

    companion object {
        /**
         * Lower bound in milliseconds for showing the server splash: a duration of 1000 becomes
         * 2500, while 4000 stays 4000.
         */
        private const val MIN_STAY_TIME = 2500L
    }

    private val binding by lazy { ActivitySplashBinding.inflate(layoutInflater) }

    /**
     * The timer can fire after the user has already left through another path, so it checks that
     * the activity is still alive before launching.
     */
    private val actionLaunchMain: () -> Unit = {
        if (!isDestroyed && !isFinishing) {
            launchMainNext()
        }
    }

    // One instance for postDelayed and removeCallbacks so a pending launch can be cancelled
    private val launchMainRunnable = Runnable { actionLaunchMain.invoke() }

    /**
     * Kept only so onDestroy can release the ad's mediation resources.
     */
    private var splashAd: CSJSplashAd? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The first callback runs on agreement and the second on refusal, which closes the app's
        // entry point without setting any content.
        ProtocolDialog.checkAgree(this, {
            afterAgreePrivacy()
        }, {
            finish()
        })
    }

    private fun afterAgreePrivacy(): Job = lifecycleScope.launch(Dispatchers.Main) {
        Apps.app.initComponents()
        setContentView(binding.root)
        // Each IO task is awaited before the next one starts, so the three steps never overlap.
        val loadServerConfAsync = async(Dispatchers.IO) {
            ApiConfig.checkConf()
        }
        val loadServerResult = loadServerConfAsync.await()
        val loadReviewStatusAsync = async(Dispatchers.IO) {
            ReviewComponent.loadReviewStatus()
        }
        val loadReviewResult = loadReviewStatusAsync.await()
        val initAdAsync = async(Dispatchers.IO) {
            Ads.initGMAds(this@SplashActivity)
        }
        val initAdResult = initAdAsync.await()

        // If any of the three steps fails, the splash is skipped and the app goes straight on.
        if (!loadServerResult.isSuccess || !loadReviewResult.isSuccess || !initAdResult.isSuccess) {
            launchMainNext()
            return@launch
        }

        binding.progressBar.hide()

        showSplashOrAd()
    }

    private fun showSplashOrAd() {
        val splash = ServerComponent.getSplash()
        // The server splash wins only outside review mode and when valid() passes; otherwise the
        // ad is tried, and failing that the app moves on at once.
        if (!ReviewComponent.review() && splash != null && splash.valid()) {
            binding.root.setBackgroundColor(Color.WHITE)
            binding.bottomImg.visible()
            binding.splashImage.visible()
            binding.closeButton.visible()
            binding.adContainer.gone()
            binding.closeButton.setOnClickListenerWithEffect {
                launchMainNext()
            }
            Glide.with(this).load(splash.image).into(binding.splashImage)
            if (!TextUtils.isEmpty(splash.url)) {
                binding.splashImage.setOnClickListener {
                    launchMainNext(splash.url)
                }
            }
            binding.root.postDelayed(launchMainRunnable, splash.duration.coerceAtLeast(MIN_STAY_TIME))
        } else if (Ads.canShowAd("splash")) {
            binding.adContainer.visible()
            binding.bottomImg.visible()
            binding.splashImage.gone()
            binding.closeButton.gone()
            val width = Apps.screenWidth
            // Integer arithmetic: a 1080-wide screen gives 1080*256/720 = 384, so heightAll is
            // screenHeight - 384 + statusBarHeight.
            val height = width * 256 / 720
            val heightAll = Apps.screenHeight - height + Apps.statusBarHeight
            Ads.showSplashAd(
                this,
                width,
                heightAll,
                onAdSkip = {
                    launchMainNext()
                },
                onAdShow = { it: CSJSplashAd ->
                    splashAd = it
                    // 给SplashView设置自定义布局
                    val splashView = it.splashView
                    if (splashView.parent is ViewGroup) {
                        (splashView.parent as ViewGroup).removeView(splashView)
                    }
                    binding.adContainer.removeAllViews()
                    binding.adContainer.addView(splashView)
                },
                onAdComplete = {
                    binding.root.removeCallbacks(launchMainRunnable)
                    binding.progressBar.hide()
                },
                onAdFailed = {
                    launchMainNext()
                }
            )
            // Fallback timeout in case no ad callback arrives; onAdComplete cancels it.
            binding.root.postDelayed(launchMainRunnable, 8000)
        } else {
            launchMainNext()
        }
    }

    private fun launchMainNext(url: String? = null) {
        // Cancels any pending timeout so a click or ad callback that arrives first is not followed
        // by a second launch.
        binding.root.removeCallbacks(launchMainRunnable)
        // The guide is shown unless the flag has been explicitly stored as false.
        if (Pref.get().getBoolean("need_show_guide", true)) {
            val intent = Intent(this, GuideActivity::class.java)
            // Forwards the launching intent's extras so the guide gets the same data MainActivity
            // would.
            getIntent()?.let { intent.putExtras(it.clone() as Intent) }
            startActivity(intent)
        } else {
            MainActivity.launch(this, getIntent())
        }
        if (!TextUtils.isEmpty(url)) {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = UriUtils.parseUriOrEmpty(url)
            // The link is opened only if some app can handle it, and NEW_TASK puts it in its own
            // task.
            if (intent.resolveActivity(packageManager) != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
            }
        }
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        binding.root.removeCallbacks(launchMainRunnable)
        binding.adContainer.removeAllViews()
        // Releases the ad that onAdShow stored, if one was shown.
        splashAd?.mediationManager?.destroy()
    }
}
