/*
 * Refreshes the logged-in account from the server and reports the result to both AccountManager
 * and an optional AccountCallback. The lambda overload wraps its two functions in an
 * AccountCallback and passes it to the callback overload. That overload returns early when no one
 * is logged in. Otherwise it sends one request and checks the reply before it reports any success.
 */
package com.tellario.android.account

import android.fast.http.api
import android.fast.http.api.Resp
import android.text.TextUtils
import com.tellario.android.model.account.Account
import com.tellario.android.model.account.AccountExt
import com.selritra.color.execute.UiThreadExecutorService
import com.selritra.color.network.Http

object AccountUpdater {
    @Synchronized
    fun update(success: (Account) -> Unit, error: (() -> Unit)? = null) {
        update(object : AccountCallback() {
            override fun onSuccess(account: Account) {
                success(account)
            }

            override fun onFailure() {
                error?.invoke()
            }
        })
    }

    /**
     * 更新用户数据
     */
    @Synchronized
    fun update(callback: AccountCallback?) {
        // When logged out, no request is sent and AccountManager is not told. A null callback
        // makes this a silent no-op; otherwise onFailure is posted to the UI thread.
        if (AccountManager.isLogin.not()) {
            callback ?: return

            UiThreadExecutorService.getInstance().execute { callback.onFailure() }
            return
        }

        Http.api<Resp<Account, AccountExt>> {
            params {
                put("cmd", "UserQQ.getLoginInfo")
            }
            onSuccess {
                // The reported account is the object in the response's ext.login. The res part
                // supplies the isSDIDUsed flag and the SPSSID copied onto it, and an empty SPSSID
                // leaves the existing one in place.
                if (it.ext?.login != null && it.res != null) {
                    it.ext!!.login!!.apply {
                        isSDIDUsed = it.res!!.isSDIDUsed
                        if (!TextUtils.isEmpty(it.res?.SPSSID)) {
                            SPSSID = it.res?.SPSSID!!
                        }

                        // An account counts as valid only with a positive userId and a non-empty
                        // SPSSID, so userId 0 goes down the failure path. Every failure path
                        // notifies AccountManager before the callback.
                        if (userId > 0 && !TextUtils.isEmpty(SPSSID)) {
                            AccountManager.notifyAccountUpdate(this)
                            callback?.onSuccess(this)
                        } else {
                            AccountManager.notifyAccountFailure()
                            callback?.onFailure()
                        }
                    }
                } else {
                    AccountManager.notifyAccountFailure()
                    callback?.onFailure()
                }
            }
            onError {
                AccountManager.notifyAccountFailure()
                callback?.onFailure()
            }
        }
    }

}
