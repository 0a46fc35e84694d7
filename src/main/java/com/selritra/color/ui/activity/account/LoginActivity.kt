/*
 * Runs the sign-in screen, with a username and password form and buttons for several third-party
 * account platforms. Every path is blocked until the agreement checkbox is ticked. All platform
 * buttons share one callback, which shows and hides the loading state and reports the outcome to
 * AccountManager. The password form instead posts the "Secret.loginV2" command through Http and
 * checks the returned account itself. Back presses, activity results and destruction are forwarded
 * to AccountManager or the platform SDKs, so those flows can finish or be cleared.
 */
package com.selritra.color.ui.activity.account

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.fast.http.api
import android.fast.http.api.Resp
import android.fast.http.getErrUserMsg
import android.os.Bundle
import android.text.TextUtils
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.tellario.android.Constants
import com.tellario.android.account.AccountManager
import com.tellario.android.account.AccountPlatform
import com.tellario.android.account.PlatformCallback
import com.tellario.android.extension.isEmail
import com.tellario.android.extension.isMobile
import com.tellario.android.extension.startActivity
import com.tellario.android.model.account.Account
import com.tellario.android.model.account.AccountExt
import com.tellario.android.ui.dialog.ListOptDialog
import com.tellario.android.utils.MD5Utils
import com.tellario.android.utils.StatisticsUtils
import com.tellario.android.utils.ToastUtils
import com.tellario.authorization.AuthorizeSDK
import com.lannovo.girldiary.R
import com.lannovo.girldiary.databinding.ActivityLoginBinding
import com.selritra.color.app.Apps
import com.selritra.color.network.Http
import com.selritra.color.social.HuaweiSdk
import com.selritra.color.ui.activity.BaseActivity
import com.selritra.color.ui.activity.BrowserActivity
import kotlinx.coroutines.launch

class LoginActivity : BaseActivity() {

    /**
     * Inflated on first access, which happens in onCreate when it is passed to setContentView.
     */
    private val binding by lazy { ActivityLoginBinding.inflate(layoutInflater) }

    companion object {
        @JvmStatic
        fun launch(context: Context?) {
            // A null context opens nothing.
            context ?: return
            val intent = Intent(context, LoginActivity::class.java)
            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
            // non-Activity context, such as an application or service context.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent)
        }
    }

    /**
     * Shared by every platform button. onStart shows the loading state, and each of the three
     * outcomes hides it again. Only onSuccess sets RESULT_OK and closes the screen. A failure
     * stays on the screen with a toast.
     */
    val accountCallback = object : PlatformCallback() {
        override fun onStart() {
            showLoading()
        }

        override fun onSuccess(account: Account) {
            hideLoading()
            AccountManager.notifyAccountUpdate(account)
            setResult(RESULT_OK)
            finish()
        }

        override fun onFailure() {
            hideLoading()
            AccountManager.notifyAccountFailure()
            ToastUtils.shortToast(context, R.string.login_failed)
        }

        override fun onCancel() {
            hideLoading()
            AccountManager.notifyAccountCancel()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // Entry animation, which is paired with the exit animation in finish.
        overridePendingTransition(R.anim.swipe_in_from_bottom, R.anim.alpha_out)
        // These two buttons appear only on the matching app channel. The others are always shown.
        binding.loginXiaomi.isVisible = Apps.isXiaomiChannel
        binding.loginHuawei.isVisible = Apps.isHuaweiChannel;
        binding.loginHuawei.setOnClickListener {
            if (!binding.checkBox.isChecked) {
                ToastUtils.shortToast(context, R.string.read_protocol_first)
                return@setOnClickListener
            }
            AccountPlatform.onHuaweiLogin(this, accountCallback)
        }
        binding.loginQq.setOnClickListener {
            if (!binding.checkBox.isChecked) {
                ToastUtils.shortToast(context, R.string.read_protocol_first)
                return@setOnClickListener
            }
            AccountPlatform.onQQLogin(this, accountCallback)
        }
        binding.loginSina.setOnClickListener {
            if (!binding.checkBox.isChecked) {
                ToastUtils.shortToast(context, R.string.read_protocol_first)
                return@setOnClickListener
            }
            AccountPlatform.onSinaLogin(context as Activity, accountCallback)
        }
        binding.loginXiaomi.setOnClickListener {
            if (!binding.checkBox.isChecked) {
                ToastUtils.shortToast(context, R.string.read_protocol_first)
                return@setOnClickListener
            }
            // Runs inside lifecycleScope, so the coroutine is cancelled if the activity is
            // destroyed while it is still running.
            lifecycleScope.launch {
                AccountPlatform.onXiaomiLogin(this@LoginActivity, accountCallback)
            }
        }
        binding.actionLogin.setOnClickListener {
            onActionLogin()
        }
        binding.actionNeedHelp.setOnClickListener {
            onActionNeedHelp()
        }
        binding.actionRegister.setOnClickListener {
            startActivity(RegisterAccountActivity::class.java)
        }
        binding.privacy.setOnClickListener {
            BrowserActivity.launch(this, "https://clause.app.example/pages/privacy/app.html")
        }
        binding.usage.setOnClickListener {
            BrowserActivity.launch(this, Constants.USAGE_URL)
        }
    }

    private fun onActionLogin() {
        if (!binding.checkBox.isChecked) {
            ToastUtils.shortToast(context, R.string.read_protocol_first)
            return
        }
        // Trimming drops every character up to and including a space from both ends, which covers
        // control characters as well as blanks.
        var userCode = binding.inputUsername.text.toString().trim { it <= ' ' }
        var password = binding.inputPassword.text.toString().trim { it <= ' ' }
        if (TextUtils.isEmpty(userCode) || TextUtils.isEmpty(password)) {
            ToastUtils.shortToast(context, R.string.input_empty_error)
            return
        }
        // Input such as "abc" matches neither the email nor the mobile pattern and is rejected
        // before any request is made.
        if (!userCode.isEmail() && !userCode.isMobile()) {
            ToastUtils.shortToast(context, R.string.please_check_your_input)
            return
        }
        // A mobile entry of digits D is sent as "+86-D". Email addresses are sent unchanged.
        if (userCode.isMobile()) {
            userCode = "+86-$userCode"
        }
        // Only the MD5 hex digest of the trimmed password is put into the request.
        password = MD5Utils.md5Hex(password)
        Http.api<Resp<Account, AccountExt>> {
            params {
                put("cmd", "Secret.loginV2")
                put("userCode", userCode)
                put("password", password)
            }
            onStart { showLoading() }
            onComplete { hideLoading() }
            onSuccess {
                // The account comes from ext.login. A response without it shows the generic
                // failure toast.
                if (it.ext?.login != null) {
                    val res = it.res
                    // When res is present, its isSDIDUsed always replaces the login value. Its
                    // SPSSID replaces the login value only when it is non-empty, so an empty one
                    // keeps the value from login.
                    val account = it.ext?.login!!.apply {
                        if (res != null) {
                            isSDIDUsed = res.isSDIDUsed
                            if (!TextUtils.isEmpty(res.SPSSID)) {
                                SPSSID = res.SPSSID
                            }
                        }
                    }
                    // An account counts as valid only with a positive userId and a non-empty
                    // SPSSID. Otherwise listeners are told the login failed, but the screen stays
                    // open with no toast.
                    if (account.userId > 0 && !TextUtils.isEmpty(account.SPSSID)) {
                        AccountManager.notifyAccountUpdate(account)
                        finish()
                    } else {
                        AccountManager.notifyAccountFailure()
                    }
                } else {
                    ToastUtils.shortToast(context, R.string.login_failed)
                }
            }
            onError {
                // Prefers the server's user-facing message and falls back to the generic failure
                // text.
                ToastUtils.shortToast(this@LoginActivity, it.getErrUserMsg() ?: getString(R.string.login_failed))
            }
        }
    }

    private fun onActionNeedHelp() {
        ListOptDialog.make(context)
                .setMessage(R.string.help)
                .setItems(*intArrayOf(R.string.find_pwd, R.string.check_phone_quick_login))
                .setOnItemClickListener { _, position ->
                    when (position) {
                        0 -> startActivity(FindAccountActivity::class.java)
                        1 -> startActivity(QuickAccountActivity::class.java)
                        else -> {}
                    }
                }.show()
    }

    override fun onBackPressed() {
        // Leaving by back counts as a cancellation for anyone waiting on AccountManager.
        AccountManager.notifyAccountCancel()
        super.onBackPressed()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results from platform authorization screens are handed to both SDKs, so they can finish
        // their sign-in flows and invoke accountCallback.
        AuthorizeSDK.api?.onActivityResult(requestCode, resultCode, data)
        HuaweiSdk.onActivityResult(requestCode, resultCode, data)
    }

    override fun finish() {
        super.finish()
        // Applied after every finish, including after a successful login, so the screen always
        // leaves with the reverse of its entry animation.
        overridePendingTransition(R.anim.alpha_in, R.anim.swipe_out_to_bottom)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Logs the exit event only when the user leaves without being signed in. The callbacks are
        // cleared in every case.
        if (!AccountManager.isLogin)
            StatisticsUtils.onEvent(context, "login_exit")
        AccountManager.clearCallback()
    }
}
