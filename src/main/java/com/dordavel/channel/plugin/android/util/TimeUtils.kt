/*
 * Gives the wall-clock time in milliseconds since the Unix epoch.
 */
package com.dordavel.channel.plugin.android.util

object TimeUtils {
    @JvmStatic
    fun getCurrentTime(): Long = System.currentTimeMillis()
}
