/*
 * Saves an optional Splash as JSON in the Pref named by PREF_SERVER_CONFIG and reads it back. The
 * splash property goes through the same getter and setter, so both paths share one key.
 */
package com.tellario.android.component

import android.text.TextUtils

import com.tellario.android.model.config.Splash
import com.tellario.android.utils.Gsons
import com.tellario.android.utils.Pref

object ServerComponent {
    private const val PREF_SERVER_CONFIG        = "pref_server_config"

    private const val EXTRA_ANDROID_AD_CONF     = "extra_android_ad_conf"
    private const val EXTRA_IMAGE_SPLASH        = "extra_image_splash"

    /**
     * Property form of getSplash/setSplash.
     */
    var splash: Splash?
        @JvmName("splash") get() = getSplash()
        @JvmName("splash") set(value) = setSplash(value)

    fun getSplash(): Splash? {
        val splash = getServerPref().getString(EXTRA_IMAGE_SPLASH, "")
        // A missing key reads as an empty string, which returns null without parsing.
        return if (!TextUtils.isEmpty(splash))
            Gsons.parse(splash, Splash::class.java) else null
    }

    fun setSplash(splash: Splash?) {
        // Null removes the key rather than storing a value, so a later getSplash returns null.
        if (splash == null) {
            getServerPref().remove(EXTRA_IMAGE_SPLASH)
        } else {
            getServerPref().put(EXTRA_IMAGE_SPLASH, Gsons.stringify(splash))
        }
    }

    private fun getServerPref(): Pref = Pref.get(PREF_SERVER_CONFIG)
}
