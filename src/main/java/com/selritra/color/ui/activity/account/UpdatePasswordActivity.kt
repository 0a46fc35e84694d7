/*
 * Lets the signed-in user set or change a login password. onCreate reads whether the account
 * already has one, then picks the title and shows or hides the old-password field to match. A
 * button tap runs local checks in handleChangePwd, and only when all pass does changePwd send one
 * request with MD5-hashed passwords. The hasPassword flag steers both the checks and the request
 * body, and the saving flag blocks a second request until the first completes.
 */
package com.selritra.color.ui.activity.account

import android.fast.http.api
import android.fast.http.api.Data
import android.fast.http.getErrUserMsg
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.tellario.android.account.AccountManager
import com.tellario.android.utils.MD5Utils
import com.tellario.android.utils.ToastUtils
import com.lannovo.girldiary.R
import com.lannovo.girldiary.databinding.FragmentUpdatePasswordBinding
import com.selritra.color.network.Http
import com.selritra.color.ui.activity.BaseActivity
import com.selritra.color.ui.widget.titlebar.TitleBar

class UpdatePasswordActivity : BaseActivity() {

    override fun getTitleBar() = titleBar
    /**
     * Backs the getTitleBar override; the JvmName keeps this property's generated getter from
     * clashing with that method's JVM signature.
     */
    @get:JvmName("titleBarView") private val titleBar: TitleBar
        get() = binding.titleBar

    /**
     * Set in onCreate and true only when the account reports hasPassword equal to 1, so a null
     * account counts as having no password.
     */
    private var hasPassword = false
    private var saving = false

    private val binding: FragmentUpdatePasswordBinding by lazy {
        FragmentUpdatePasswordBinding.inflate(layoutInflater) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        hasPassword = AccountManager.account?.hasPassword == 1
        if (hasPassword) titleBar.setTitle(R.string.update_login_password)
        else titleBar.setTitle(R.string.chang_login_pwd)
        if (!hasPassword) binding.etOriPwd.visibility = View.GONE
        else binding.etOriPwd.visibility = View.VISIBLE
        binding.tvBt.setOnClickListener {
            handleChangePwd()
        }
    }

    private fun handleChangePwd() {
        // The trim drops leading and trailing characters at or below the space code, which covers
        // spaces and control characters.
        val oriPwd = binding.etOriPwd.text.toString().trim { it <= ' ' }
        val newPwd = binding.etNewPwd.text.toString().trim { it <= ' ' }
        val rePwd = binding.etNewRePwd.text.toString().trim { it <= ' ' }
        // The old password is required only when one exists, so with no password set an empty old
        // field passes.
        if ((hasPassword && TextUtils.isEmpty(oriPwd)) ||
                TextUtils.isEmpty(newPwd) ||
                TextUtils.isEmpty(rePwd))
        {
            ToastUtils.shortToast(getContext(), R.string.input_empty_error)
            return
        }
        // Bounds are inclusive: 6 or 20 characters pass, while 5 or 21 fail.
        if (hasPassword && (oriPwd.length < 6 || oriPwd.length > 20)) {
            ToastUtils.shortToast(getContext(), R.string.ori_pwd_error)
            return
        }
        if (newPwd.length < 6 || newPwd.length > 20) {
            ToastUtils.shortToast(getContext(), R.string.input_num_error)
            return
        }
        if (newPwd != rePwd) {
            ToastUtils.shortToast(getContext(), R.string.input_equals_error)
            return
        }
        changePwd(oriPwd, newPwd)
    }

    private fun changePwd(oriPwd: String, newPwd: String) {
        // Ignores repeat taps while a request is in flight; only onComplete clears the flag.
        if (saving) return
        saving = true
        Http.api<Data<Any>> {
            params {
                put("cmd", "Secret.changeProfileV2")
                put("ownerUserId", AccountManager.userId)
                put("userCode", MD5Utils.md5Hex(newPwd))
                if (hasPassword) {
                    put("password", MD5Utils.md5Hex(oriPwd))
                } else {
                    // With no existing password, this field is sent as an empty string instead of
                    // a hash.
                    put("password", "")
                }
                put("type", "PASSWORD")
            }
            onStart {
                showLoading()
            }
            onComplete {
                saving = false
                hideLoading()
            }
            onSuccess {
                ToastUtils.shortToast(getContext(), R.string.password_changed_success)
                // The screen closes only on success; on error the user stays and can retry.
                this@UpdatePasswordActivity.finish()
            }
            onError { error ->
                val msg = error.getErrUserMsg()
                // Falls back to a generic message when the error carries no user-facing text.
                if (TextUtils.isEmpty(msg)) {
                    ToastUtils.shortToast(getContext(), R.string.load_data_fail)
                } else {
                    ToastUtils.shortToast(getContext(), msg)
                }
            }
        }
    }

}
