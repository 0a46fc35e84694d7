/*
 * Caches sign-in records per month string and answers whether a given show date was signed in.
 */
package com.tellario.android.api

import android.text.TextUtils
import com.tellario.android.model.redenvelopes.SignInRecordModel

class SignInSink : HashMap<String?, List<SignInRecordModel>?>() {

    fun containsMonth(month: String?): Boolean {
        return this.containsKey(month)
    }


    fun isSignIn(month: String?, showDate: String): Boolean {
        // An empty month or date, a month not cached, or an empty list gives false; otherwise any
        // record whose signDate equals showDate gives true.
        if (TextUtils.isEmpty(month) || TextUtils.isEmpty(showDate)) {
            return false
        }

        get(month)?.let {
            if (it.isNotEmpty()) {
                it.forEach {
                    if (showDate == it.signDate) {
                        return true
                    }
                }
            }
        }

        return false
    }
}
