/*
 * Logging front end that tags each message with the calling class's simple name, method and line,
 * prefixed by tagPrefix, and joins all arguments into the message. d, i and v log only after
 * setDebug(true); e, w and wtf always log, and e also prints stack traces for Exception arguments.
 * Each call first writes a separator line at warn level under tagPrefix.
 */
package com.lannovo.girldiary.utils;

import android.text.TextUtils;
import android.util.Log;

public class LogUtil {

    public static String tagPrefix = "ColorDiary";
    /**
     * False by default, so d, i and v stay silent until setDebug(true) is called.
     */
    private static boolean mDebug = false;

    public static void setDebug(boolean debug) {
        mDebug = debug;
    }

    private static void line() {
        Log.w(tagPrefix, "----------------------------------");
    }

    /**
     * Concatenates with no separator using String.valueOf, so null elements print "null"; a null
     * or empty array gives "". Example: d("id=", 5) logs "id=5".
     */
    private static String join(Object[] args) {
        String ret = "";
        if(args != null && args.length != 0) {
            StringBuffer sb = new StringBuffer();
            Object[] array = args;
            int i = 0;
            for(int count = args.length; i < count; ++i) {
                Object o = array[i];
                sb.append(String.valueOf(o));
            }
            ret = sb.toString();
        }
        return ret;
    }

    private static String generateTag(StackTraceElement caller) {
        String tag = "%s.%s(Line:%d)";
        String callerClazzName = caller.getClassName();
        callerClazzName = callerClazzName.substring(callerClazzName.lastIndexOf(".") + 1);
        tag = String.format(tag, callerClazzName, caller.getMethodName(), caller.getLineNumber());
        if(!TextUtils.isEmpty(tagPrefix)) {
            tag = tagPrefix + ":" + tag;
        }
        return tag;
    }

    private static StackTraceElement getCallerStackTraceElement() {
        // Index 4 skips the stack-walk frames, this method and the public logging method, so this
        // must be called directly from d, e, i, v, w or wtf; any extra wrapper layer would shift
        // the reported caller.
        return Thread.currentThread().getStackTrace()[4];
    }

    public static void d(Object... object) {
        if(mDebug) {
            StackTraceElement caller = getCallerStackTraceElement();
            String tag = generateTag(caller);
            line();
            Log.d(tag, join(object));
        }
    }

    /**
     * Not gated by mDebug.
     */
    public static void e(Object... object) {
        StackTraceElement caller = getCallerStackTraceElement();
        String tag = generateTag(caller);
        line();
        Log.e(tag, join(object));
        Object[] array = object;
        int i = 0;

        // Stack traces go to standard error only for Exception arguments; other Throwables such as
        // Error are logged as text alone.
        for(int count = object.length; i < count; ++i) {
            Object o = array[i];
            if(o instanceof Exception) {
                ((Exception)o).printStackTrace();
            }
        }

    }

    public static void i(Object... object) {
        if(mDebug) {
            StackTraceElement caller = getCallerStackTraceElement();
            String tag = generateTag(caller);
            line();
            Log.i(tag, join(object));
        }
    }

    public static void v(Object... object) {
        if(mDebug) {
            StackTraceElement caller = getCallerStackTraceElement();
            String tag = generateTag(caller);
            line();
            Log.v(tag, join(object));
        }
    }

    public static void w(Object... object) {
        StackTraceElement caller = getCallerStackTraceElement();
        String tag = generateTag(caller);
        line();
        Log.w(tag, join(object));
    }

    public static void wtf(Object... object) {
        StackTraceElement caller = getCallerStackTraceElement();
        String tag = generateTag(caller);
        line();
        Log.wtf(tag, join(object));
    }
}
