/*
 * Wraps Android logging under one fixed tag with a process-wide minimum level; the default ASSERT
 * level suppresses both debug and error output until setLevel lowers it.
 */
package com.melsavio.util;

import android.util.Log;

import java.text.MessageFormat;

public class LogUtils {
    private static volatile int logLevel = Log.ASSERT;

    public static void setLevel(int level) {
        logLevel = level;
    }

    public static void d(String msg, Object... args) {
        if (logLevel <= Log.DEBUG) {
            Log.d("MelsavioSdk", MessageFormat.format(msg, args));
        }
    }

    public static void e(String msg, Throwable throwable) {
        if (logLevel <= Log.ERROR) {
            Log.e("MelsavioSdk", msg, throwable);
        }
    }
}
