/*
 * Fetches the app's review status from the server, caches it in the default Pref under two keys,
 * and answers later queries from that cache. Run loadReviewStatus first: until it has stored
 * values, review() and isShowAd() both return false.
 */
package com.tellario.android.component

import android.fast.http.api.Data
import android.fast.http.await
import android.fast.http.requestApi
import android.text.TextUtils

import com.tellario.android.model.config.Review
import com.tellario.android.utils.Pref
import com.selritra.color.network.Http

object ReviewComponent {
    private const val APP_REVIEW_VERSION = "app_review_version"
    private const val APP_SHOW_AD = "app_show_ad"

    /**
     * A null res makes the !! on the next lines throw, and runCatching catches that like any
     * request error. The final Result is always a success, holding true only when a Review was
     * returned.
     */
    suspend fun loadReviewStatus(): Result<Boolean> = runCatching {
        val data = Http.requestApi {
            params {
                put("cmd", "Color.isAppInReview")
            }
        }.await<Data<Review>>()
        data.res!!
    }.also {
        // 保存app_review_version到本地
        if (it.isSuccess) {
            it.getOrThrow().let { contiguousCensor ->
                if (contiguousCensor.androidCensor && !TextUtils.isEmpty(contiguousCensor.androidPublishVer)) {
                    Pref.get().put(APP_REVIEW_VERSION, contiguousCensor.androidPublishVer)
                    Pref.get().put(APP_SHOW_AD, contiguousCensor.isShowAd)
                } else {
                    Pref.get().put(APP_REVIEW_VERSION, "")
                    Pref.get().put(APP_SHOW_AD, contiguousCensor.isShowAd)
                }
            }
        }
        // On any failure the version is cleared and ads default to shown.
        if (it.exceptionOrNull() != null) {
            Pref.get().put(APP_REVIEW_VERSION, "")
            Pref.get().put(APP_SHOW_AD, true)
        }
    }.let {
        Result.success(it.getOrNull() != null)
    }

    fun review(): Boolean {
        // This is true only on an exact match; a missing key reads as null and gives false.
        return TextUtils.equals("4.2.2", Pref.get().getString(APP_REVIEW_VERSION, null))
    }

    fun isShowAd() = Pref.get().getBoolean(APP_SHOW_AD, false)
}
