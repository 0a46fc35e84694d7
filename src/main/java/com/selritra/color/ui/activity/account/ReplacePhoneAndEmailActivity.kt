/*
 * Lets the user bind a phone number or email to the current account, or replace the existing one.
 * onCreate reads the requested type from the intent and checks whether that field is currently
 * empty, which makes this a first binding. It then configures the title, the skip menu, the switch
 * link and the password field. The user requests a verification code, which starts a 60-second
 * countdown on the button, then submits the value, the code and, if the account has a password,
 * that password. On server success the local account is refreshed before the screen closes.
 * mAccountType and mIsBinding are set once in onCreate and read by every later handler.
 */
package com.selritra.color.ui.activity.account

import android.fast.http.api
import android.fast.http.api.Data
import android.fast.http.errUserMsg
import android.os.Bundle
import android.text.InputType
import android.text.TextUtils
import android.view.View

import androidx.lifecycle.lifecycleScope

import com.tellario.android.account.AccountCallback
import com.tellario.android.account.AccountManager
import com.tellario.android.account.AccountUpdater
import com.tellario.android.component.Res
import com.tellario.android.extension.isEmail
import com.tellario.android.extension.isMatch
import com.tellario.android.extension.isMobile
import com.tellario.android.extension.startActivity
import com.tellario.android.extension.visible
import com.tellario.android.extension.gone
import com.tellario.android.model.account.Account
import com.tellario.android.ui.dialog.MessageDialog
import com.tellario.android.ui.dialog.PromptDialog
import com.tellario.android.utils.MD5Utils
import com.tellario.android.utils.ToastUtils
import com.lannovo.girldiary.R
import com.lannovo.girldiary.databinding.FragmentReplacePhoneBinding
import com.selritra.color.network.Http
import com.selritra.color.ui.activity.BaseActivity
import com.selritra.color.ui.widget.titlebar.MenuItem
import com.selritra.color.ui.widget.titlebar.TitleBar

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ReplacePhoneAndEmailActivity: BaseActivity() {

    /**
     * True when the targeted field (email or phone) is empty in AccountManager; it decides the
     * title text, the switch link's visibility and whether the skip menu exists.
     */
    private var mIsBinding = false
    /**
     * Handlers test for "PHONE" and send anything else down the email branch.
     */
    private var mAccountType = "PHONE" //EMAIL, PHONE
    /**
     * Lazy, so inflation happens on first use in onCreate, and getTitleBar returns the title bar
     * of the same inflated layout.
     */
    private val binding by lazy { FragmentReplacePhoneBinding.inflate(layoutInflater) }
    /**
     * The JvmName gives this property's getter a different JVM name, so it does not clash with the
     * getTitleBar() method it delegates to.
     */
    @get:JvmName("titleBarView") private val titleBar get() = getTitleBar()

    override fun getTitleBar(): TitleBar {
        return binding.titleBar
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        // A missing extra falls back to phone mode.
        mAccountType = intent?.getStringExtra("extra_type") ?: "PHONE"
        //如果切换的时候邮箱是空的，那么就是绑定操作。如果换绑号码，那么原先的号码不会为空。
        mIsBinding = (("EMAIL" == mAccountType && TextUtils.isEmpty(AccountManager.email)) || ("PHONE" == mAccountType && TextUtils.isEmpty(AccountManager.phone)))

        // The menu only exists in binding mode, and onMenuClick reacts only in that mode.
        if (mIsBinding) {
            titleBar.addMenu().setText(R.string.skip)

        }
        binding.tvGetSms.setOnClickListener {
            onActionGetSmsCode()
        }
        binding.tvBt.setOnClickListener {
            onActionFinish()
        }
        binding.tvSwitchBind.setOnClickListener{
            onActionAccountTypeSwitch()
        }
        // Must run after mIsBinding is set, because the chosen title depends on it.
        updateAccountTypeUI(mAccountType)
        binding.tvSwitchBind.visibility = if(mIsBinding) View.VISIBLE else View.GONE
        // The field is shown under the same hasPassword condition that onActionFinish uses to
        // require a password.
        if (AccountManager.hasPassword()) {
            binding.etPwd.visibility = View.VISIBLE
        } else {
            binding.etPwd.visibility = View.GONE
        }
    }


    /**
     * Switches the input's hint, keyboard type, country-code prefix, switch-link text and title
     * between phone and email layouts; other values change nothing.
     */
    private fun updateAccountTypeUI(accountType: String) {
        if (accountType == "PHONE") {
            //显示区号
            binding.tvDomain.visibility = View.VISIBLE
            binding.viewSpace.visible();
            binding.etNumber.setHint(R.string.phone_number)
            binding.etNumber.inputType = InputType.TYPE_CLASS_PHONE
            binding.tvSwitchBind.setText(R.string.use_bind_email)
            titleBar.setTitle(if (mIsBinding) R.string.phone_bind else R.string.switch_phone_number)
        } else if (accountType == "EMAIL") {
            //不显示区号
            binding.tvDomain.visibility = View.GONE
            binding.viewSpace.gone();
            binding.etNumber.setHint(R.string.place_input_email)
            binding.tvSwitchBind.setText(R.string.use_phone_bind)
            binding.etNumber.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
            titleBar.setTitle(if (mIsBinding) R.string.bind_email else R.string.replace_email)
        }
    }

    /**
     * 发送短信。
     */
    private fun onActionGetSmsCode() {
        // Disabled at once against repeated taps; each validation failure and request failure
        // re-enables it, while a successful send leaves it disabled until the countdown finishes.
        binding.tvGetSms.setEnabled(false)
        val value = binding.etNumber.text.toString().trim()
        if(mAccountType == "PHONE"){
            if(!value.isMobile()){
                ToastUtils.shortToast(context, R.string.please_check_your_input)
                binding.tvGetSms.setEnabled(true)
                return
            }
        }else{
            if(!value.isEmail()){
                ToastUtils.shortToast(context, R.string.please_check_your_input)
                binding.tvGetSms.setEnabled(true)
                return
            }
        }
        Http.api<Data<Boolean>> {
            params {
                if(mAccountType == "PHONE"){
                    put("cmd", "Secret.getSMSVerifyCodeV2")
                    // Phone numbers are sent with a fixed "+86-" prefix, the same format
                    // onActionFinish uses for userCode.
                    put("phone", "+86-$value")
                }else{
                    put("cmd", "Secret.getEmailVerifyCode")
                    put("email", value)
                }
                put("type", "bind")

            }
            onStart { showLoading() }
            onComplete { hideLoading() }
            onSuccess {
               // Compared with true, so a null result counts as a failed send.
               if (it.res == true) {
                    ToastUtils.shortToast(context, R.string.sms_send_info)
                    startCountDown()
                } else {
                   binding.tvGetSms.setEnabled(true)
                    ToastUtils.shortToast(context, R.string.get_sms_error)
                }
            }
            onError {
                val msg = it.errUserMsg
               binding.tvGetSms.setEnabled(true)
                // Shows the server's user message when there is one, else a generic error.
                if (TextUtils.isEmpty(msg)) {
                    ToastUtils.shortToast(context, R.string.get_sms_error)
                } else {
                    ToastUtils.shortToast(context, msg)
                }
            }
        }
    }


    private fun startCountDown() {
        // Runs in lifecycleScope, so the countdown stops if the activity is destroyed.
        lifecycleScope.launch(Dispatchers.Main) {
            binding.tvGetSms.setTextColor(Res.getColor(R.color.color_subtitle_text_color))
            // Indices 0 to 58 show 60 down to 2 seconds left; index 59 re-enables the button and
            // restores its label and colour, about 59 seconds after the start.
            for (index in 0 until 60) {
                if (index + 1 < 60) {
                    binding.tvGetSms.text = getString(R.string.re_send_msg_holder, 60 - index)
                } else {
                   binding.tvGetSms.setEnabled(true)
                    binding.tvGetSms.setText(R.string.get_sms_code)
                    binding.tvGetSms.setTextColor(Res.getColor(R.color.color_red_button_background_color))
                }

                // Each pass waits one second, including the final one after the reset.
                withContext(Dispatchers.IO) {
                    delay(1000)
                }
            }

        }
    }


    /**
     * Checks run in order: empty fields, then value format, then a six-digit code, then password
     * format; the first failure shows its toast and stops without a request.
     */
    private fun onActionFinish() {
        val mAccount = binding.etNumber.text.toString().trim()
        val mCode = binding.etSmsCode.text.toString().trim()
        val hasPwd = AccountManager.hasPassword()
        // Empty when the account has no password, so the request sends an empty password.
        val mPwd = if (hasPwd) binding.etPwd.text.toString().trim() else ""
        if (TextUtils.isEmpty(mAccount) || TextUtils.isEmpty(mCode) || (hasPwd && TextUtils.isEmpty(mPwd))) {
            ToastUtils.shortToast(context, R.string.input_empty_error)
        } else {
            if(mAccountType == "PHONE"){
                if(!mAccount.isMobile()){
                    ToastUtils.shortToast(context, R.string.please_check_your_input)
                    return
                }
            }else{
                if(!mAccount.isEmail()){
                    ToastUtils.shortToast(context, R.string.please_check_your_input)
                    return
                }
            }


            if (!mCode.isMatch("\\d{6}")) {
                ToastUtils.shortToast(context, R.string.in_put_code)
                return
            }

            if (AccountManager.hasPassword()) {
                // When a password is required, it must be 6 to 21 non-whitespace characters.
                if (!mPwd.isMatch("\\S{6,21}")) {
                    ToastUtils.shortToast(context, R.string.enter_password)
                    return
                }
            }

            Http.api<Data<Account>> {
                params {
                    put("cmd", "Secret.changeProfileV2")
                    if(mAccountType == "PHONE"){
                        put("userCode", "+86-$mAccount")
                    }else{
                        put("userCode", mAccount)
                    }

                    if (TextUtils.isEmpty(mPwd)) {
                        put("password", "")
                    } else {
                        // Only the MD5 hex digest of the password is sent.
                        put("password", MD5Utils.md5Hex(mPwd))
                    }
                    put("vcode", mCode)
                    // The server learns whether userCode is a phone number or an email from this
                    // value.
                    put("type", mAccountType)
                }
                onStart { showLoading() }
                onComplete { hideLoading() }
                onSuccess {
                    // The screen closes only after the local account refresh succeeds; if the
                    // refresh fails, it stays open with a load-failure toast.
                    AccountUpdater.update(object : AccountCallback() {
                        override fun onSuccess(account: Account) {
                            ToastUtils.shortToast(context, R.string.bind_success)
                            // Checked on the refreshed account; an account still without a
                            // password is sent on to set one.
                            if (!AccountManager.hasPassword()) {
                                startActivity(UpdatePasswordActivity::class.java)
                            }
                            finish()
                        }

                        override fun onFailure() {
                            ToastUtils.shortToast(context, R.string.load_data_fail)
                        }
                    })
                }
                onError {
                    // Falls back to the generic load-failure text when the error has no user
                    // message.
                    ToastUtils.shortToast(context, it.errUserMsg ?: getString(R.string.load_data_fail))
                }
            }
        }
    }

    /**
     * 切换邮箱和手机号码的绑定。
     */
    private fun onActionAccountTypeSwitch(){
        val args = Bundle()
        // Relaunches this activity with the other type instead of changing mode in place; anything
        // not "EMAIL" becomes "EMAIL".
        args.putString("extra_type", if("EMAIL" == mAccountType) "PHONE" else "EMAIL")
        startActivity(ReplacePhoneAndEmailActivity::class.java, args)
        // Finishing keeps only the new instance on the back stack.
        finish()
    }

    override fun onMenuClick(item: MenuItem, position: Int) {
        super.onMenuClick(item, position)
        // Asks for confirmation before skipping; the first action closes the screen without
        // binding, and the second is labelled as continuing the binding.
        if (mIsBinding) {
            //当前是绑定操作
            val dialog = MessageDialog.make(context)
            dialog.setContent(R.string.check_account_bind_prompt)
            dialog.action2.setText(R.string.continue_binding)
            dialog.setAction1Listener(object : PromptDialog.OnActionClickListener {
                override fun onActionClick(promptDialog: PromptDialog): Boolean {
                    finish()
                    return true
                }
            })
            dialog.show()
        }
    }

}
