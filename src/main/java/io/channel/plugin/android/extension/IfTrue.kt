package io.channel.plugin.android.extension

/** ifTrue when the condition holds, else ifFalse. */
fun <T> ifTrue(condition: Boolean, ifTrue: T, ifFalse: T): T = if (condition) ifTrue else ifFalse
