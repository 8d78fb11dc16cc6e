package io.channel.plugin.android.util

import android.content.Context
import android.text.format.DateUtils
import com.dordavel.channel.plugin.android.open.option.Language
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Times as the plugin shows them, in its language.
 */
object TimeUtils {
    /**
     * When the channel operates next: the time of day, with the weekday when it is not today, in
     * the 24-hour or 12-hour clock.
     */
    @JvmStatic
    fun formatOperationTime(context: Context, language: Language, is24HourFormat: Boolean, nextOperatingAt: Long): String {
        val time = if (is24HourFormat) "HH:mm" else "h:mm a"
        val pattern = if (DateUtils.isToday(nextOperatingAt)) time else "EEE $time"
        return SimpleDateFormat(pattern, Locale(language.code)).format(Date(nextOperatingAt))
    }
}
