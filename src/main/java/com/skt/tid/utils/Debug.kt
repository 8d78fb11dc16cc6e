/*
 * Wraps android.util.Log under the tag TidAuthLib, or under a caller's tag, and writes only while
 * enabled is true. It starts false, so nothing is logged until it is switched on.
 */
package com.skt.tid.utils

import android.util.Log

/** The SDK's log, switched on by TidAuthLib.setEnableLog. */
object Debug {
    private const val TAG = "TidAuthLib"

    @JvmField
    var enabled = false

    @JvmStatic
    fun d(message: String?) = d(TAG, message)

    @JvmStatic
    fun d(tag: String, message: String?) {
        // toString() turns a null message into the text "null" instead of passing null to Log.
        if (enabled) Log.d(tag, message.toString())
    }

    @JvmStatic
    fun i(message: String?) {
        if (enabled) Log.i(TAG, message.toString())
    }

    @JvmStatic
    fun w(message: String?) {
        if (enabled) Log.w(TAG, message.toString())
    }

    @JvmStatic
    fun e(message: String?) = e(TAG, message)

    @JvmStatic
    fun e(tag: String, message: String?) {
        if (enabled) Log.e(tag, message.toString())
    }

    @JvmStatic
    fun e(error: Throwable) = exception(error)

    @JvmStatic
    fun exception(error: Throwable) {
        // Passes the throwable as well, so its stack trace is logged after its toString().
        if (enabled) Log.e(TAG, error.toString(), error)
    }
}
