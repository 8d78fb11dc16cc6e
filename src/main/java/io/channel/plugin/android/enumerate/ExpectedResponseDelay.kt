package io.channel.plugin.android.enumerate

/**
 * How soon the channel says it answers, by the value the server sends; shortKey is its label's
 * translation key.
 */
enum class ExpectedResponseDelay(val value: String, val shortKey: String) {
    Instant("instant", "ch.expected_response_delay.short.instant"),
    Normal("normal", "ch.expected_response_delay.short.normal"),
    Delayed("delayed", "ch.expected_response_delay.short.delayed");

    companion object {
        /** An unknown or missing value reads as Normal. */
        @JvmStatic
        fun fromValue(value: String?): ExpectedResponseDelay = values().firstOrNull { it.value == value } ?: Normal
    }
}
