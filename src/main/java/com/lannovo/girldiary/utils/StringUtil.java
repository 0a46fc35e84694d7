package com.lannovo.girldiary.utils;

import android.text.TextUtils;

import com.tellario.android.utils.StringUtils;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * String helpers of the older code; stripping and null-safety are the newer StringUtils'.
 */
public final class StringUtil {

    private StringUtil() {
    }

    public static boolean isEmpty(CharSequence cs) {
        return TextUtils.isEmpty(cs);
    }

    public static boolean isNotEmpty(CharSequence cs) {
        return !isEmpty(cs);
    }

    public static boolean isEmptyOrWhitespace(String s) {
        return s == null || s.trim().length() == 0;
    }

    public static boolean equalsIgnoreCase(String a, String b) {
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }

    public static String rstrip(String s, String characters) {
        return StringUtils.rstrip(s, characters);
    }

    public static String makeSafe(String s) {
        return StringUtils.makeSafe(s);
    }

    /** The first maxLength characters followed by "...", or the whole string when it is no longer. */
    public static String ellipStr(String s, int maxLength) {
        if (s == null || s.length() <= maxLength) {
            return s;
        }
        return s.substring(0, maxLength) + "...";
    }

    /** A color int as "#AARRGGBB", the text Color.parseColor reads back. */
    public static String parseColor2String(int color) {
        return String.format("#%08X", color);
    }

    public static String join(Set<String> values, String separator) {
        return TextUtils.join(separator, values);
    }

    /** Splits on the separator; with keepEmpty false, empty parts are dropped. */
    public static Set<String> string2Set(String value, String separator, boolean keepEmpty) {
        Set<String> result = new LinkedHashSet<String>();
        for (String part : Arrays.asList(TextUtils.split(value, separator))) {
            if (keepEmpty || !part.isEmpty()) {
                result.add(part);
            }
        }
        return result;
    }
}
