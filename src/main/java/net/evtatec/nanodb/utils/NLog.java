/*
 * Logs to Android's Log under one fixed tag, with d, i, e and w families that each offer plain,
 * one- to four-argument and optional-Throwable forms. Each shorter overload forwards to a longer
 * one by passing null for the Throwable, and the longest form formats the message with
 * String.format before logging. All output is gated by the compile-time debug flag, so with it
 * false nothing is formatted or logged.
 */
package net.evtatec.nanodb.utils;

import android.util.Log;

public final class NLog {

    private NLog(){
        throw new AssertionError("no instance");
    }

    /**
     * Tag attached to every message logged through this class.
     */
    public static final String TAG    =   "SQLiteNano";

    /**
     * Checked by every logging method before it touches Log or formats anything.
     */
    public static final boolean debug =   true;

    /**
     * The null argument resolves to d(String, Throwable) rather than d(String, Object) because
     * Throwable is the more specific type, so msg is logged as-is with no formatting.
     */
    public static void d(String msg){
        d(msg, null);
    }

    public static void d(String msg, Throwable throwable){
        if (debug) Log.d(TAG, msg, throwable);
    }

    /**
     * Passing null selects the Throwable overload for the same reason; a caller whose only
     * argument is a Throwable also reaches d(String, Throwable), and msg is then not treated as a
     * format string.
     */
    public static void d(String msg, Object obj0){
        d(msg, obj0, null);
    }

    /**
     * Example: d("opened %s with %s rows", "db", 3) logs "opened db with 3 rows"; since msg is a
     * format string here, a literal percent sign must be written as %%.
     */
    public static void d(String msg, Object obj0, Throwable throwable){
        if (debug) Log.d(TAG, formatString(msg, obj0), throwable);
    }

    public static void d(String msg, Object obj0, Object obj1){
        d(msg, obj0, obj1, null);
    }

    public static void d(String msg, Object obj0, Object obj1, Throwable throwable){
        if (debug) Log.d(TAG, formatString(msg, obj0, obj1), throwable);
    }

    public static void d(String msg, Object obj0, Object obj1, Object obj2){
        d(msg, obj0, obj1, obj2, null);
    }

    public static void d(String msg, Object obj0, Object obj1, Object obj2, Throwable throwable){
        if (debug) Log.d(TAG, formatString(msg, obj0, obj1, obj2), throwable);
    }

    public static void d(String msg, Object obj0, Object obj1, Object obj2, Object obj3){
        d(msg, obj0, obj1, obj2, obj3, null);
    }

    /**
     * Four placeholder values is the most any overload takes; more values need msg to be formatted
     * by the caller.
     */
    public static void d(String msg, Object obj0, Object obj1, Object obj2, Object obj3, Throwable throwable){
        if (debug) Log.d(TAG, formatString(msg, obj0, obj1, obj2, obj3), throwable);
    }

    /**
     * Same delegation chain as the d family, logged at info priority.
     */
    public static void i(String msg){
        i(msg, null);
    }

    public static void i(String msg, Throwable throwable){
        if (debug)  Log.i(TAG, msg, throwable);
    }

    public static void i(String msg, Object obj0){
        i(msg, obj0, null);
    }

    public static void i(String msg, Object obj0, Throwable throwable){
        if (debug)       Log.i(TAG, formatString(msg, obj0), throwable);
    }

    public static void i(String msg, Object obj0, Object obj1){
        i(msg, obj0, obj1, null);
    }

    public static void i(String msg, Object obj0, Object obj1, Throwable throwable){
        if (debug)       Log.i(TAG, formatString(msg, obj0, obj1), throwable);
    }

    public static void i(String msg, Object obj0, Object obj1, Object obj2){
        i(msg, obj0, obj1, obj2, null);
    }

    public static void i(String msg, Object obj0, Object obj1, Object obj2, Throwable throwable){
        if (debug) Log.i(TAG, formatString(msg, obj0, obj1, obj2), throwable);
    }

    public static void i(String msg, Object obj0, Object obj1, Object obj2, Object obj3){
        i(msg, obj0, obj1, obj2, obj3, null);
    }

    public static void i(String msg, Object obj0, Object obj1, Object obj2, Object obj3, Throwable throwable){
        if (debug) Log.i(TAG, formatString(msg, obj0, obj1, obj2, obj3), throwable);
    }

    /**
     * Same delegation chain as the d family, logged at error priority; ContextHandler uses the
     * (String, Throwable) form.
     */
    public static void e(String msg){
        e(msg, null);
    }

    public static void e(String msg, Throwable throwable){
        if (debug) Log.e(TAG, msg, throwable);
    }

    public static void e(String msg, Object obj0){
        e(msg, obj0, null);
    }

    public static void e(String msg, Object obj0, Throwable throwable){
        if (debug) Log.e(TAG, formatString(msg, obj0), throwable);
    }

    public static void e(String msg, Object obj0, Object obj1){
        e(msg, obj0, obj1, null);
    }

    public static void e(String msg, Object obj0, Object obj1, Throwable throwable){
        if (debug) Log.e(TAG, formatString(msg, obj0, obj1), throwable);
    }

    public static void e(String msg, Object obj0, Object obj1, Object obj2){
        e(msg, obj0, obj1, obj2, null);
    }

    public static void e(String msg, Object obj0, Object obj1, Object obj2, Throwable throwable){
        if (debug) Log.e(TAG, formatString(msg, obj0, obj1, obj2), throwable);
    }

    public static void e(String msg, Object obj0, Object obj1, Object obj2, Object obj3){
        e(msg, obj0, obj1, obj2, obj3, null);
    }

    public static void e(String msg, Object obj0, Object obj1, Object obj2, Object obj3, Throwable throwable){
        if (debug) Log.e(TAG, formatString(msg, obj0, obj1, obj2, obj3), throwable);
    }

    /**
     * Same delegation chain as the d family, logged at warning priority.
     */
    public static void w(String msg){
        w(msg, null);
    }

    public static void w(String msg, Throwable throwable){
        if (debug) Log.w(TAG, msg, throwable);
    }

    public static void w(String msg, Object obj0){
        w(msg, obj0, null);
    }

    public static void w(String msg, Object obj0, Throwable throwable){
        if (debug) Log.w(TAG, formatString(msg, obj0), throwable);
    }

    public static void w(String msg, Object obj0, Object obj1){
        w(msg, obj0, obj1, null);
    }

    public static void w(String msg, Object obj0, Object obj1, Throwable throwable){
        if (debug) Log.w(TAG, formatString(msg, obj0, obj1), throwable);
    }

    public static void w(String msg, Object obj0, Object obj1, Object obj2){
        w(msg, obj0, obj1, obj2, null);
    }

    public static void w(String msg, Object obj0, Object obj1, Object obj2, Throwable throwable){
        if (debug) Log.w(TAG, formatString(msg, obj0, obj1, obj2), throwable);
    }

    public static void w(String msg, Object obj0, Object obj1, Object obj2, Object obj3){
        w(msg, obj0, obj1, obj2, obj3, null);
    }

    public static void w(String msg, Object obj0, Object obj1, Object obj2, Object obj3, Throwable throwable){
        if (debug) Log.w(TAG, formatString(msg, obj0, obj1, obj2, obj3), throwable);
    }

    /**
     * String.format uses the default locale; a placeholder with no matching argument throws
     * MissingFormatArgumentException, extra arguments are ignored, and a null argument prints as
     * "null" for %s.
     */
    private static String formatString(String msg, Object... args) {
        return String.format(msg, args);
    }

}
