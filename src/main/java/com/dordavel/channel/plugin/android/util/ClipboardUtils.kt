package com.dordavel.channel.plugin.android.util

import android.content.ClipData
import android.content.ClipboardManager
import com.dordavel.channel.plugin.android.ChannelIO

/**
 * The clipboard of the app the plugin is initialised in.
 */
object ClipboardUtils {
    /** false when the plugin has no app yet, or the device has no clipboard. */
    @JvmStatic
    fun copyToClipBoard(text: String): Boolean {
        val clipboard = ChannelIO.getApplication()?.getSystemService(ClipboardManager::class.java) ?: return false
        clipboard.setPrimaryClip(ClipData.newPlainText(text, text))
        return true
    }
}
