/*
 * Runs Weibo sign-in: signIn stores the listener and opens SinaWeiboActivity with the "auth" type.
 * Each onAuth callback sends its outcome to the stored listener and then drops it. Calling signIn
 * again replaces the pending listener without telling the old one.
 */
package com.selritra.color.social

import android.app.Activity
import androidx.core.os.bundleOf
import com.tellario.android.extension.startActivity
import com.selritra.color.ui.activity.SinaWeiboActivity
import com.sina.weibo.sdk.auth.Oauth2AccessToken
import com.sina.weibo.sdk.common.UiError
import java.lang.ref.WeakReference

object SinaSdk {
    /**
     * The listener is kept alive until one result has been delivered to it.
     */
    private var authListenerRef: WeakReference<SocialListener<Oauth2AccessToken>>? = null
    /**
     * This strong reference keeps the listener from being collected while the weak reference
     * delivers results; both are cleared after each outcome.
     */
    private var authListener: SocialListener<Oauth2AccessToken>? = null

    fun signIn(activity: Activity, listener: SocialListener<Oauth2AccessToken>) {
        authListenerRef = WeakReference(listener)
        authListener = listener
        startActivity(activity, SinaWeiboActivity::class.java, bundleOf("extra_type" to "auth"))
    }

    fun onAuthSuccess(token: Oauth2AccessToken) {
        authListenerRef?.get()?.onSuccess(token)
        // Once cleared, later callbacks find no listener and do nothing.
        authListenerRef?.clear()
        authListener = null
    }

    fun onAuthError(error: UiError?) {
        // A null error puts "null" into the message through the string template.
        authListenerRef?.get()?.onError(SocialError.unknown(SocialType.SINA, error?.errorMessage))
        authListenerRef?.clear()
        authListener = null
    }

    fun onAuthCancel() {
        authListenerRef?.get()?.onCancel()
        authListenerRef?.clear()
        authListener = null
    }
}
