/*
 * Runs HMS account sign-in as an activity-for-result flow. signIn queues the caller's listener and
 * launches the sign-in intent with a fixed request code. The host activity must pass its
 * onActivityResult to this object, or queued listeners never hear back. Each result is sorted into
 * cancel, success or error and handed to the queued listeners through popForEach.
 */
package com.selritra.color.social

import android.app.Activity
import android.content.Intent
import com.tellario.android.utils.Logs
import com.huawei.hmf.tasks.Task
import com.huawei.hms.support.account.AccountAuthManager
import com.huawei.hms.support.account.request.AccountAuthParams
import com.huawei.hms.support.account.request.AccountAuthParamsHelper
import com.huawei.hms.support.account.result.AuthAccount
import com.selritra.color.extension.popForEach
import java.util.LinkedList

object HuaweiSdk {
    /**
     * Built once, on first use, from the default auth request with the uid requested, then shared
     * by sign-in and sign-out.
     */
    private val authParams: AccountAuthParams by lazy { AccountAuthParamsHelper(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM).setUid().createParams() }

    private const val SIGN_IN_REQUEST_CODE = 5028

    /**
     * Listeners from signIn calls that are still waiting, kept in arrival order until a sign-in
     * result comes in.
     */
    private val listeners = LinkedList<SocialListener<AuthAccount>>()

    fun signIn(context: Activity, forceLogin: Boolean, listener: SocialListener<AuthAccount>) {
        Logs.i("[HuaweiSdk] signIn forceLogin:$forceLogin")
        // forceLogin is only logged; the same sign-in intent is started either way.
        listeners.offer(listener)
        context.startActivityForResult(AccountAuthManager.getService(context, authParams).signInIntent, SIGN_IN_REQUEST_CODE)
    }

    fun signOut(context: Activity) {
        AccountAuthManager.getService(context, authParams).signOut()
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results for other request codes are left alone, so queued listeners keep waiting.
        if (requestCode != SIGN_IN_REQUEST_CODE) {
            return
        }

        when (resultCode) {
            Activity.RESULT_CANCELED -> {
                listeners.popForEach { onCancel() }
                return
            }
            Activity.RESULT_OK -> {
                // Parses authorization information from the intent returned by the authorization service.
                val task: Task<AuthAccount> = AccountAuthManager.parseAuthResultFromIntent(data)
                // RESULT_OK alone is not enough: the parsed task can still be cancelled or failed.
                if (task.isCanceled) {
                    listeners.popForEach { onCancel() }
                    return
                }
                if (task.isSuccessful) {
                    listeners.popForEach { onSuccess(task.result) }
                    return
                }
                // A failed task's exception becomes the cause of a SocialError with code
                // CODE_UNKNOWN.
                val exception = task.exception
                listeners.popForEach { onError(SocialError(exception)) }
            }
            else -> {
                // Any other result code, for example a custom one, becomes an error whose message
                // carries that code.
                val error = SocialError("Result code != OK, $resultCode")
                listeners.popForEach { onError(error) }
            }
        }
    }
}
