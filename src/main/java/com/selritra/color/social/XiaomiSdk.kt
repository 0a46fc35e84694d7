/*
 * Signs a user in through Xiaomi OAuth, then uses the token to fetch the user's profile and open
 * id, and reports a single outcome to the SocialListener. signIn must run inside a coroutine, and
 * each blocking future is resolved on Dispatchers.IO. The token request has to succeed first,
 * because both open-API calls reuse its access token, MAC key and MAC algorithm. Both replies are
 * parsed from JSON into XiaomiResult wrappers.
 */
package com.selritra.color.social

import android.app.Activity
import android.text.TextUtils
import com.tellario.android.Constants
import com.tellario.android.utils.Gsons
import com.tellario.android.utils.Logs
import com.google.gson.reflect.TypeToken
import com.selritra.color.model.social.XiaomiOpenId
import com.selritra.color.model.social.XiaomiProfile
import com.selritra.color.model.social.XiaomiResult
import com.selritra.color.model.social.XiaomiUser
import com.xiaomi.account.openauth.XiaomiOAuthFuture
import com.xiaomi.account.openauth.XiaomiOAuthResults
import com.xiaomi.account.openauth.XiaomiOAuthorize
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * A singleton with no mutable state, so repeated signIn calls share nothing but the constant
 * redirect URL.
 */
object XiaomiSdk {

    private const val redirectUrl = "https://www.sample-app.example"

    suspend fun signIn(activity: Activity, listener: SocialListener<XiaomiUser>) {
        val oAuthorize = XiaomiOAuthorize().apply {
            setAppId(Constants.XiaomiAppId)
            setRedirectUrl(redirectUrl)
            setUseSystemAccountLogin(true)
            setScope(intArrayOf(3, 1))
            setKeepCookies(true)
            setHideQrApps(true)
        }
        val oauthFuture: XiaomiOAuthFuture<XiaomiOAuthResults> =
            oAuthorize.startGetAccessToken(activity)

        // The blocking future is resolved off the main thread; a failure is only logged.
        val result = runCatching {
            withContext(Dispatchers.IO) {
                oauthFuture.result
            }
        }.onFailure {
            Logs.e("######. SinaSdk. signIn.", it)
        }.getOrNull()

        // A null result covers a thrown exception; the message falls back to an empty string when
        // there is no result to read it from.
        if (result == null || result.hasError()) {
            listener.onError(SocialError(SocialError.CODE_UNKNOWN, result?.errorMessage ?: ""))
            Logs.d("######. SinaSdk. signIn.  error. result = $result")
            return
        }

        val oAuthorize2 = XiaomiOAuthorize()
        // Signed with the token, MAC key and algorithm from the first step.
        val userInfoFuture = oAuthorize2.callOpenApi(
            activity, Constants.XiaomiAppId, "/user/profile",
            result.accessToken, result.macKey, result.macAlgorithm)

        // Unlike the token step, failures here are not logged; an exception, a null parse or
        // missing data all become null.
        val userInfo = runCatching { withContext(Dispatchers.IO) {
            val json = userInfoFuture.result
            // The anonymous TypeToken subclass keeps the generic argument, so Gson can build
            // XiaomiResult<XiaomiProfile>.
            val type = object : TypeToken<XiaomiResult<XiaomiProfile>>() {}.type
            val data: XiaomiResult<XiaomiProfile>? = Gsons.parse(json, type)
            data?.data
        } }.getOrNull()

        val oAuthorize3 = XiaomiOAuthorize()
        val openIdFuture = oAuthorize3.callOpenApi(
            activity, Constants.XiaomiAppId, "/user/openidV2",
            result.accessToken, result.macKey, result.macAlgorithm
        )

        val openId = runCatching { withContext(Dispatchers.IO) {
            val json = openIdFuture.result
            val type = object : TypeToken<XiaomiResult<XiaomiOpenId>>() {}.type
            val data: XiaomiResult<XiaomiOpenId>? = Gsons.parse(json, type)
            data?.data?.openId
        } }.getOrNull()

        // Success needs both the profile and a non-empty open id; if either is missing, the error
        // carries CODE_UNKNOWN and an empty message.
        if (userInfo == null || openId == null || TextUtils.isEmpty(openId)) {
            listener.onError(SocialError(SocialError.CODE_UNKNOWN, ""))
        } else {
            // The access token comes from the OAuth step, while the nickname and avatar come from
            // the profile.
            listener.onSuccess(
                XiaomiUser(
                    openId = openId,
                    accessToken = result.accessToken,
                    nickname = userInfo.miliaoNick,
                    headerUrl = userInfo.miliaoIconOrig
                )
            )
        }
    }

}
