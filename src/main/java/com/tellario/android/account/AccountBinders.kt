package com.tellario.android.account

import android.content.Context
import android.content.Intent
import com.selritra.color.ui.activity.account.ReplacePhoneAndEmailActivity

/**
 * After a login: an account with neither a phone nor an email bound (a third-party login) is asked
 * to bind a phone.
 */
object AccountBinders {

    fun checkAccountBinding(context: Context) {
        if (!AccountManager.isLogin() || AccountManager.getPhone().isNotEmpty() || AccountManager.getEmail().isNotEmpty()) {
            return
        }
        context.startActivity(Intent(context, ReplacePhoneAndEmailActivity::class.java)
            .putExtra("extra_type", "PHONE")
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
