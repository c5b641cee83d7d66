// Stand-in for xUtils 2 (com.lidroid.xutils), not served by any registry: static logging to android.util.Log, tagged with the calling class.
package com.lidroid.xutils.util;

import android.util.Log;

public final class LogUtils {

    private LogUtils() {
    }

    /** Tag "ClassName.method(L:line)" of the caller, as xUtils did. */
    private static String tag() {
        StackTraceElement[] trace = new Throwable().getStackTrace();
        if (trace.length < 3) {
            return "LogUtils";
        }
        StackTraceElement caller = trace[2];
        String className = caller.getClassName();
        className = className.substring(className.lastIndexOf('.') + 1);
        return className + "." + caller.getMethodName() + "(L:" + caller.getLineNumber() + ")";
    }

    /**
     * Each method here logs unconditionally; xUtils first checks the level's static allow switch
     * and uses its custom logger when one is set.
     */
    public static void d(String content) {
        Log.d(tag(), content);
    }

    public static void d(String content, Throwable tr) {
        Log.d(tag(), content, tr);
    }

    public static void i(String content) {
        Log.i(tag(), content);
    }

    public static void i(String content, Throwable tr) {
        Log.i(tag(), content, tr);
    }

    public static void w(String content) {
        Log.w(tag(), content);
    }

    public static void w(String content, Throwable tr) {
        Log.w(tag(), content, tr);
    }

    public static void e(String content) {
        Log.e(tag(), content);
    }

    public static void e(String content, Throwable tr) {
        Log.e(tag(), content, tr);
    }

    public static void wtf(String content) {
        Log.wtf(tag(), content);
    }
}
