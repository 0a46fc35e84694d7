/*
 * Runs Weibo SDK authorization, or a share path, inside a short-lived activity chosen by the
 * "extra_type" extra. The value "auth" means authorize, and any other value, including a missing
 * extra, goes to share. onCreate registers the app with the lazily built AuthInfo and, once the
 * view is posted, polls on the IO dispatcher until an SDK call stops throwing, with a loading
 * dialog up. Each authorization outcome is forwarded to SinaSdk and the activity then finishes.
 * onActivityResult routes the returned intent back into the SDK along the same type split.
 */
package com.selritra.color.ui.activity

import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope

import com.tellario.android.ui.dialog.LoadingDialog
import com.tellario.android.utils.Logs
import com.selritra.color.social.SinaSdk
import com.sina.weibo.sdk.a_2
import com.sina.weibo.sdk.auth.AuthInfo
import com.sina.weibo.sdk.auth.Oauth2AccessToken
import com.sina.weibo.sdk.auth.WbAuthListener
import com.sina.weibo.sdk.common.UiError
import com.sina.weibo.sdk.openapi.IWBAPI
import com.sina.weibo.sdk.openapi.WBAPIFactory
import com.sina.weibo.sdk.share.WbShareCallback

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SinaWeiboActivity : AppCompatActivity() {

    val REDIRECT_URL = "http://sns.whalecloud.com"

    private val mWBAPI: IWBAPI by lazy { WBAPIFactory.createWBAPI(this) }
    private var mLoading: LoadingDialog? = null

    val SCOPE =
        ("email,direct_messages_read,direct_messages_write,"
                + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
                + "follow_app_official_microblog,invitation_write")
    /**
     * Empty unless the extra is given, and an empty value takes the share branch.
     */
    private var type = ""

    /**
     * Built on first use, which is registerApp in onCreate.
     */
    private val authInfo by lazy { AuthInfo(applicationContext, "YOUR_SINA_APP_KEY", REDIRECT_URL, SCOPE) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        type = intent.getStringExtra("extra_type") ?: type
        mWBAPI.registerApp(applicationContext, authInfo)
        // Posting onto the decor view defers the start until the view hierarchy has been queued
        // for layout.
        window.decorView.post {
            lifecycleScope.launch {
                prepareAuthorize()
            }
        }
    }

    private suspend fun prepareAuthorize() {
        showLoading()
        // 每 500ms 检查一次，直到 SDK 就绪
        withContext(Dispatchers.IO) {
            // At most 10 tries, each after a 500 ms wait, so the wait runs from 0.5 s to about 5
            // s. Setting i to 10 ends the loop on the first call that does not throw, and if every
            // call throws the code goes on anyway after the tenth try.
            var i = 0
            while (i < 10) {
                delay(500)
                i++
                runCatching {
                    a_2.b()
                }.onSuccess { authInfo ->
                    i = 10
                }
            }
        }
        hideLoading()

        if (type.equals("auth")) {
            authorize()
        } else {
            share()
        }
    }

    private fun share() {
    }

    private fun authorize() {
        mWBAPI.authorize(object : WbAuthListener {
            override fun onComplete(token: Oauth2AccessToken?) {
                if (token != null) {
                    SinaSdk.onAuthSuccess(token)
                    finish()
                } else {
                    // A null token is treated as an error and reported with a null UiError.
                    onError(null)
                }
            }

            override fun onError(error: UiError?) {
                // The safe calls allow for the null error passed from onComplete.
                Logs.e("######. SinaWeiboActivity. authorize. onError. errCode = ${error?.errorCode}, msg = ${error?.errorMessage}, detail = ${error?.errorDetail}")
                SinaSdk.onAuthError(error)
                finish()
            }

            override fun onCancel() {
                SinaSdk.onAuthCancel()
                finish()
            }
        })
    }

    @Deprecated("Deprecated in Java")
    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // In auth mode the result belongs to SSO authorization, so the share result handling below
        // is skipped.
        if (type.equals("auth")) {
            // SSO 授权回调
            mWBAPI.authorizeCallback(requestCode, resultCode, data)
            return
        }

        mWBAPI.doResultIntent(data, object : WbShareCallback {
            override fun onComplete() {
            }

            override fun onError(error: UiError?) {
            }

            override fun onCancel() {
            }
        })
    }

    protected fun hideLoading() {
        // mLoading is cleared only when the dialog was showing, so a hidden dialog object stays
        // referenced.
        mLoading?.let {
            if (it.isShowing) {
                it.dismiss()
                mLoading = null
            }
        }
    }

    protected fun showLoading() {
        val loading = mLoading
        // Guards against stacking a second dialog over one that is already showing.
        if (loading != null && loading.isShowing) return
        mLoading = LoadingDialog(this).apply { show() }
    }
}
