/*
 * Forwards resume/pause, page start/end and custom events to two analytics SDKs at once,
 * StatService and MobclickAgent, always calling StatService first. It also sends material and font
 * download counts to the app's server through BaseApi, using the command
 * ColorV120.materialDownload.
 */
package com.lannovo.girldiary.utils;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.mobstat.StatService;
import com.lannovo.girldiary.model.DiaryMaterial;
import com.lannovo.girldiary.model.Font;
import com.lannovo.girldiary.net.BaseApi;
import com.lannovo.girldiary.net.ParamBuild;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

public class StatisticsUtil {
    private static final String TAG = "StatisticsUtil";

    public static void onStatResume(Context context) {
        StatService.onResume(context);
        MobclickAgent.onResume(context);
    }

    public static void onStatPause(Context context) {
        StatService.onPause(context);
        MobclickAgent.onPause(context);
    }

    public static void onPageStart(Context context, String pageName) {
        // Only StatService gets null replaced by an empty string. MobclickAgent receives pageName
        // exactly as passed, null included.
        StatService.onPageStart(context, pageName == null ? "" : pageName);
        MobclickAgent.onPageStart(pageName);
    }

    public static void onPageEnd(Context context, String pageName) {
        StatService.onPageEnd(context, pageName == null ? "" : pageName);
        MobclickAgent.onPageEnd(pageName);
    }

    public static void onEvent(Context context, String eventId) {
        // StatService is given an empty label, while MobclickAgent is called through its overload
        // that takes no label.
        StatService.onEvent(context, eventId, "");
        MobclickAgent.onEvent(context, eventId);
    }

    public static void onEvent(Context context, String eventId, String label) {
        StatService.onEvent(context, eventId, label);
        MobclickAgent.onEvent(context, eventId, label);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        // StatService gets only the map's keys joined by commas and loses the values. For example,
        // keys page and from give "page,from", in the map's own key order. MobclickAgent gets the
        // whole map. A null map throws here, before either SDK is called.
        String tmp = TextUtils.join(",", map.keySet());
        StatService.onEvent(context, eventId, tmp);
        MobclickAgent.onEvent(context, eventId, map);
    }

    public static void onEventDuration(Context context, String eventId, Map<String, String> map, int duration) {
        String tmp = TextUtils.join(",", map.keySet());
        StatService.onEventDuration(context, eventId, tmp, duration);
        MobclickAgent.onEventValue(context, eventId, map, duration);
    }

    public static void appStartType(Context context, String from) {
    }

    /**
     * 素材下载使用量统计-
     */
    public static void statisticsDownload(DiaryMaterial diaryMaterial){
        // Stays null for any type other than the four checked below, including a null type, and in
        // that case no request is sent.
        String type = null;
        if ("lace".equals(diaryMaterial.type)) {
            type = "materialLaceId";
        } else if ("background".equals(diaryMaterial.type)) {
            type = "materialBackgroundId";
        } else if ("pasterTag".equals(diaryMaterial.type)) {
            type = "materialPasterTagId";
        } else if ("diaryTemplate".equals(diaryMaterial.type)){
            type = "materialDiaryTemplateId";
        }
        if (!StringUtil.isEmpty(type)) {
            // Sends the material's onlyId under a parameter named for its type. The second
            // argument is null, so nothing in this method reads the reply.
            BaseApi.requestApi(ParamBuild.create()
                            .add("cmd", "ColorV120.materialDownload")
                            .add(type, diaryMaterial.onlyId),
                    null);
        }
    }

    /**
     * 字体下载使用量统计
     */
    public static void statisticsFontDownload(Font font) {
        // Any exception while building or sending, including one caused by a null font, is printed
        // and swallowed, so the caller never sees a failure.
        try{
            BaseApi.requestApi( ParamBuild.create()
                                .add("cmd", "ColorV120.materialDownload")
                                .add("materialFontId", font.name),
                        null);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
