package com.lannovo.girldiary.utils;

import com.lannovo.girldiary.AppApplication;

/**
 * {@link AppApplication} 资源相关的工具
 */
public class ResUtil {
    /**
     * {@link android.content.res.Resources#getString(int)} 函数
     * @param id 资源的ID
     */
    public static String getString(int id) {

        // Every helper reads resources through the AppApplication instance.
        return AppApplication.getInstance().getResources().getString(id);
    }

    /**
     * {@link android.content.Context#getString(int, Object...)} 函数
     * @param id 资源的ID
     * @param formatArgs 参数
     */
    public static String getString(int id, Object... formatArgs) {

        return AppApplication.getInstance().getString(id, formatArgs);
    }

    /**
     * {@link android.content.res.Resources#getColor(int)} 函数
     * @param id 资源的ID
     */
    public static int getColor(int id) {

        return AppApplication.getInstance().getResources().getColor(id);
    }

    /**
     * 获取系统语言
     * @return 系统语言
     */
    public static String getLanguage() {
        // ISO 639 language code of the current configuration, e.g. "zh".
        return AppApplication.getInstance().getResources().getConfiguration().locale.getLanguage();
    }

    /**
     * 获取国家code
     * @return 国家code
     */
    public static String getCountry() {
        // ISO 3166 country code, e.g. "CN". It can be empty when the locale has no country.
        return AppApplication.getInstance().getResources().getConfiguration().locale.getCountry();
    }

    /**
     * 根据drawable名称获取资源ID，找不到时返回0
     */
    public static int getStringDrawableResId(String resId) {
        // Returns 0 when resId is null, when no drawable has that name (getIdentifier returns 0),
        // or when the lookup throws. Callers must treat 0 as not found.
        int drawableResId = 0;
        try {
            if (resId != null) {
                drawableResId = AppApplication.getInstance().getResources().getIdentifier(resId, "drawable",
                        AppApplication.getInstance().getPackageName());
            }
        } catch (Exception e) {

        }
        return drawableResId;
    }
}
