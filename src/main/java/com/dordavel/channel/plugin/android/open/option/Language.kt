package com.dordavel.channel.plugin.android.open.option

/**
 * The plugin's display language, by its code.
 */
enum class Language(val code: String) {
    KOREAN("ko"),
    ENGLISH("en"),
    JAPANESE("ja");

    companion object {
        @JvmStatic
        fun fromCode(code: String?): Language? = values().firstOrNull { it.code == code }
    }
}
