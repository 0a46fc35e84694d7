/*
 * Shows a web page in a bridged web view under a title bar, taking the URL and title from the
 * fragment arguments in onCreate. onViewCreated configures the title bar and registers the
 * page-callable handlers. It then attaches a listener that toggles the progress bar and the empty
 * view, and loads the URL after passing it through ApiConfig.joint and Api.resolveWeb. Tapping the
 * empty view retries the load, and a menu tap calls the page's "optionMenu" handler and toasts its
 * reply. onDestroyView destroys the web view and drops the binding.
 */
package com.selritra.color.ui.fragment

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.webkit.WebView
import com.tellario.android.api.Api
import com.tellario.android.api.ApiConfig
import com.tellario.android.model.common.Dictionary
import com.tellario.android.utils.Gsons
import com.tellario.android.utils.NetworkUtils
import com.tellario.android.utils.ToastUtils
import com.lannovo.girldiary.R
import com.lannovo.girldiary.databinding.FragmentBrowserBinding
import com.selritra.color.ui.widget.titlebar.MenuItem
import com.selritra.color.ui.widget.titlebar.OnMenuClickListener
import com.selritra.color.ui.widget.titlebar.TitleBar
import com.selritra.color.ui.widget.web.WebActionListener

open class BrowserFragment : BaseFragment(), OnMenuClickListener {

    /**
     * Both stay null when the fragment has no arguments, which leads to the empty view below.
     */
    private var mRequestUrl: String? = null
    private var mWebTitle: String? = null

    private var mBinding: FragmentBrowserBinding? = null

    /**
     * Inflated on first read, which onCreateView triggers, and dropped in onDestroyView, so a view
     * created again (back from the back stack) gets a fresh binding and web view.
     */
    override val binding: FragmentBrowserBinding
        get() = mBinding ?: FragmentBrowserBinding.inflate(layoutInflater).also { mBinding = it }

    private val titleBar
        get() = binding.titleBar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            mRequestUrl = requireArguments().getString("extra_url")
            mWebTitle = requireArguments().getString("extra_title")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A title from the arguments wins; page titles are applied only when none was given (see
        // onReceivedTitle).
        if (!TextUtils.isEmpty(mWebTitle)) {
            titleBar.setTitle(mWebTitle!!)
        }
        // The back icon becomes a close icon, and a tap finishes the whole host activity.
        binding.titleBar.menuBack.setIcon(R.mipmap.dialog_btn_close)
        binding.titleBar.setOnMenuClickListener(this)
        binding.titleBar.setOnBackClickListener {
            finish()
        }

        view.setBackgroundColor(Color.TRANSPARENT)
        // Handlers are registered before loadUrl, so they exist before the page starts loading.
        initializeBridgeHandler()
        binding.webView.setWebActionListener(object : WebActionListener() {
            override fun onPageStarted(url: String?, favicon: Bitmap?) {
                // Each new load hides the error view, so a successful retry clears an earlier
                // failure.
                binding.emptyView.visibility = View.GONE
                binding.pbLoading.visibility = View.VISIBLE
            }

            override fun onReceivedTitle(title: String?) {
                if (TextUtils.isEmpty(mWebTitle)) {
                    titleBar.setTitle(title ?: "")
                }
            }

            override fun onProgressChanged(total: Int, newProgress: Int) {

            }

            override fun onPageFinished(url: String?) {
                binding.pbLoading.visibility = View.GONE
            }

            override fun onReceivedError(
                view: WebView,
                errorCode: Int,
                description: String?,
                failingUrl: String?
            ) {
                super.onReceivedError(view, errorCode, description, failingUrl)
                // Only the error view is shown here; the progress bar is hidden by onPageFinished.
                binding.emptyView.visibility = View.VISIBLE
            }
        })

        if (!TextUtils.isEmpty(mRequestUrl)) {
            binding.webView.loadUrl(Api.resolveWeb(ApiConfig.joint(mRequestUrl)))
        } else {
            binding.emptyView.visibility = View.VISIBLE
        }

        binding.emptyView.setOnClickListener {
            // A retry needs both a URL and a connection; otherwise the tap does nothing.
            if (!TextUtils.isEmpty(mRequestUrl) && NetworkUtils.isConnected(context)) {
                binding.webView.reload()
            }
        }
    }

    private fun initializeBridgeHandler() {
        binding.webView.registerHandler("setOptionMenu") { value, _ ->
            binding.webView.post {
                // The value is parsed as a Dictionary; when parsing gives null, no menu item is
                // added.
                val data: Dictionary? = Gsons.parse(value, Dictionary::class.java)
                if (data != null) {
                    // Every call appends another menu item, and its text is read under the key
                    // "text" with a null default.
                    titleBar.addMenu().setText(data.getString("text", null))
                }
            }
        }

        binding.webView.registerHandler("setTitle") { value, _ ->
            binding.webView.post {
                titleBar.setTitle(value)
            }
        }

        binding.webView.registerHandler("showTitlebar") { _, _ ->
            binding.webView.post {
                titleBar.visibility = View.VISIBLE
            }
        }

        binding.webView.registerHandler("hideTitlebar") { _, _ ->
            binding.webView.post {
                titleBar.visibility = View.GONE
            }
        }

        // Closes the host activity at once, without posting.
        binding.webView.registerHandler("popWindow") { _, _ ->
            finish()
        }
    }

    override fun onMenuClick(item: MenuItem, position: Int) {
        // Sends empty data whatever item was tapped, and toasts the page's reply.
        binding.webView.callHandler("optionMenu", "") {
            ToastUtils.shortToast(context, it)
        }
    }

    override fun onDestroyView() {
        // The web view is destroyed before the binding is cleared, because the getter would
        // inflate a new binding once mBinding is null.
        binding.webView.destroy()
        mBinding = null
        super.onDestroyView()
    }
}
