package com.skt.fido.uaf.tidclient.util;

import android.util.Log;

import com.skt.fido.uaf.tidclient.combolib.authenticator.authenticator.ErrorCode;
import com.skt.fido.uaf.tidclient.combolib.client.exception.FidoException;
import com.skt.fido.uaf.tidclient.combolib.client.protocol.asm.AsmResponse;

/**
 * The FIDO SDK's logger. Errors and warnings are always written; the other levels only while
 * debugEnabled is set (AppConfig.setLogEnabled). Also the template of the ASM reply parsers that
 * extend it: parse, validate, check the ASM status, extract, handle.
 */
public abstract class Logger2 {
    private static final String TAG = "FidoClient";

    public static boolean debugEnabled = false;
    public static boolean verbose = false;

    public abstract AsmResponse parseResponse();

    public abstract void validateResponse(AsmResponse asmResponse);

    public abstract Object extractResponseData(AsmResponse asmResponse);

    public abstract void handleResponseData(Object responseData);

    public abstract String getResultMessage();

    /** A reply without an OK status ends the request with that status as the error code. */
    public final void dispatch() {
        AsmResponse asmResponse = parseResponse();
        if (asmResponse == null) {
            throw new FidoException(ErrorCode.ERR_UNKNOWN.getCode(), false);
        }
        Short status = asmResponse.getStatusCode();
        if (status == null || status != ErrorCode.OK.getCode()) {
            throw new FidoException(status == null ? ErrorCode.ERR_UNKNOWN.getCode() : status, true);
        }
        validateResponse(asmResponse);
        handleResponseData(extractResponseData(asmResponse));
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
