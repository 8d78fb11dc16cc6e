/*
 * Keeps two booleans in one private SharedPreferences file under fixed keys. Each setter saves
 * with apply, which changes the in-memory value at once and writes the file in the background, so
 * a getter called right after a setter already sees the new value.
 */
package com.dordavel.channel.plugin.android.global

import android.content.Context

/** The plugin's settings kept on the device: translation and the pop-up alarm, both on at first. */
object PrefSupervisor {
    private const val PREFS = "ch_plugin_settings"
    private const val TRANSLATE = "translate"
    private const val POPUP_ALARM = "popup_alarm"

    private fun prefs(context: Context) = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    @JvmStatic
    fun setTranslateOption(context: Context, enabled: Boolean) = prefs(context).edit().putBoolean(TRANSLATE, enabled).apply()

    @JvmStatic
    fun isEnabledTranslateOption(context: Context) = prefs(context).getBoolean(TRANSLATE, true)

    @JvmStatic
    fun setPopupAlarm(context: Context, enabled: Boolean) = prefs(context).edit().putBoolean(POPUP_ALARM, enabled).apply()

    @JvmStatic
    fun isEnabledPopupAlarm(context: Context) = prefs(context).getBoolean(POPUP_ALARM, true)
}
