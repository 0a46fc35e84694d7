/*
 * Builds server URLs from a base host and a CDN host, each replaceable through a system property,
 * and loads the server configuration. checkConf requests that configuration, writes three display
 * flags to Pref, shows a toast during maintenance, sets or clears the splash held by
 * ServerComponent and merges any Android ad config into AdConfigs. On a failure it logs the error
 * and clears the splash.
 */
package com.tellario.android.api

import android.fast.http.api.Data
import android.fast.http.await
import android.fast.http.requestApi
import com.tellario.android.component.ServerComponent
import com.tellario.android.model.config.ServerConfig
import com.tellario.android.utils.Logs
import com.tellario.android.utils.Pref
import com.tellario.android.utils.ToastUtils
import com.lannovo.girldiary.R
import com.selritra.color.ad.AdConfigs
import com.selritra.color.app.Apps
import com.selritra.color.network.Http

object ApiConfig {

    const val DEFAULT_HOST = "https://www.host.example"
    const val DEFAULT_CDNHOST = "https://cdn.host.example"

    const val KEY_SHOWDISCOVERBEAUTY = "showDiscoveryBeauty"
    const val KEY_SHOWDISCOVERTEST = "showDiscoveryTest"
    const val KEY_SAVE_WITH_QR = "saveWithQR"

    private const val mHost = DEFAULT_HOST
    private const val mCDNHost = DEFAULT_CDNHOST

    @JvmStatic
    fun api(): String {
        return host() + "/s/api"
    }

    /**
     * Setting: the system properties color.host and color.cdnhost (e.g. http://127.0.0.1:PORT)
     * point the app at another server; unset, the hosts above are used.
     */
    @JvmStatic
    fun host(): String {
        return System.getProperty("color.host") ?: mHost
    }


    @JvmStatic
    fun joint(url: String?): String {
        // Text starting with http in any letter case, https included, counts as absolute; a path
        // such as /a.png becomes host() + /a.png.
        if (url?.startsWith("http", ignoreCase = true) == true) {
            return url
        }
        return host() + url
    }

    @JvmStatic
    fun cdnHost(): String {
        return System.getProperty("color.cdnhost") ?: mCDNHost
    }

    @JvmStatic
    fun jointCDN(url: String?): String {
        if (url?.startsWith("http", ignoreCase = true) == true) {
            return url
        }
        return cdnHost() + url
    }

    // Always succeeds; the value tells whether the server config could be loaded.
    suspend fun checkConf(): Result<Boolean> {
        // Network errors and the !! on a missing res both end in onFailure.
        return runCatching {
            Http.requestApi {
                params {
                    put("cmd", "Secret.getServer")
                    put("type", "color")
                }
            }.await<Data<ServerConfig>>().res!!
        }.onSuccess { config ->
            Pref.get().put(KEY_SAVE_WITH_QR, config.saveWithQR)
            Pref.get().put(KEY_SHOWDISCOVERTEST, config.showDiscoveryTest)
            Pref.get().put(KEY_SHOWDISCOVERBEAUTY, config.showDiscoveryBeauty)
            if (config.isMaintenance) {
                ToastUtils.shortToast(Apps.context, R.string.server_error_info)
            }
            // An invalid splash clears the field, so a previous splash is not kept.
            ServerComponent.splash = if (config?.splash?.valid() == true) {
                config.splash
            } else {
                null
            }
            if (config.androidAdConf.isNullOrEmpty() == false) {
                AdConfigs.combineAdConf(config.androidAdConf)
            }
        }.onFailure {
            Logs.e(it)
            ServerComponent.splash = null
        }.getOrNull().let {
            // getOrNull is null only after a failure, so callers get success(false) then and
            // success(true) otherwise; a failed Result is never returned.
            Result.success(it != null)
        }
    }

}
