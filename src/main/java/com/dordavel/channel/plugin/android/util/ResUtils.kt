package com.dordavel.channel.plugin.android.util

import android.content.Context
import android.content.res.Configuration
import androidx.annotation.DimenRes
import com.dordavel.channel.plugin.android.ChannelIO
import com.dordavel.channel.plugin.android.store.SettingsStore
import java.util.Locale

/**
 * The plugin's texts by translation key ("ch.tab_title.setting" is the string resource
 * ch_tab_title_setting), in the language chosen in the settings; a key with no text reads as itself.
 */
object ResUtils {
    @JvmStatic
    fun getString(key: String): String = ChannelIO.getApplication()?.let { getString(it, key) } ?: key

    @JvmStatic
    fun getString(context: Context, key: String): String {
        val id = context.resources.getIdentifier(key.replace('.', '_'), "string", context.packageName)
        if (id == 0) return key
        val language = SettingsStore.get().language.get() ?: return context.getString(id)
        val config = Configuration(context.resources.configuration).apply { setLocale(Locale(language.code)) }
        return context.createConfigurationContext(config).getString(id)
    }

    @JvmStatic
    fun getUnknown(context: Context): String = getString(context, "ch.unknown")

    @JvmStatic
    fun getDimen(context: Context, @DimenRes id: Int): Int = context.resources.getDimensionPixelSize(id)
}
