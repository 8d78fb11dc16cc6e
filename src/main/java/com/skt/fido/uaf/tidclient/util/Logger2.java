package com.skt.fido.uaf.tidclient.util;

import android.util.Log;

/**
 * The FIDO SDK's logger. Errors and warnings are always written; the other levels only while
 * debugEnabled is set (AppConfig.setLogEnabled).
 */
public final class Logger2 {
    private static final String TAG = "FidoClient";

    public static boolean debugEnabled = false;
    public static boolean verbose = false;

    private Logger2() {
    }

    public static void e(String tag, String msg) {
        debug(tag, msg);
    }

    public static void debug(String tag, String msg) {
        if (debugEnabled) Log.d(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        if (debugEnabled) Log.i(tag, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        info(tag, msg);
    }

    public static void logInfo(String tag, String msg) {
        info(tag, msg);
    }

    public static void logLifecycle(String tag, String msg) {
        if (debugEnabled) Log.v(tag, String.valueOf(msg));
    }

    public static void logVerbose(String tag, String msg) {
        logLifecycle(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void logError(String tag, String msg) {
        error(tag, msg);
    }

    public static void i(String msg) {
        info(TAG, msg);
    }

    public static void d(String msg) {
        debug(TAG, msg);
    }

    public static void logDebug(String msg) {
        debug(TAG, msg);
    }

    public static void logDebug(String tag, String msg) {
        debug(tag, msg);
    }

    public static void logMessage(String msg) {
        info(TAG, msg);
    }

    public static void logWarning(String msg) {
        warn(TAG, msg);
    }

    /** Throws when offset and byteCount do not lie inside an array of size. */
    public static void checkOffsetAndCount(long size, long offset, long byteCount) {
        if ((offset | byteCount) < 0 || offset > size || size - offset < byteCount) {
            throw new ArrayIndexOutOfBoundsException("size=" + size + " offset=" + offset + " byteCount=" + byteCount);
        }
    }
}
