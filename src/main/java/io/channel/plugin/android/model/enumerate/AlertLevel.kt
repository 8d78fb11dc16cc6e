package io.channel.plugin.android.model.enumerate

/** Alert: a message that rings and stays unread until opened; Silent: one that is marked read when dismissed. */
enum class AlertLevel {
    Alert,
    Silent
}
