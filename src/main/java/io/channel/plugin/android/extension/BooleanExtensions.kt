package io.channel.plugin.android.extension

/** ifTrue when this is true, else ifFalse. */
fun <T> Boolean.ifTrue(ifTrue: T, ifFalse: T): T = if (this) ifTrue else ifFalse
