/*
 * Wraps the Umeng analytics SDK for the app: one-time configuration, session and page timing, and
 * custom events with an optional value, an attribute map or a duration. The constants are the
 * event keys passed to onEvent, grouped by ad format and by stage: load or render error, show, and
 * click.
 */
package com.tellario.android.utils

import android.content.Context

import com.tellario.android.Constants
import com.selritra.color.app.Apps
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure

object Events {

    /**
     * 初始化友盟统计
     */
    fun init(context: Context) {
        // Configures phone device type with the app key from Constants and the channel from Apps,
        // passing null as the last argument. SDK logging is switched off after configuration.
        UMConfigure.init(context, Constants.UMENG_APPKEY, Apps.channel, UMConfigure.DEVICE_TYPE_PHONE, null);
        UMConfigure.setLogEnabled(false)
    }

    /**
     * Each call here should be matched by onStatPause for the same screen.
     */
    fun onStatResume(context: Context?) {
        MobclickAgent.onResume(context)
    }

    fun onStatPause(context: Context?) {
        MobclickAgent.onPause(context)
    }

    /**
     * The context is not forwarded, only the tag. The tag pairs this call with onPageEnd.
     */
    fun onPageStart(context: Context?, tag: String?) {
        MobclickAgent.onPageStart(tag)
    }

    fun onPageEnd(context: Context?, tag: String?) {
        MobclickAgent.onPageEnd(tag)
    }

    /**
     * 自定义事件统计
     * @param context
     * @param key 事件key
     */
    fun onEvent(context: Context?, key: String?) {
        // Counts one occurrence of key with no attributes.
        MobclickAgent.onEvent(context, key)
    }

    /**
     * 自定义事件统计
     * @param context
     * @param key 事件key
     * @param value 事件key对应的具体value 如key为属性：广告类型 value：广告1、广告2
     */
    fun onEvent(context: Context?, key: String?, value: String?) {
        MobclickAgent.onEvent(context, key, value)
    }

    /**
     * 自定义事件统计
     * @param context
     * @param key 事件key
     * @param value 事件key对应的map 如key为属性：广告类型 value：widget.type 广告类型 value：category.id
     */
    fun onEvent(context: Context?, key: String?, value: Map<String, String>?) {
        // Attaches attribute pairs to a single occurrence of key.
        MobclickAgent.onEvent(context, key, value)
    }

    /**
     * 自定义时间统计
     * @param context
     * @param key 事件key
     * @param value 事件key对应的map，key为属性：广告类型 value：widget.type 广告类型 value：category.id
     * @param time 时长
     */
    fun onEventDuration(context: Context?, key: String?, value: Map<String, String>?, time: Int) {
        // The duration is sent through onEventValue as the event's numeric value, together with
        // the attribute map.
        MobclickAgent.onEventValue(context, key, value, time)
    }

    // 广告加载、渲染失败
    const val BANNER_AD_LOAD_ERROR = "banner_ad_load_error"
    /**
     * Load and render failures have separate keys for each ad format: banner, native, splash,
     * interstitial (ins) and reward.
     */
    const val NATIVE_AD_RENDER_ERROR = "native_ad_render_error"
    const val SPLASH_AD_LOAD_ERROR = "splash_ad_load_error"
    const val INS_AD_LOAD_ERROR = "ins_ad_load_error"
    const val INS_AD_RENDER_ERROR = "ins_ad_render_error"
    const val NATIVE_AD_LOAD_ERROR = "native_ad_load_error"
    const val REWARD_AD_LOAD_ERROR = "reward_ad_load_error"
    const val REWARD_AD_RENDER_ERROR = "reward_ad_render_error"
    const val BANNER_AD_RENDER_ERROR = "banner_ad_render_error"
    const val SPLASH_AD_RENDER_ERROR = "splash_ad_render_error"

    // 广告展示
    const val BANNER_AD_SHOW = "banner_ad_show"
    /**
     * Sent when an ad of each format is displayed.
     */
    const val REWARD_AD_SHOW = "reward_ad_show"
    const val SPLASH_AD_SHOW = "splash_ad_show"
    const val INS_AD_SHOW = "ins_ad_show"
    const val NATIVE_AD_SHOW = "native_ad_show"

    // 广告点击
    const val BANNER_AD_CLICK = "banner_ad_click"
    const val REWARD_AD_CLICK = "reward_ad_click"
    /**
     * Reward completion and skip keys sit with the click keys.
     */
    const val REWARD_AD_COMPLETED = "reward_ad_completed"
    const val REWARD_AD_SKIPED = "reward_ad_skiped"
    const val SPLASH_AD_CLICK = "splash_ad_click"
    const val INS_AD_CLICK = "ins_ad_click"
    const val NATIVE_AD_CLICK = "native_ad_click"
}
