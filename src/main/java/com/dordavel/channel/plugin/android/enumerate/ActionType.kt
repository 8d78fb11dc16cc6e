/*
 * Lists the user actions that Action.invoke posts to RxBus.
 */
package com.dordavel.channel.plugin.android.enumerate

enum class ActionType {
    MESSENGER_CLOSED
}
