/*
 * Gives process-wide static access to the App instance and to values derived from it and from the
 * device. init must run before any member that reads context, because innerApplication is
 * lateinit. Lazy values such as locale, screen size and channel are computed once on first read
 * and never refreshed, so later configuration or rotation changes are not reflected. The paired
 * functions and @JvmName getters expose the same values to Java callers.
 */
package com.selritra.color.app

import android.content.Context
import android.content.res.Resources
import android.os.Build
import android.util.DisplayMetrics
import com.tellario.android.utils.ChannelUtil
import com.gyf.immersionbar.ImmersionBar
import java.util.Locale

object Apps {

    private lateinit var innerApplication: App

    val context: Context
        @JvmName("getAppContext") get() = innerApplication

    @JvmStatic
    fun getContext(): Context = innerApplication

    val app: App
        get() = innerApplication

    val resources: Resources
        @JvmName("getAppResources") get() = context.resources

    fun getResources(): Resources = resources

    val displayMetrics: DisplayMetrics
        get() = resources.displayMetrics

    val sdkVersion by lazy {
        Build.VERSION.RELEASE ?: ""
    }

    val model by lazy {
        Build.MODEL ?: ""
    }

    fun getLocale(): Locale = locale

    @get:JvmName("getAppLocale")
    val locale by lazy {
        // Falls back to Locale.CHINA when the first configured locale is null.
        context.resources.configuration.locales[0] ?: Locale.CHINA
    }

    val language by lazy {
        locale.language ?: ""
    }

    val country by lazy {
        locale.country ?: ""
    }

    val channel by lazy {
        // isHuaweiChannel and isXiaomiChannel both compare against this cached result.
        ChannelUtil.getChannel(context, "110")
    }

    fun getScreenWidth(): Int = screenWidth

    @get:JvmName("getScreenWidthValue")
    val screenWidth by lazy {
        context.resources.displayMetrics.widthPixels
    }

    val screenHeight by lazy {
        context.resources.displayMetrics.heightPixels
    }

    val statusBarHeight by lazy {
        getStatusBarHeight(Apps.context)
    }

    fun isHuaweiDevice(): Boolean = isHuaweiDevice

    @get:JvmName("isHuaweiDeviceValue")
    val isHuaweiDevice by lazy {
        // The brand is lowercased first, so "HUAWEI" and "Huawei" both match.
        arrayOf("huawei").contains(Build.BRAND.lowercase())
    }

    /*
     * 华为渠道
     */
    fun isHuaweiChannel(): Boolean = isHuaweiChannel

    @get:JvmName("isHuaweiChannelValue")
    val isHuaweiChannel by lazy {
        channel == "huawei"
    }

    /*
     * 小米渠道
     */
    fun isXiaomiChannel(): Boolean = isXiaomiChannel

    @get:JvmName("isXiaomiChannelValue")
    val isXiaomiChannel by lazy {
        channel == "xiaomi"
    }

    fun init(application: App) {
        innerApplication = application
    }

    fun isChinese(): Boolean {
        return true
    }

    fun getUserAgent(sourceName: String, sourceVersion: String = ""): String {
        // The 4.2.2 segment is fixed text while the Android part is the live release string; for
        // example, getUserAgent("app") on release 13 gives "app/4.2.2 (Linux;Android 13) " with a
        // trailing space.
        return "$sourceName/4.2.2 (Linux;Android ${Build.VERSION.RELEASE}) $sourceVersion"
    }

    fun getStatusBarHeight(context: Context): Int {
        return ImmersionBar.getStatusBarHeight(context)
    }
}
