package com.dordavel.channel.plugin.android.activity.chat.utils

import android.app.Activity
import com.dordavel.channel.plugin.android.activity.chat.ChatActivity
import com.dordavel.channel.plugin.android.util.IntentUtils

object ChatUtils {

    /**
     * An intent to the chat screen, carrying the page the user is on.
     */
    @JvmStatic
    fun createChatActivityIntent(activity: Activity, page: String): IntentUtils.IntentBuilder =
        IntentUtils.setNextActivity(activity, ChatActivity::class.java).putExtra("page", page)
}
