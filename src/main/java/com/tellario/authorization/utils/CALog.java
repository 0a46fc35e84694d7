/*
 * Wraps android.util.Log with overloads for each priority (verbose, debug, info, warn, error,
 * wtf). Each overload takes either a string tag or a class, whose simple name becomes the tag,
 * plus a plain message, printf-style arguments or a Throwable. Every overload writes only when
 * AuthorizeConfig.isDebug() is true at call time: it either checks the private verify gate itself
 * or delegates to an overload that does. Arguments go through formatString, which uses
 * String.format with no locale. A few overloads format first and delegate afterwards, so their
 * formatting runs even when logging is off.
 */
package com.tellario.authorization.utils;

import android.util.Log;

import com.tellario.authorization.AuthorizeConfig;

public final class CALog {
    /**
     * All members are static, so the private constructor keeps the class from being instantiated.
     */
    private CALog() {
    }

    /**
     * Verbose level; the message is written as is, without formatting, so a literal percent sign
     * is harmless here.
     */
    public static void v(final String tag, final String msg) {
        if (verify()) {
            Log.v(tag, msg);
        }
    }

    /**
     * Formats one argument, for example v("Net", "code=%d", 404) logs "code=404"; a lone Throwable
     * argument selects the Throwable overload instead, because it is the more specific match.
     */
    public static void v(final String tag, final String msg, final Object arg) {
        if (verify()) {
            Log.v(tag, formatString(msg, arg));
        }
    }

    /**
     * Fixed-arity variants still build an array, because formatString takes varargs.
     */
    public static void v(final String tag, final String msg, final Object arg1, final Object arg2) {
        if (verify()) {
            Log.v(tag, formatString(msg, arg1, arg2));
        }
    }

    public static void v(final String tag, final String msg, final Object arg1, final Object arg2, final Object arg3) {
        if (verify()) {
            Log.v(tag, formatString(msg, arg1, arg2, arg3));
        }
    }

    public static void v(final String tag, final String msg, final Object arg1, final Object arg2, final Object arg3, final Object arg4) {
        if (verify()) {
            Log.v(tag, formatString(msg, arg1, arg2, arg3, arg4));
        }
    }

    /**
     * The tag comes from getTag, for example AuthorizeUtils.class gives "AuthorizeUtils"; a null
     * class throws NullPointerException once logging is enabled.
     */
    public static void v(final Class<?> tag, final String msg) {
        if (verify()) {
            Log.v(getTag(tag), msg);
        }
    }

    public static void v(final Class<?> tag, final String msg, final Object arg) {
        if (verify()) {
            Log.v(getTag(tag), formatString(msg, arg));
        }
    }

    public static void v(final Class<?> tag, final String msg, final Object arg1, final Object arg2) {
        if (verify()) {
            Log.v(getTag(tag), formatString(msg, arg1, arg2));
        }
    }

    /**
     * Formats before any check and then resolves to the two-argument Class overload, which holds
     * the gate; a malformed pattern therefore throws even with logging off.
     */
    public static void v(final Class<?> tag, final String msg, final Object arg1, final Object arg2, final Object arg3) {
        v(tag, formatString(msg, arg1, arg2, arg3));
    }

    public static void v(final Class<?> tag, final String msg, final Object arg1, final Object arg2, final Object arg3, final Object arg4) {
        if (verify()) {
            Log.v(getTag(tag), formatString(msg, arg1, arg2, arg3, arg4));
        }
    }

    /**
     * Chosen for five or more arguments or for an explicit array, because Java tries fixed-arity
     * overloads before varargs ones.
     */
    public static void v(final String tag, final String msg, final Object... args) {
        if (verify()) {
            Log.v(tag, formatString(msg, args));
        }
    }

    /**
     * The Throwable comes before the message because the varargs parameter must be last; Log
     * appends its stack trace to the entry.
     */
    public static void v(final String tag, final Throwable tr, final String msg, final Object... args) {
        if (verify()) {
            Log.v(tag, formatString(msg, args), tr);
        }
    }

    public static void v(final Class<?> tag, final String msg, final Object... args) {
        if (verify()) {
            Log.v(getTag(tag), formatString(msg, args));
        }
    }

    public static void v(final Class<?> tag, final Throwable tr, final String msg, final Object... args) {
        if (verify()) {
            Log.v(getTag(tag), formatString(msg, args), tr);
        }
    }

    /**
     * Plain message with a Throwable; no formatting is done, so percent signs pass through
     * unchanged.
     */
    public static void v(final String tag, final String msg, final Throwable tr) {
        if (verify()) {
            Log.v(tag, msg, tr);
        }
    }

    public static void v(final Class<?> tag, final String msg, final Throwable tr) {
        if (verify()) {
            Log.v(getTag(tag), msg, tr);
        }
    }

    /**
     * Debug level, following the same overload pattern as the verbose group above.
     */
    public static void d(final String tag, final String msg) {
        if (verify()) {
            Log.d(tag, msg);
        }
    }

    public static void d(final String tag, final String msg, final Object arg) {
        if (verify()) {
            Log.d(tag, formatString(msg, arg));
        }
    }

    public static void d(final String tag, final String msg, final Object arg1, final Object arg2) {
        if (verify()) {
            Log.d(tag, formatString(msg, arg1, arg2));
        }
    }

    public static void d(final String tag, final String msg, final Object arg1, final Object arg2, final Object arg3) {
        if (verify()) {
            Log.d(tag, formatString(msg, arg1, arg2, arg3));
        }
    }

    public static void d(final String tag, final String msg, final Object arg1, final Object arg2, final Object arg3, final Object arg4) {
        if (verify()) {
            Log.d(tag, formatString(msg, arg1, arg2, arg3, arg4));
        }
    }

    public static void d(final Class<?> tag, final String msg) {
        if (verify()) {
            Log.d(getTag(tag), msg);
        }
    }

    public static void d(final Class<?> tag, final String msg, final Object arg) {
        if (verify()) {
            Log.d(getTag(tag), formatString(msg, arg));
        }
    }

    public static void d(final Class<?> tag, final String msg, final Object arg1, final Object arg2) {
        if (verify()) {
            Log.d(getTag(tag), formatString(msg, arg1, arg2));
        }
    }

    public static void d(final Class<?> tag, final String msg, final Object arg1, final Object arg2, final Object arg3) {
        if (verify()) {
            Log.d(getTag(tag), formatString(msg, arg1, arg2, arg3));
        }
    }

    public static void d(final Class<?> tag, final String msg, final Object arg1, final Object arg2, final Object arg3, final Object arg4) {
        if (verify()) {
            Log.d(getTag(tag), formatString(msg, arg1, arg2, arg3, arg4));
        }
    }

    /**
     * Formats before the gate and then calls the two-argument String overload, which decides
     * whether to write.
     */
    public static void d(final String tag, final String msg, final Object... args) {
        CALog.d(tag, formatString(msg, args));
    }

    /**
     * Resolves to the (String, String, Throwable) overload, since Throwable is more specific than
     * Object; formatting happens before that gate.
     */
    public static void d(final String tag, final Throwable tr, final String msg, final Object... args) {
        CALog.d(tag, formatString(msg, args), tr);
    }

    public static void d(final Class<?> tag, final String msg, final Object... args) {
        if (verify()) {
            Log.d(getTag(tag), formatString(msg, args));
        }
    }

    public static void d(final Class<?> tag, final Throwable tr, final String msg, final Object... args) {
        if (verify()) {
            Log.d(getTag(tag), formatString(msg, args), tr);
        }
    }

    public static void d(final String tag, final String msg, final Throwable tr) {
        if (verify()) {
            Log.d(tag, msg, tr);
        }
    }

    public static void d(final Class<?> tag, final String msg, final Throwable tr) {
        if (verify()) {
            Log.d(getTag(tag), msg, tr);
        }
    }

    /**
     * Info level, with the same fixed-arity, varargs and Throwable overloads as debug.
     */
    public static void i(final String tag, final String msg) {
        if (verify()) {
            Log.i(tag, msg);
        }
    }

    public static void i(final String tag, final String msg, final Object arg) {
        if (verify()) {
            Log.i(tag, formatString(msg, arg));
        }
    }

    public static void i(final String tag, final String msg, final Object arg1, final Object arg2) {
        if (verify()) {
            Log.i(tag, formatString(msg, arg1, arg2));
        }
    }

    public static void i(final String tag, final String msg, final Object arg1, final Object arg2, final Object arg3) {
        if (verify()) {
            Log.i(tag, formatString(msg, arg1, arg2, arg3));
        }
    }

    public static void i(final String tag, final String msg, final Object arg1, final Object arg2, final Object arg3, final Object arg4) {
        if (verify()) {
            Log.i(tag, formatString(msg, arg1, arg2, arg3, arg4));
        }
    }

    public static void i(final Class<?> tag, final String msg) {
        if (verify()) {
            Log.i(getTag(tag), msg);
        }
    }

    public static void i(final Class<?> tag, final String msg, final Object arg) {
        if (verify()) {
            Log.i(getTag(tag), formatString(msg, arg));
        }
    }

    public static void i(final Class<?> tag, final String msg, final Object arg1, final Object arg2) {
        if (verify()) {
            Log.i(getTag(tag), formatString(msg, arg1, arg2));
        }
    }

    public static void i(final Class<?> tag, final String msg, final Object arg1, final Object arg2, final Object arg3) {
        if (verify()) {
            Log.i(getTag(tag), formatString(msg, arg1, arg2, arg3));
        }
    }

    public static void i(final Class<?> tag, final String msg, final Object arg1, final Object arg2, final Object arg3, final Object arg4) {
        if (verify()) {
            Log.i(getTag(tag), formatString(msg, arg1, arg2, arg3, arg4));
        }
    }

    public static void i(final String tag, final String msg, final Object... args) {
        if (verify()) {
            Log.i(tag, formatString(msg, args));
        }
    }

    public static void i(final String tag, final Throwable tr, final String msg, final Object... args) {
        if (verify()) {
            Log.i(tag, formatString(msg, args), tr);
        }
    }

    public static void i(final Class<?> tag, final String msg, final Object... args) {
        if (verify()) {
            Log.i(getTag(tag), formatString(msg, args));
        }
    }

    public static void i(final Class<?> tag, final Throwable tr, final String msg, final Object... args) {
        if (verify()) {
            Log.i(getTag(tag), formatString(msg, args), tr);
        }
    }

    public static void i(final String tag, final String msg, final Throwable tr) {
        if (verify()) {
            Log.i(tag, msg, tr);
        }
    }

    public static void i(final Class<?> tag, final String msg, final Throwable tr) {
        if (verify()) {
            Log.i(getTag(tag), msg, tr);
        }
    }

    /**
     * Warn level has no fixed-arity argument overloads, so a call such as w(tag, "x=%d", 1) lands
     * on the varargs overload.
     */
    public static void w(final String tag, final String msg) {
        if (verify()) {
            Log.w(tag, msg);
        }
    }

    public static void w(final Class<?> tag, final String msg) {
        if (verify()) {
            Log.w(getTag(tag), msg);
        }
    }

    public static void w(final String tag, final String msg, final Object... args) {
        if (verify()) {
            Log.w(tag, formatString(msg, args));
        }
    }

    public static void w(final String tag, final Throwable tr, final String msg, final Object... args) {
        if (verify()) {
            Log.w(tag, formatString(msg, args), tr);
        }
    }

    public static void w(final Class<?> tag, final String msg, final Object... args) {
        if (verify()) {
            Log.w(getTag(tag), formatString(msg, args));
        }
    }

    /**
     * Formats, then resolves to the (Class, String, Throwable) overload, which checks the gate.
     */
    public static void w(final Class<?> tag, final Throwable tr, final String msg, final Object... args) {
        w(tag, formatString(msg, args), tr);
    }

    public static void w(final String tag, final String msg, final Throwable tr) {
        if (verify()) {
            Log.w(tag, msg, tr);
        }
    }

    public static void w(final Class<?> tag, final String msg, final Throwable tr) {
        if (verify()) {
            Log.w(getTag(tag), msg, tr);
        }
    }

    /**
     * Error level; the utility classes here route their failure reports through these overloads.
     */
    public static void e(final String tag, final String msg) {
        if (verify()) {
            Log.e(tag, msg);
        }
    }

    public static void e(final Class<?> tag, final String msg) {
        if (verify()) {
            Log.e(getTag(tag), msg);
        }
    }

    public static void e(final String tag, final String msg, final Object... args) {
        if (verify()) {
            Log.e(tag, formatString(msg, args));
        }
    }

    public static void e(final String tag, final Throwable tr, final String msg, final Object... args) {
        if (verify()) {
            Log.e(tag, formatString(msg, args), tr);
        }
    }

    /**
     * The class-tag varargs form is the one used when a single format argument follows the
     * message, as in the permission logs of AuthorizeUtils.
     */
    public static void e(final Class<?> tag, final String msg, final Object... args) {
        if (verify()) {
            Log.e(getTag(tag), formatString(msg, args));
        }
    }

    public static void e(final Class<?> tag, final Throwable tr, final String msg, final Object... args) {
        if (verify()) {
            Log.e(getTag(tag), formatString(msg, args), tr);
        }
    }

    public static void e(final String tag, final String msg, final Throwable tr) {
        if (verify()) {
            Log.e(tag, msg, tr);
        }
    }

    public static void e(final Class<?> tag, final String msg, final Throwable tr) {
        if (verify()) {
            Log.e(getTag(tag), msg, tr);
        }
    }

    /**
     * Writes through Log.e at error priority rather than through Log.wtf.
     */
    public static void wtf(final String tag, final String msg) {
        if (verify()) {
            Log.e(tag, msg);
        }
    }

    public static void wtf(final Class<?> tag, final String msg) {
        if (verify()) {
            Log.e(getTag(tag), msg);
        }
    }

    /**
     * Formatted wtf overloads go through Log.wtf, unlike the two plain-message forms above.
     */
    public static void wtf(final String tag, final String msg, final Object... args) {
        if (verify()) {
            Log.wtf(tag, formatString(msg, args));
        }
    }

    public static void wtf(final String tag, final Throwable tr, final String msg, final Object... args) {
        if (verify()) {
            Log.wtf(tag, formatString(msg, args), tr);
        }
    }

    public static void wtf(final Class<?> tag, final String msg, final Object... args) {
        if (verify()) {
            Log.wtf(getTag(tag), formatString(msg, args));
        }
    }

    public static void wtf(final Class<?> tag, final Throwable tr, final String msg, final Object... args) {
        if (verify()) {
            Log.wtf(getTag(tag), formatString(msg, args), tr);
        }
    }

    public static void wtf(final String tag, final String msg, final Throwable tr) {
        if (verify()) {
            Log.wtf(tag, msg, tr);
        }
    }

    public static void wtf(final Class<?> tag, final String msg, final Throwable tr) {
        if (verify()) {
            Log.wtf(getTag(tag), msg, tr);
        }
    }

    /**
     * A null Locale means no localization is applied; for example, "[dir:%s]" with a File gives
     * "[dir:" plus its path and "]". Extra arguments are ignored, and a missing one throws
     * MissingFormatArgumentException.
     */
    private static String formatString(final String msg, final Object... args) {
        return String.format(null, msg, args);
    }

    /**
     * Uses Class.getSimpleName, so the package prefix is dropped from the tag.
     */
    private static String getTag(final Class<?> clazz) {
        return clazz.getSimpleName();
    }

    /**
     * Queried on every call with no value cached here, so every public overload depends on it
     * before writing.
     */
    private static boolean verify() {
        return AuthorizeConfig.isDebug();
    }
}
