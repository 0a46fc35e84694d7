/*
 * Sets a new password for a phone number after SMS verification: the user first requests a code,
 * then submits phone, code and new password. The view binding is inflated lazily, and its root
 * becomes the content view in onCreate, which also wires the two buttons. Both requests go through
 * Http.api with the phone prefixed "+86-", show a loading indicator from start to completion and
 * report the outcome by toast. The send button stays disabled from the click until the request
 * fails or the countdown ends.
 */
package com.selritra.color.ui.activity.account

import android.fast.http.api
import android.fast.http.api.Data
import android.fast.http.errUserMsg
import android.os.Bundle
import android.text.TextUtils
import androidx.lifecycle.lifecycleScope
import com.tellario.android.component.Res
import com.tellario.android.extension.isMatch
import com.tellario.android.extension.isMobile
import com.tellario.android.utils.MD5Utils
import com.tellario.android.utils.ToastUtils
import com.lannovo.girldiary.R
import com.lannovo.girldiary.databinding.FragmentQuickAccountBinding
import com.selritra.color.network.Http
import com.selritra.color.ui.activity.BaseActivity
import com.selritra.color.ui.widget.titlebar.TitleBar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.LazyThreadSafetyMode

class QuickAccountActivity : BaseActivity() {

    /**
     * Lazy with no locking, which relies on the binding being touched only from the main thread;
     * setContentView in onCreate forces the first inflation.
     */
    private val binding: FragmentQuickAccountBinding by lazy(LazyThreadSafetyMode.NONE) { FragmentQuickAccountBinding.inflate(layoutInflater) }
    private val titleBarView: TitleBar by lazy(LazyThreadSafetyMode.NONE) { binding.titleBar }

    override fun getTitleBar(): TitleBar {
        return titleBarView
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        getTitleBar().setTitle(R.string.check_phone)

        binding.actionGetSms.setOnClickListener {
            onActionGetSmsCode()
        }

        binding.actionNext.setOnClickListener {
            onActionNext()
        }
    }

    private fun onActionGetSmsCode() {
        // Disabled before validation so repeated taps can't fire duplicate requests; every path
        // that doesn't start the countdown re-enables it.
        binding.actionGetSms.isEnabled = false
        // The trim predicate drops spaces and all control characters at either end, not only
        // blanks.
        val phone = binding.inputUsername.text.toString().trim { it <= ' ' }
        if (!phone.isMobile()) {
            ToastUtils.shortToast(context, R.string.please_check_your_input)
            binding.actionGetSms.isEnabled = true
            return
        }
        Http.api<Data<Boolean>> {
            params {
                put("cmd", "Secret.getSMSVerifyCodeV2")
                put("phone", "+86-$phone")
                put("type", "color")
            }
            onStart {
                showLoading()
            }
            onComplete {
                hideLoading()
            }
            onSuccess {
                // Comparing with true treats a null result the same as false, so the button is
                // re-enabled.
                if (it.res == true) {
                    ToastUtils.shortToast(context, R.string.sms_send_info)
                    startCountdown()
                } else {
                    binding.actionGetSms.isEnabled = true
                    ToastUtils.shortToast(context, R.string.get_sms_error)
                }
            }
            onError {
                binding.actionGetSms.isEnabled = true
                ToastUtils.shortToast(
                    context,
                    (it.errUserMsg ?: getString(R.string.get_sms_error))
                )
            }
        }
    }

    /**
     * Runs 60 steps one second apart in lifecycleScope, so it stops if the activity is destroyed.
     * For example, step 0 shows 60 and step 58 shows 2. Step 59 restores the label and colour and
     * re-enables the button, then waits one last second with nothing left to do.
     */
    private fun startCountdown() {
        lifecycleScope.launch(Dispatchers.Main) {
            binding.actionGetSms.setTextColor(Res.getColor(R.color.color_subtitle_text_color))
            for (i in 0 until 60) {
                if (i + 1 < 60) {
                    binding.actionGetSms.text = getString(R.string.re_send_msg_holder, 60 - i)
                } else {
                    binding.actionGetSms.isEnabled = true
                    binding.actionGetSms.setText(R.string.get_sms_code)
                    binding.actionGetSms.setTextColor(Res.getColor(R.color.color_red_button_background_color))
                }
                withContext(Dispatchers.IO) {
                    delay(1000)
                }
            }
        }
    }

    private fun onActionNext() {
        val phone = binding.inputUsername.text.toString().trim { it <= ' ' }
        val code = binding.inputSmsCode.text.toString().trim { it <= ' ' }
        val password = binding.inputPassword.text.toString().trim { it <= ' ' }
        // Checks run in this order, and the first failing one toasts and returns before any
        // request is made.
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code) || TextUtils.isEmpty(password)) {
            ToastUtils.shortToast(context, R.string.input_empty_error)
            return
        }
        if (!phone.isMobile()) {
            ToastUtils.shortToast(context, R.string.please_check_your_input)
            return
        }
        // The code is checked against a six-digit pattern and the password against 6 to 21
        // non-whitespace characters, both through isMatch.
        if (!code.isMatch("\\d{6}")) {
            ToastUtils.shortToast(context, R.string.in_put_code)
            return
        }
        if (!(password.isMatch("\\S{6,21}"))) {
            ToastUtils.shortToast(context, R.string.enter_password)
            return
        }
        Http.api<Data<Boolean>> {
            params {
                put("cmd", "Secret.forgetV2")
                put("userCode", "+86-$phone")
                // Only the MD5 hex digest of the trimmed password is sent, never the typed text.
                put("password", MD5Utils.md5Hex(password))
                put("vcode", code)
                put("type", "PHONE")
            }
            onStart {
                showLoading()
            }
            onComplete {
                hideLoading()
            }
            onSuccess {
                if (it.res == true) {
                    ToastUtils.shortToast(context, R.string.operate_success)
                    // Closing the screen is the only success action; a false or null result just
                    // toasts and keeps the inputs.
                    finish()
                } else {
                    ToastUtils.shortToast(context, R.string.load_data_fail)
                }
            }
            onError {
                ToastUtils.shortToast(
                    context,
                    (it.errUserMsg ?: getString(R.string.load_data_fail))
                )
            }
        }
    }



}
