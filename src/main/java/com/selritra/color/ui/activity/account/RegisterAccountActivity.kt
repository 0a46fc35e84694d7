/*
 * Registers a new account by phone number or email, using a verification code and a password. The
 * account type comes from the launch extra, and updateAccountType shapes the form to match;
 * switching type restarts the screen rather than changing it in place. Requesting a code validates
 * the account, calls the server and, on a true result, runs a 60-step countdown on the send
 * button. The next action validates every field in a fixed order, posts the registration with the
 * password hashed, and on a true result finishes with RESULT_OK. mAccountType is read at each step
 * to choose the phone or email path.
 */
package com.selritra.color.ui.activity.account

import android.app.Activity
import android.fast.http.api
import android.fast.http.api.Data
import android.fast.http.getErrUserMsg
import android.os.Bundle
import android.text.InputType
import android.text.TextUtils
import androidx.lifecycle.lifecycleScope
import com.tellario.android.Constants
import com.tellario.android.component.Res
import com.tellario.android.extension.gone
import com.tellario.android.extension.isEmail
import com.tellario.android.extension.isMatch
import com.tellario.android.extension.isMobile
import com.tellario.android.extension.startActivity
import com.tellario.android.extension.visible
import com.tellario.android.utils.MD5Utils
import com.tellario.android.utils.ToastUtils
import com.lannovo.girldiary.R
import com.lannovo.girldiary.databinding.FragmentRegisterAccountBinding
import com.selritra.color.network.Http
import com.selritra.color.ui.activity.BaseActivity
import com.selritra.color.ui.activity.BrowserActivity
import com.selritra.color.ui.widget.titlebar.TitleBar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 手机号或邮箱注册
 */
class RegisterAccountActivity : BaseActivity() {

    /**
     * Inflated on first access without synchronization, so it must be touched only on the main
     * thread; onCreate sets its root as the content view.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) { FragmentRegisterAccountBinding.inflate(layoutInflater) }
    private val titleBarView: TitleBar by lazy(LazyThreadSafetyMode.NONE) { binding.titleBar }


    /**
     * Returns the bar from this layout; calling it forces the binding to inflate if nothing has
     * done so yet.
     */
    override fun getTitleBar(): TitleBar {
        return titleBarView
    }

    /**
     * Holds "PHONE" or "EMAIL". Any other string from the extra matches neither branch of
     * updateAccountType, is validated as an email, and is still sent unchanged as the register
     * type.
     */
    private var mAccountType: String = "PHONE"


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        // A missing extra falls back to phone registration.
        mAccountType = intent.getStringExtra("extra_type") ?: "PHONE"

        updateAccountType(mAccountType)


        binding.actionAccountType.setOnClickListener { onActionToggleAccount() }
        binding.actionGetSms.setOnClickListener { onActionGetSmsCode() }

        binding.actionNext.setOnClickListener { onActionNext() }

        binding.privacy.setOnClickListener {
            BrowserActivity.launch(this, "https://clause.example/pages/privacy/app.html")
        }

        binding.usage.setOnClickListener {
            BrowserActivity.launch(this, Constants.USAGE_URL)
        }
    }

    /**
     * Phone mode shows the fixed +86 prefix, its divider and a phone keypad; email mode hides both
     * and uses an email keyboard. Titles and toggle labels swap so the toggle always names the
     * other mode.
     */
    private fun updateAccountType(accountType: String) {
        if ("PHONE" == accountType) {
            getTitleBar().setTitle(R.string.use_phone_register)
            binding.actionAccountType.setText(R.string.use_email_register)
            binding.viewPhoneDivider.visible()
            binding.viewPhonePrefix.visible()
            binding.viewPhonePrefix.text = "+86"
            binding.inputUsername.inputType = InputType.TYPE_CLASS_PHONE
            binding.inputUsername.setHint(R.string.phone_number)
        } else if ("EMAIL" == accountType) {
            getTitleBar().setTitle(R.string.use_email_register)
            binding.actionAccountType.setText(R.string.use_phone_register)
            binding.viewPhoneDivider.gone()
            binding.viewPhonePrefix.gone()
            binding.inputUsername.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
            binding.inputUsername.setHint(R.string.e_mail)
        }
    }


    /**
     * Opens a fresh copy of this screen with the opposite type under extra_type, the key onCreate
     * reads, and closes this one, so typed input is not carried over.
     */
    private fun onActionToggleAccount() {
        val args = Bundle()
        if ("PHONE" == mAccountType) {
            args.putString("extra_type", "EMAIL")
        } else {
            args.putString("extra_type", "PHONE")
        }
        startActivity(RegisterAccountActivity::class.java, args)
        finish()
    }


    private fun onActionGetSmsCode() {

        // Disabled up front to block repeat taps. Each failure path below re-enables it, while a
        // successful send leaves it off until the countdown ends.
        binding.actionGetSms.isEnabled = false
        // The trim drops every character up to and including space, so control characters at
        // either end are removed too.
        val account = binding.inputUsername.text.toString().trim { it <= ' ' }
        if ("PHONE" == mAccountType) {
            if (!account.isMobile()) {
                ToastUtils.shortToast(getContext(), R.string.please_check_your_input)
                binding.actionGetSms.isEnabled = true
                return
            }
        } else {
            if (!account.isEmail()) {
                ToastUtils.shortToast(getContext(), R.string.please_check_your_input)
                binding.actionGetSms.isEnabled = true
                return
            }
        }

        Http.api<Data<Boolean>> {
            params {
                if ("PHONE" == mAccountType) {
                    this.put("cmd", "Secret.getSMSVerifyCodeV2")
                    // Phone numbers go to the server as "+86-" followed by the typed digits.
                    this.put("phone", "+86-$account")
                } else {
                    this.put("cmd", "Secret.getEmailVerifyCode")
                    this.put("email", account)
                }
                this.put("type", "color")
            }

            onStart {
                showLoading()
            }
            onComplete {
                hideLoading()
            }
            onSuccess {
                // A null or false result counts as a failed send.
                if (it.res != null && it.res == true) {
                    ToastUtils.shortToast(getContext(), R.string.sms_send_info)
                    startCountdown()
                } else {
                    binding.actionGetSms.isEnabled = true
                    ToastUtils.shortToast(getContext(), R.string.get_sms_error)
                }
            }
            onError {
                binding.actionGetSms.isEnabled = true
                ToastUtils.shortToast(getContext(), it.getErrUserMsg() ?: getString(R.string.get_sms_error))
            }
        }
    }


    /**
     * Indexes run from 0 to 59 with one second between them. Index 0 shows 60, index 58 shows 2,
     * and index 59, about 59 seconds in, restores the label, colour and enabled state. It is tied
     * to lifecycleScope, so it stops if the activity is destroyed.
     */
    private fun startCountdown() {
        lifecycleScope.launch(Dispatchers.Main) {
            binding.actionGetSms.setTextColor(Res.getColor(R.color.color_subtitle_text_color))
            repeat(60) { delay ->
                val t = delay + 1
                if (t < 60) {
                    binding.actionGetSms.text = getString(R.string.re_send_msg_holder, 60 - delay)
                } else {
                    binding.actionGetSms.isEnabled = true
                    binding.actionGetSms.setText(R.string.get_sms_code)
                    binding.actionGetSms.setTextColor(Res.getColor(R.color.color_red_button_background_color))
                }
                // The wait suspends rather than blocks; each label change runs back on the main
                // dispatcher.
                withContext(Dispatchers.IO) {
                    kotlinx.coroutines.delay(1000)
                }
            }
        }
    }

    /**
     * Checks run in this order: agreement box, empty fields, account format, code, then password.
     * The first failure shows its toast and returns.
     */
    private fun onActionNext() {

        if (!binding.checkBox.isChecked) {
            ToastUtils.shortToast(getContext(), R.string.read_protocol_first)
            return
        }

        val account = binding.inputUsername.text.toString().trim { it <= ' ' }
        val smsCode = binding.inputSmsCode.text.toString().trim { it <= ' ' }
        val password = binding.inputPassword.text.toString().trim { it <= ' ' }


        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(smsCode) || TextUtils.isEmpty(password)) {
            ToastUtils.shortToast(getContext(), R.string.input_empty_error)
            return
        }

        if ("PHONE" == mAccountType) {
            if (!account.isMobile()) {
                ToastUtils.shortToast(getContext(), R.string.please_check_your_input)
                return
            }
        } else {
            if (!account.isEmail()) {
                ToastUtils.shortToast(getContext(), R.string.please_check_your_input)
                return
            }
        }

        // The code must match six digits and the password six to 21 non-whitespace characters; the
        // password is trimmed before this check.
        if (!smsCode.isMatch("\\d{6}")) {
            ToastUtils.shortToast(getContext(), R.string.in_put_code)
            return
        }

        if (!password.isMatch("\\S{6,21}")) {
            ToastUtils.shortToast(getContext(), R.string.enter_password)
            return
        }


        Http.api<Data<Boolean>> {
            params {
                this.put("cmd", "Secret.registerV2")
                if ("PHONE" == mAccountType) {
                    // Uses the same "+86-" form as the code request.
                    this.put("userCode", "+86-$account")
                } else {
                    this.put("userCode", account)
                }
                // Only the MD5 hex digest of the password is sent.
                this.put("password", MD5Utils.md5Hex(password))
                this.put("vcode", smsCode)
                this.put("type", mAccountType)
            }

            onStart {
                showLoading()
            }
            onComplete {
                hideLoading()
            }
            onSuccess {
                if (it.res != null && it.res == true) {
                    ToastUtils.shortToast(getContext(), R.string.register_success)
                    // Tells the caller that registration succeeded before closing.
                    setResult(Activity.RESULT_OK)
                    finish()
                } else {
                    ToastUtils.shortToast(getContext(), R.string.load_data_fail)
                }
            }
            onError {
                ToastUtils.shortToast(getContext(), it.getErrUserMsg() ?: getString(R.string.load_data_fail))
            }
        }
    }
}
