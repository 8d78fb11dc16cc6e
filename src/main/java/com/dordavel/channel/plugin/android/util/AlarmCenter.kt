/*
 * Plays the default notification ringtone and vibrates once for the given number of milliseconds.
 */
package com.dordavel.channel.plugin.android.util

import android.content.Context
import android.media.RingtoneManager
import android.os.VibrationEffect
import android.os.Vibrator

/** Rings the notification sound and vibrates, for a new pop-up. */
object AlarmCenter {
    @JvmStatic
    fun alarm(context: Context, millis: Long) {
        // When no ringtone is found, the sound step is skipped.
        RingtoneManager.getRingtone(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))?.play()
        // When there is no vibrator service, this step is skipped. createOneShot needs millis
        // above zero.
        context.getSystemService(Vibrator::class.java)?.vibrate(VibrationEffect.createOneShot(millis, VibrationEffect.DEFAULT_AMPLITUDE))
    }
}
