/*
 * Shares to QQ or Qzone and signs in with QQ by passing each request through MobileQQActivity.
 * share and signIn store the listener under an action key, "share" or "auth", and start that
 * activity with extras. sendMessageToQQ reads those extras back and calls the matching Tencent
 * API. The onXxxMessageFromQQ methods then take the listener out by action key and deliver the
 * outcome. For "auth", the token is first set on the Tencent instance and user info is fetched,
 * and only then is a QQUser delivered.
 */
package com.selritra.color.social

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.core.net.toFile
import androidx.core.os.bundleOf
import com.tellario.android.extension.startActivity
import com.lannovo.girldiary.R
import com.selritra.color.app.Apps
import com.selritra.color.extension.isFile
import com.selritra.color.model.social.QQUser
import com.selritra.color.ui.activity.MobileQQActivity
import com.selritra.color.util.AppFileProvider
import com.tencent.connect.UserInfo
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError
import java.io.File
import java.util.LinkedHashMap
import org.json.JSONObject

object QQSdk : SocialPublish {

    /**
     * Created on first use with the application context and reused for every later call.
     */
    private val api by lazy {
        Tencent.createInstance("YOUR_QQ_APP_ID", Apps.context)
    }

    /**
     * At most one pending listener per action key; a later request under the same key replaces the
     * earlier one.
     */
    private val listeners = LinkedHashMap<String, SocialListener<*>>()

    override fun share(context: Activity, type: SocialType, data: SocialShare, listener: SocialListener<Unit>) {
        // Capability checks run first, so an unsupported client fails at once and no listener is
        // stored.
        if (type == SocialType.QQ && !Tencent.isSupportShareToQQ(context)) {
            listener.onError(SocialError.unsupported(type, "app not support share"))
            return
        }
        if (type == SocialType.QZONE && !Tencent.isSupportPushToQZone(context)) {
            listener.onError(SocialError.unsupported(type, "app not support share qzone"))
            return
        }

        val params = Bundle()
        // Qzone: a webpage uses req_type 0, an image sets no req_type, and anything else is sent
        // as a video with req_type 4.
        if (type == SocialType.QZONE) {
            params.putString("title", data.title)
            params.putString("summary", data.content)
            params.putString("appName", context.getString(R.string.app_name))
            when {
                data.isWebpage -> {
                    params.putInt("req_type", 0)
                    params.putString("targetUrl", data.url)
                    shareMessageToQQ(type, params, listener)
                }
                data.isImage -> {
                    // Only file uris are shared as images; other schemes are reported as
                    // unsupported, with the uri as the target.
                    if (data.uri.isFile()) {
                        // Read permission goes to both QQ package names so that either installed
                        // client can open the FileProvider uri.
                        val imageUri = grantUriForFile(context, data.uri.toFile(), "com.tencent.mobileqq", "com.tencent.minihd.qq")
                        params.putString("imageLocalUrl", imageUri.toString())
                        params.putString("targetUrl", "https://www.share-target.example")
                        shareMessageToQQ(type, params, listener)
                    } else {
                        listener.onError(SocialError.unsupported(type, data.uri))
                    }
                }
                else -> {
                    if (data.uri.isFile()) {
                        // Video takes a plain path, but grantPathForFile still grants uri read
                        // permission before it returns the absolute path.
                        val videoPath = grantPathForFile(context, data.uri.toFile(), "com.tencent.mobileqq", "com.tencent.minihd.qq")
                        params.putInt("req_type", 4)
                        params.putString("summary", data.content)
                        params.putString("videoPath", videoPath)
                        params.putString("targetUrl", "https://www.share-target.example")
                        shareMessageToQQ(type, params, listener)
                    } else {
                        listener.onError(SocialError.unsupported(type, data.uri))
                    }
                }
            }
        } else {
            params.putString("title", data.title)
            params.putString("summary", data.content)
            params.putString("appName", context.getString(R.string.app_name))
            when {
                data.isWebpage -> {
                    params.putInt("req_type", 1)
                    params.putString("targetUrl", data.url)
                    shareMessageToQQ(type, params, listener)
                }
                data.isImage -> {
                    if (data.uri.isFile()) {
                        val imageUri = grantUriForFile(context, data.uri.toFile(), "com.tencent.mobileqq", "com.tencent.minihd.qq")
                        params.putInt("req_type", 5)
                        params.putString("imageLocalUrl", imageUri.toString())
                        shareMessageToQQ(type, params, listener)
                    } else {
                        listener.onError(SocialError.unsupported(type, data.uri))
                    }
                }
                else -> {
                    listener.onError(SocialError.unsupported(type, data.uri))
                }
            }
        }
    }

    private fun shareMessageToQQ(socialType: SocialType, params: Bundle, listener: SocialListener<Unit>) {
        // A new share replaces any pending share listener, and the replaced one is told onCancel,
        // so only the latest share gets a result.
        listeners.put("share", listener)?.onCancel()
        // Started with the application context from Apps, not with the caller's activity.
        startActivity(Apps.context, MobileQQActivity::class.java, bundleOf(
                "extra_type" to "share",
                "extra_target" to socialType,
                "extra_data" to params))
    }

    fun signIn(context: Activity, listener: SocialListener<QQUser>) {
        // A second sign-in cancels the first listener that is still waiting.
        listeners.put("auth", listener)?.onCancel()
        startActivity(context, MobileQQActivity::class.java, bundleOf("extra_type" to "auth"))
    }

    fun sendMessageToQQ(owner: Activity, intent: Intent, listener: IUiListener) {
        // extra_type picks the action. A missing or unknown type cancels the IUiListener and
        // closes the owner activity.
        when (intent.getStringExtra("extra_type")) {
            "auth" -> {
                api.login(owner, "get_simple_userinfo", listener)
            }
            "share" -> {
                // A missing or wrong-typed target or data bundle makes this return without calling
                // the listener.
                val target = intent.getSerializableExtra("extra_target") as? SocialType ?: return
                val data = intent.getBundleExtra("extra_data") ?: return
                if (target == SocialType.QZONE) {
                    api.shareToQzone(owner, data, listener)
                } else {
                    api.shareToQQ(owner, data, listener)
                }
            }
            else -> {
                listener.onCancel()
                owner.finish()
            }
        }
    }

    /**
     * For "auth", a non-JSON result becomes an empty object, so the opt lookups fall back to their
     * defaults. The openid and token must be set on api before qqToken is read for the user-info
     * request. The sign-in listener is answered later by UserInfoListener.
     */
    @Suppress("UNCHECKED_CAST")
    fun onCompleteMessageFromQQ(action: String, result: Any) {
        // The listener is removed before use, so later callbacks for the same action are ignored.
        // Completions for any action other than "auth" reach the listener as onSuccess.
        val listener = listeners.remove(action) ?: return
        if (action == "auth") {
            val auth = parseResult(result)
            api.openId = auth.optString("openid")
            api.setAccessToken(auth.optString("access_token"), auth.optString("expires_in"))
            UserInfo(Apps.context, api.qqToken).getUserInfo(UserInfoListener(auth, listener as SocialListener<QQUser>))
        } else {
            (listener as SocialListener<Unit>).onSuccess(Unit)
        }
    }

    /**
     * Error, cancel and warning each remove the listener, so the first outcome for an action is
     * the only one delivered.
     */
    fun onErrorMessageFromQQ(action: String, result: UiError) {
        listeners.remove(action)?.onError(SocialError(result.toString()))
    }

    fun onCancelMessageFromQQ(action: String) {
        listeners.remove(action)?.onCancel()
    }

    fun onWarningMessageFromQQ(action: String, code: Int) {
        // A warning is passed on as an error that carries its code.
        listeners.remove(action)?.onError(SocialError("onWarningMessageFromQQ: $code"))
    }

    /**
     * Joins the stored auth JSON with the user-info reply into one QQUser and passes every other
     * outcome straight to the sign-in listener.
     */
    private class UserInfoListener(private val auth: JSONObject, private val listener: SocialListener<QQUser>) : IUiListener {
        override fun onComplete(result: Any) {
            val user = parseResult(result)
            listener.onSuccess(QQUser().apply {
                openid = this@UserInfoListener.auth.optString("openid")
                accessToken = this@UserInfoListener.auth.optString("access_token")
                // optLong gives 0 when a key is missing or can't be read as a number.
                expiresIn = this@UserInfoListener.auth.optLong("expires_in")
                expiresTime = this@UserInfoListener.auth.optLong("expires_time")

                nickname = user.optString("nickname")
                gender = user.optString("gender_type")
                figureurl = user.optString("figureurl_qq")
            })
        }

        override fun onError(error: UiError) {
            listener.onError(SocialError(error.toString()))
        }

        override fun onCancel() {
            listener.onCancel()
        }

        override fun onWarning(code: Int) {
            listener.onError(SocialError("onWarning: $code"))
        }
    }

    /**
     * The file's FileProvider uri, readable by the given packages (the QQ clients).
     */
    private fun grantUriForFile(context: Context, file: File, vararg packages: String): Uri {
        val uri = AppFileProvider.getUriForFile(context, file)
        packages.forEach { context.grantUriPermission(it, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION) }
        return uri
    }

    /**
     * As grantUriForFile, for params that take the file's path.
     */
    private fun grantPathForFile(context: Context, file: File, vararg packages: String): String {
        grantUriForFile(context, file, *packages)
        return file.absolutePath
    }

    private fun parseResult(result: Any): JSONObject {
        // Anything that is not a JSONObject becomes a new empty object, so callers never deal with
        // a cast failure.
        return result as? JSONObject ?: JSONObject()
    }
}
