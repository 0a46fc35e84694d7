/*
 * In-app browser that loads a URL passed in the launch intent into the layout's webView, with a
 * progress bar and an empty view for errors. Web callbacks toggle the progress bar and empty view,
 * and fill in the page title only when the caller gave none. Back presses on the title bar step
 * through the web history before finishing, and the web view is destroyed when the activity is
 * destroyed.
 */
package com.selritra.color.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import com.tellario.android.api.Api
import com.tellario.android.api.ApiConfig
import com.tellario.android.utils.StatisticsUtils
import com.lannovo.girldiary.databinding.ActivityBrowserBinding
import com.selritra.color.ui.widget.web.WebActionListener

class BrowserActivity : BaseActivity() {

    companion object {

        /**
         * @param url 相对路径
         */
        fun launch(context: Context, url: String?, title: String? = "") {
            val intent = Intent(context, BrowserActivity::class.java)
            intent.apply {
                putExtra("extra_url", url)
                putExtra("extra_title", title)
                if (context !is Activity) {
                    // Starting an activity from a non-Activity context requires
                    // FLAG_ACTIVITY_NEW_TASK.
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
            }
            context.startActivity(intent)
        }
    }

    /**
     * Inflated lazily on first access, which is the setContentView call in onCreate, so
     * onViewCreated runs with the binding ready.
     */
    private val binding: ActivityBrowserBinding by lazy {
        ActivityBrowserBinding.inflate(layoutInflater)
    }

    private var mRequestUrl: String? = null
    private var mWebTitle: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        mRequestUrl = intent.getStringExtra("extra_url")
        mWebTitle = intent.getStringExtra("extra_title")
        if (!mWebTitle.isNullOrEmpty()) {
            binding.titleBar.setTitle(mWebTitle!!)
        }

        binding.root.setBackgroundColor(Color.TRANSPARENT)

        binding.titleBar.setOnBackClickListener {
            // 判断是否能返回.
            if (binding.webView.canGoBack()) {
                binding.webView.goBack()
            } else {
                finish()
            }
        }
        binding.webView.setWebActionListener(object : WebActionListener() {

            override fun onPageStarted(url: String?, favicon: Bitmap?) {
                // A new load hides any earlier error view, so a successful reload clears it.
                binding.emptyView.visibility = View.GONE
                binding.pbLoading.visibility = View.VISIBLE
            }

            override fun onPageFinished(url: String?) {
                binding.pbLoading.visibility = View.GONE
            }

            override fun onProgressChanged(total: Int, newProgress: Int) {
                binding.pbLoading.progress = newProgress
            }

            override fun onReceivedTitle(title: String?) {
                // A title from the intent always wins; page titles are only used when none was
                // passed.
                if (mWebTitle.isNullOrEmpty()) {
                    binding.titleBar.setTitle(title ?: "")
                }
            }

            override fun onReceivedError(
                view: WebView,
                errorCode: Int,
                description: String?,
                failingUrl: String?
            ) {
                super.onReceivedError(view, errorCode, description, failingUrl)
                binding.emptyView.visibility = View.VISIBLE
            }
        })
        // 加载页面
        if (!mRequestUrl.isNullOrEmpty()) {
            // The relative URL is passed through ApiConfig.joint and Api.resolveWeb before
            // loading; an empty URL shows the empty view instead.
            binding.webView.loadUrl(Api.resolveWeb(ApiConfig.joint(mRequestUrl)))
        } else {
            binding.emptyView.visibility = View.VISIBLE
        }
        binding.emptyView.setOnClickListener {
            // With no URL there is nothing to reload, so tapping the empty view does nothing.
            if (!mRequestUrl.isNullOrEmpty()) {
                binding.webView.reload()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        StatisticsUtils.onStatResume(this)
    }

    override fun onPause() {
        super.onPause()
        StatisticsUtils.onStatPause(this)
    }

    override fun onDestroy() {
        // The web view is destroyed before super.onDestroy while the binding and its views are
        // still in use.
        binding.webView.destroy()
        super.onDestroy()
    }
}
