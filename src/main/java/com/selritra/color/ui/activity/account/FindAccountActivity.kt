/*
 * Resets an account password by verifying a phone number or an email address with a one-time code.
 * The mode comes from the "extra_type" extra and sets the layout through updateAccountType.
 * Switching mode restarts this activity with the other type instead of changing it in place.
 * Requesting a code validates the account and calls the API, and on success starts a 60-second
 * countdown on the button. The Next action validates every field and sends the code with the
 * hashed new password, and closes the screen on success.
 */
package com.selritra.color.ui.activity.account

import android.fast.http.api
import android.fast.http.api.Data
import android.fast.http.errUserMsg
import android.os.Bundle
import android.text.InputType
import android.text.TextUtils
import androidx.lifecycle.lifecycleScope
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
import com.lannovo.girldiary.databinding.FragmentFindAccountBinding
import com.selritra.color.network.Http
import com.selritra.color.ui.activity.BaseActivity
import com.selritra.color.ui.widget.titlebar.TitleBar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FindAccountActivity : BaseActivity() {

    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        FragmentFindAccountBinding.inflate(layoutInflater)
    }

    /**
     * Either "PHONE" or "EMAIL". Every branch below treats anything other than "PHONE" as email.
     */
    private var mAccountType: String = "PHONE"

    override fun getTitleBar() = titleBar
    /**
     * The unsynchronized lazy is enough because the title bar is only touched from the main
     * thread.
     */
    @get:JvmName("titleBarView") private val titleBar: TitleBar by lazy(LazyThreadSafetyMode.NONE) {
        binding.titleBar
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The extra is read before updateAccountType runs. A missing extra falls back to phone
        // mode.
        mAccountType = intent.getStringExtra("extra_type") ?: "PHONE"
        setContentView(binding.root)
        updateAccountType(mAccountType)

        binding.actionNext.setOnClickListener { onActionNext() }
        binding.actionAccountType.setOnClickListener { onActionToggleAccount() }
        binding.actionGetSms.setOnClickListener { onActionGetSmsCode() }
    }

    /**
     * Only the two known strings change the layout. Any other value keeps the layout's defaults.
     */
    private fun updateAccountType(accountType: String?) {
        if (accountType == "PHONE") {
            titleBar.setTitle(R.string.use_phone_find)
            binding.actionAccountType.setText(R.string.use_email_find)
            binding.viewPhoneDivider.visible()
            binding.viewPhonePrefix.visible()
            // The prefix shown is fixed, and it matches the "+86-" that both requests put in front
            // of the number.
            binding.viewPhonePrefix.text = "+86"
            binding.inputUsername.inputType = InputType.TYPE_CLASS_PHONE
            binding.inputUsername.setHint(R.string.phone_number)
        } else if (accountType == "EMAIL") {
            titleBar.setTitle(R.string.use_email_find)
            binding.actionAccountType.setText(R.string.use_phone_find)
            binding.viewPhoneDivider.gone()
            binding.viewPhonePrefix.gone()
            binding.inputUsername.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
            binding.inputUsername.setHint(R.string.e_mail)
        }
    }

    /**
     * Finishing and relaunching gives the new mode fresh, empty input fields.
     */
    private fun onActionToggleAccount() {
        val bundle = Bundle()
        if ("PHONE" == mAccountType) {
            bundle.putString("extra_type", "EMAIL")
        } else {
            bundle.putString("extra_type", "PHONE")
        }
        startActivity(FindAccountActivity::class.java, bundle)
        finish()
    }

    private fun onActionGetSmsCode() {
        // The button is disabled first to block repeat taps. Every failure path below turns it
        // back on, and success leaves it to the countdown.
        binding.actionGetSms.isEnabled = false
        val account = binding.inputUsername.text.toString().trim()
        if ("PHONE" == mAccountType) {
            if (!account.isMobile()) {
                ToastUtils.shortToast(context, R.string.please_check_your_input)
                binding.actionGetSms.isEnabled = true
                return
            }
        } else {
            if (!account.isEmail()) {
                ToastUtils.shortToast(context, R.string.please_check_your_input)
                binding.actionGetSms.isEnabled = true
                return
            }
        }

        // The command depends on the mode. For example, phone input 12345 is sent as "+86-12345",
        // while an email is sent as typed.
        Http.api<Data<Boolean>> {
            params {
                if ("PHONE" == mAccountType) {
                    this["cmd"] = "Secret.getSMSVerifyCodeV2"
                    this["phone"] = "+86-$account"
                } else {
                    this["cmd"] = "Secret.getEmailVerifyCode"
                    this["email"] = account
                }
                this["type"] = "color"
            }
            onStart {
                this@FindAccountActivity.showLoading()
            }
            onComplete {
                this@FindAccountActivity.hideLoading()
            }
            onSuccess {
                // res can be null. Only true counts as sent, and false or null re-enables the
                // button at once.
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
                ToastUtils.shortToast(context, it.errUserMsg ?: getString(R.string.get_sms_error))
            }
        }
    }

    // Counts down 60 seconds before the code can be requested again
    private fun startCountdown() {
        // The button stays disabled while this runs. Iterations 0 to 58 show 60 down to 2 seconds,
        // and iteration 59 re-enables the button and restores its label and color, followed by one
        // last delay. The coroutine lives in lifecycleScope, so it stops when the activity is
        // destroyed.
        lifecycleScope.launch(Dispatchers.Main) {
            binding.actionGetSms.setTextColor(Res.getColor(R.color.color_subtitle_text_color))
            for (i in 0..59) {
                if (i + 1 < 60) {
                    binding.actionGetSms.text = getString(R.string.re_send_msg_holder, 60 - i)
                } else {
                    binding.actionGetSms.isEnabled = true
                    binding.actionGetSms.setText(R.string.get_sms_code)
                    binding.actionGetSms.setTextColor(Res.getColor(R.color.color_red_button_background_color))
                }
                // Each iteration waits one second before the loop continues on the main
                // dispatcher.
                withContext(Dispatchers.IO) {
                    delay(1000)
                }
            }
        }
    }

    /**
     * The checks run in order: all fields filled, account format for the mode, a six-digit code,
     * then the password pattern. The first failure shows its toast and stops.
     */
    private fun onActionNext() {
        val account = binding.inputUsername.text.toString().trim()
        val smsCode = binding.inputSmsCode.text.toString().trim()
        val pwd = binding.inputPassword.text.toString().trim()
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(smsCode) || TextUtils.isEmpty(pwd)) {
            ToastUtils.shortToast(context, R.string.input_empty_error)
            return
        }

        if ("PHONE" == mAccountType) {
            if (!account.isMobile()) {
                ToastUtils.shortToast(context, R.string.please_check_your_input)
                return
            }
        } else {
            if (!account.isEmail()) {
                ToastUtils.shortToast(context, R.string.please_check_your_input)
                return
            }
        }

        if (!smsCode.isMatch("\\d{6}")) {
            ToastUtils.shortToast(context, R.string.in_put_code)
            return
        }

        // The password must be 6 to 21 non-whitespace characters. It was trimmed above, so outer
        // spaces are dropped before this check and before hashing.
        if (!pwd.isMatch("\\S{6,21}")) {
            ToastUtils.shortToast(context, R.string.enter_password)
            return
        }

        Http.api<Data<Boolean>> {
            params {
                this["cmd"] = "Secret.forgetV2"
                if ("PHONE" == mAccountType) {
                    this["userCode"] = "+86-$account"
                } else {
                    this["userCode"] = account
                }
                // Only the MD5 hex digest of the trimmed password is sent.
                this["password"] = MD5Utils.md5Hex(pwd)
                this["vcode"] = smsCode
                // Unlike the code request, which sends "color", this sends the mode string itself.
                this["type"] = mAccountType
            }
            onStart {
                this@FindAccountActivity.showLoading()
            }
            onComplete {
                this@FindAccountActivity.hideLoading()
            }
            onSuccess {
                // Success closes the screen. No button was disabled here, so nothing needs
                // re-enabling on failure.
                if (it.res == true) {
                    ToastUtils.shortToast(context, R.string.operate_success)
                    finish()
                } else {
                    ToastUtils.shortToast(context, R.string.load_data_fail)
                }
            }
            onError {
                ToastUtils.shortToast(context, it.errUserMsg ?: getString(R.string.load_data_fail))
            }
        }
    }
}
