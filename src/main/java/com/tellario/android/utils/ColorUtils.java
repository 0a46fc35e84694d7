/*
 * Parses color strings with a fallback, formats colors as #rrggbb and shifts a color's alpha
 * channel.
 */
package com.tellario.android.utils;

import android.graphics.Color;
import android.text.TextUtils;

/**
 * 颜色相关工具类
 */

public final class ColorUtils {


    public static int parserColor(String color, int defaultColor) {
        if (!TextUtils.isEmpty(color)) {
            int resultColor;
            try {
                resultColor = Color.parseColor(color);
            } catch (Exception e) {
                e.printStackTrace();
                resultColor = defaultColor;
            }
            return resultColor;
        } else {
            return defaultColor;
        }
    }

    /**
     * @description 获取色值，只取RGB
     */
    public static String toString(int color) {
        // The alpha is dropped and the hex is lowercase: 0xFF3366CC becomes #3366cc.
        return String.format("#%02x%02x%02x",
                0xff & (color >> 16),// red
                0xff & (color >> 8),// green
                0xff & (color));// blue
    }

    public static int paletteAlpha(int argb, int alpha) {
        // Addition binds before the shift, so alpha is added to the existing alpha: 0x80112233
        // with 0x10 gives 0x90112233. A sum above 0xff loses its ninth bit when shifted.
        return ((argb >> 24 & 0xff) + alpha << 24 | (argb >> 16 & 0xff) << 16 |
                (argb >> 8 & 0xff) << 8 |
                argb & 0xff);
    }
}
