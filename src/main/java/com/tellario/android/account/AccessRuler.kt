package com.tellario.android.account

import android.content.Context

/**
 * The login gate: access is granted only when signed in; otherwise the login screen is opened and
 * the caller gets false.
 */
object AccessRuler {

    fun access(context: Context): Boolean {
        if (AccountManager.isLogin()) {
            return true
        }
        AccountManager.login(context)
        return false
    }
}
