/*
 * Debug helpers that turn objects, durations and the call stack into readable text, plus code that
 * copies message metadata from a Bundle into an analytics payload and decides whether an intent
 * counts as a messaging event. The dump functions read an object by reflection, and
 * formatCallerTrace walks the current thread's stack past the logger frames. logScionEvent builds
 * its payload one key at a time before handing it to the app's registered connector.
 */
@file:JvmName("a")

package com.google.android.gms.common.providers

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log

import com.google.firebase.FirebaseApp
import com.skt.fido.uaf.tidclient.util.Logger2

/**
 * Volatile so that a write from one thread is seen by readers on other threads.
 */
@Volatile
@JvmField
var enabled = true

@JvmName("a")
fun dumpFields(data: Any):String {
    val sb = StringBuilder()
    // fields lists public fields, inherited ones included; any field whose read throws is left
    // out.
    for (field in data.javaClass.fields) {
        try {
            sb.append("[").append(field.name).append("::").append(field.get(data)).append("]").append("  , ")
        } catch (e: Exception) {
            continue
        }
    }
    return sb.toString()
}

@JvmName("d")
fun dumpGetters(data: Any):String {
    val sb = StringBuilder()
    for (method in data.javaClass.methods) {
        try {
            // Only public methods declared on the runtime class itself are read; a get method that
            // needs arguments throws on invoke and is skipped by the catch.
            if (method.declaringClass == data.javaClass && method.name.startsWith("get")) {
                sb.append("[").append(method.name).append("::").append(method.invoke(data)).append("]").append("  , ")
            }
        } catch (e: Exception) {
            continue
        }
    }
    return sb.toString()
}

@JvmName("e")
fun formatDuration(ft : Long): String{
    // Rounds half away from zero, treating the input as nanoseconds: 1_500_000 gives (1_500_000 +
    // 500_000) / 1_000_000 = 2 ms, and -1_500 gives -2 µs.
    val duration = when {
        ft <= -999_500_000 -> "${(ft - 500_000_000) / 1_000_000_000} s "
        ft <= -999_500 -> "${(ft - 500_000) / 1_000_000} ms"
        ft <= 0 -> "${(ft - 500) / 1_000} \u00b5s"
        ft < 999_500 -> "${(ft + 500) / 1_000} \u00b5s"
        ft < 999_500_000 -> "${(ft + 500_000) / 1_000_000} ms"
        else -> "${(ft + 500_000_000) / 1_000_000_000} s "
    }
    return String.format("%6s", duration)
}

@JvmName("b")
fun formatCallerTrace(id: String): String {
    val stackTrace = Thread.currentThread().stackTrace
    // Find the last frame that still belongs to the logger class.
    var index = -1
    // Scanning starts at frame 5; if every later frame is a logger frame, index stays -1.
    for (i in 5 until stackTrace.size) {
        if (!TextUtils.equals(stackTrace[i].className, Logger2::class.java.name)) {
            index = i - 1
            break
        }
    }

    // Up to three frames above the logger are printed, fewer near the end of the stack. Example:
    // logger frames 5 to 7 give index 7, and the loop prints frames 10, 9 and 8, the nearest
    // caller last and most indented.
    val fo = if (index + 3 > stackTrace.size) {
        stackTrace.size - index - 1
    } else {
        3
    }

    val sb = StringBuilder()
    var padding = " "
    for (i in fo downTo 1) {
        val number = i + index
        if (number >= stackTrace.size) {
            continue
        }
        sb.append(id).append(padding)

        val clzz = stackTrace[number].className
        sb.append(if (TextUtils.isEmpty(clzz)) "" else clzz.substring(clzz.lastIndexOf(".") + 1))
        sb.append(".").append(stackTrace[number].methodName)
        sb.append("  (").append(stackTrace[number].fileName)
        sb.append(":").append(stackTrace[number].lineNumber).append(")")
        padding += "   "
        if (i == fo) {
            sb.append("\n")
        }
    }
    return sb.toString()
}

fun logScionEvent(scionEvent: String?, intent: Bundle?) {
    // A null bundle becomes empty, so each lookup yields null and only the origin entry can be
    // added.
    val intent = intent ?: Bundle()

    val scionPayload = Bundle()
    val messageId = intent.getString("google.c.a.c_id")
    if (messageId != null) {
        scionPayload.putString("_nmid", messageId)
    }

    val topicId = intent.getString("google.c.a.c_l")
    if (topicId != null) {
        scionPayload.putString("_nmn", topicId)
    }

    val messageLabel = intent.getString("google.c.a.m_l")
    if (!TextUtils.isEmpty(messageLabel)) {
        scionPayload.putString("label", messageLabel)
    }

    val messageChannel = intent.getString("google.c.a.m_c")
    if (!TextUtils.isEmpty(messageChannel)) {
        scionPayload.putString("message_channel", messageChannel)
    }

    var notificationTopic :String ?= intent.getString("from")
    // Only a sender of the form /topics/... is kept.
    if (notificationTopic == null || !notificationTopic.startsWith("/topics/")) {
        notificationTopic = null
    }

    if (notificationTopic != null) {
        scionPayload.putString("_nt", notificationTopic)
    }

    val epochMillis = intent.getString("google.c.a.ts")
    // Values that do not parse as an Int are dropped without error.
    if (epochMillis != null) {
        try {
            val longVal = epochMillis.toInt()
            scionPayload.putInt("_nmt", longVal)
        } catch (unused2: NumberFormatException) {
        }
    }

    val diffTime = if (intent.containsKey("google.c.a.udt")) {
        intent.getString("google.c.a.udt")
    } else {
        null
    }
    if (diffTime != null) {
        try {
            val longVal = diffTime.toInt()
            scionPayload.putInt("_ndt", longVal)
        } catch (unused3: NumberFormatException) {
        }
    }

    // Anything but an exact true, including null, counts as data.
    val origin =
        if (true != com.google.firebase.messaging.i.o(intent)) {
            "data"
        } else {
            "display"
        }

    if ("_nr" == scionEvent || "_nf" == scionEvent) {
        scionPayload.putString("_nmc", origin)
    }
    if (Log.isLoggable("FirebaseMessaging", 3)) {
        val bundlePayload = scionPayload.toString()
        // 37 is the length of the two fixed texts, 23 plus 14.
        Log.d("FirebaseMessaging", StringBuilder(scionEvent!!.length + 37 + bundlePayload.length).append("Logging to scion event=").append(scionEvent)
            .append(" scionPayload=")
            .append(bundlePayload)
                .toString())
    }
    val app = FirebaseApp.getInstance()
    app.a()
    // The event goes to the analytics connector when one is registered.
    (app.d.a(com.google.firebase.analytics.connector.a::class.java) as com.google.firebase.analytics.connector.a?)
        ?.logEvent("fcm", scionEvent, scionPayload)

}

fun isFcmEvent(intent: Intent?): Boolean {
    // False for a null intent or the direct-boot receive action; otherwise true only when the
    // extras hold the string 1 under that key.
    return if (intent != null && "com.google.firebase.messaging.RECEIVE_DIRECT_BOOT" != intent.action) {
        val extras = intent.extras
        extras != null && "1" == extras.getString("google.c.a.e")
    } else {
        false
    }
}
