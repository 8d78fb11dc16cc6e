package com.dordavel.channel.plugin.android.util

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri

/**
 * Hands the user on to other apps: the phone for a call, the browser for a link.
 */
object Executor {
    /** A call needs the CALL_PHONE permission. */
    @JvmStatic
    fun canCall(context: Context): Boolean =
        context.checkSelfPermission(Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED

    @JvmStatic
    fun openCall(context: Context, phoneNumber: String) {
        start(context, Intent(Intent.ACTION_CALL, Uri.parse("tel:$phoneNumber")))
    }

    @JvmStatic
    fun openExternalBrowser(context: Context, url: String) {
        start(context, Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    private fun start(context: Context, intent: Intent) {
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
