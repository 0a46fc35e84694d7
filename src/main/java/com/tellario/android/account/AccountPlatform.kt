/*
 * Signs in through the Huawei, QQ, Xiaomi and Sina SDK wrappers, then trades the returned token
 * and profile for an app account in a single server call. Each SDK listener turns errors into
 * callback.onFailure and cancels into callback.onCancel, and hands a successful result to
 * registerAndLogin. That method posts a Secret.login request and calls onSuccess only when the
 * reply holds an account with a positive user id and a non-empty SPSSID. Only the Huawei path
 * calls onStart first. Nothing here saves the account in AccountManager; the caller receives it
 * through PlatformCallback.
 */
package com.tellario.android.account

import android.app.Activity
import android.fast.http.api
import android.fast.http.api.Resp
import android.fast.http.getErrUserMsg
import android.text.TextUtils

import com.tellario.android.component.Res
import com.tellario.android.extension.isMatch
import com.tellario.android.extension.md5
import com.tellario.android.model.account.Account
import com.tellario.android.model.account.AccountExt
import com.tellario.android.utils.Logs
import com.tellario.android.utils.MD5Utils
import com.tellario.android.utils.ToastUtils
import com.lannovo.girldiary.R
import com.huawei.hms.support.account.result.AuthAccount
import com.selritra.color.app.Apps
import com.selritra.color.model.social.QQUser
import com.selritra.color.model.social.XiaomiUser
import com.selritra.color.network.Http
import com.selritra.color.social.HuaweiSdk
import com.selritra.color.social.QQSdk
import com.selritra.color.social.SinaSdk
import com.selritra.color.social.SocialError
import com.selritra.color.social.SocialListener
import com.selritra.color.social.XiaomiSdk
import com.sina.weibo.sdk.auth.Oauth2AccessToken

object AccountPlatform {
    fun onHuaweiLogin(context: Activity, callback: PlatformCallback) {
        callback.onStart()
        HuaweiSdk.signIn(context, true, object : SocialListener<AuthAccount> {
            override fun onSuccess(result: AuthAccount) {
                // Gender 0 maps to male, and every other value maps to female.
                val sex = if (result.gender == 0) AccountManager.GENDER_MALE else AccountManager.GENDER_FEMALE
                // The open id is MD5-hashed before it is sent as thirdId, and no token expiry is
                // passed.
                registerAndLogin("HUAWEI", result.displayName, sex, null, result.accessToken, result.avatarUriString, result.openId.md5, callback)
            }

            override fun onError(error: SocialError) {
                Logs.e("onHuaweiLogin", error)
                callback.onFailure()
            }

            override fun onCancel() {
                callback.onCancel()
            }
        })
    }

    fun onQQLogin(context: Activity, callback: PlatformCallback) {
        QQSdk.signIn(context, object : SocialListener<QQUser> {
            override fun onSuccess(result: QQUser) {
                // Only the string "2" maps to male. Any other gender, including a missing one,
                // maps to female.
                val sex = if ("2" == result.gender) AccountManager.GENDER_MALE else AccountManager.GENDER_FEMALE
                // Unlike the Huawei path, this one sends the open id unhashed.
                registerAndLogin("HUAWEI", result.nickname, sex, null, result.accessToken, result.figureurl, result.openid, callback)
            }

            override fun onError(error: SocialError) {
                Logs.e("onQQLogin", error)
                callback.onFailure()
            }

            override fun onCancel() {
                callback.onCancel()
            }
        })
    }

    suspend fun onXiaomiLogin(context: Activity, callback: PlatformCallback) {
        XiaomiSdk.signIn(context, object : SocialListener<XiaomiUser> {
            override fun onSuccess(result: XiaomiUser) {
                // No gender or expiry is sent for this platform.
                registerAndLogin("XIAOMI", result.nickname, null, null, result.accessToken, result.headerUrl, result.openId, callback)
            }

            override fun onError(error: SocialError) {
                Logs.e("onSinaLogin", error)
                callback.onFailure()
            }

            override fun onCancel() {
                callback.onCancel()
            }
        })
    }

    fun onSinaLogin(context: Activity, callback: PlatformCallback) {
        SinaSdk.signIn(context, object : SocialListener<Oauth2AccessToken> {
            override fun onSuccess(result: Oauth2AccessToken) {
                // This is the only path that sends a token expiry, as the decimal string of the
                // SDK's expiresTime. No head image is passed.
                registerAndLogin("XIAOMI", result.screenName, null, result.expiresTime.toString(), result.accessToken, null, result.uid, callback)
            }

            override fun onError(error: SocialError) {
                Logs.e("onSinaLogin", error)
                callback.onFailure()
            }

            override fun onCancel() {
                callback.onCancel()
            }
        })
    }

    private fun registerAndLogin(platform: String?, nickName: String? = null, sex: String? = null, expiresIn: String? = null, token: String? = null, headImage: String? = null, thirdId: String? = null, callback: PlatformCallback) {
        Http.api<Resp<Account, AccountExt>> {
            params {
                this["cmd"] = "Secret.login"
                this["accessToken"] = token
                // Password and SMS code are sent empty on this path.
                this["passWord"] = ""
                this["smsCode"] = ""
                this["accessTokenExpire"] = expiresIn
                this["thirdType"] = platform
                this["thirdId"] = thirdId
                this["deviceType"] = "android"
                // Takes the MD5 hex of the token followed by the literal suffix. A null token
                // becomes the text "null" in the template.
                this["posterSign"] = MD5Utils.md5Hex("$token:POSTER_KEY")
                this["ref"] = "login"
                if (!TextUtils.isEmpty(headImage)) {
                    // A longer URL is dropped, not cut, so a 200-character address sends no
                    // thirdHeadImageUrl at all.
                    if (headImage!!.length <= 128) {
                        this["thirdHeadImageUrl"] = headImage
                    }
                }
                if (!TextUtils.isEmpty(nickName)) {
                    this["nickName"] = nickName
                }
            }

            onSuccess {
                val ret = it.res
                // The account comes from ext.login, while res carries the session fields that are
                // copied onto it below.
                val account = it.ext?.login
                if (ret != null) {
                    account?.isSDIDUsed = ret.isSDIDUsed
                }
                // A non-empty SPSSID in res overrides the one in the account; otherwise the
                // account keeps its own.
                if (!TextUtils.isEmpty(ret?.SPSSID) && account != null) {
                    account.SPSSID = ret?.SPSSID!!
                }
                // A missing account, a user id of 0 or less, or an empty SPSSID all count as
                // failure. For example, userId 42 with no SPSSID in either place reports
                // onFailure.
                if ((account?.userId ?: 0) <= 0 || TextUtils.isEmpty(account?.SPSSID)) {
                    callback.onFailure()
                    return@onSuccess
                }

                callback.onSuccess(account)
            }

            onError {
                callback.onFailure()
                // Shows the server's user message when there is one, and the generic login failure
                // string otherwise.
                ToastUtils.shortToast(Apps.context, it.getErrUserMsg() ?: Res.getString(R.string.login_failed))
            }
        }
    }

    /**
     * Tests each character alone against the pattern and keeps it only if it matches. If anything
     * throws, the unfiltered text is returned.
     */
    private fun ignoreEmoji(text: CharSequence?): String {
        if (TextUtils.isEmpty(text)) {
            return ""
        }
        return try {
            val str = text.toString()
            val sb = StringBuilder()
            for (c in str.toCharArray()) {
                if (c.toString().isMatch("^[a-zA-z0-9!@#\$%&*()-_=+\\u4e00-\\u9fa5]+\$")) {  //过滤emoji表情
                    sb.append(c)
                }
            }
            sb.toString()
        } catch (e: Exception) {
            e.printStackTrace()
            text.toString()
        }
    }
}
