package com.dordavel.channel.plugin.android.action

import com.dordavel.channel.plugin.android.global.Api
import com.dordavel.channel.plugin.android.store.PopupStore

/** What the user changes of their own: profile fields, and the pop-up they close. */
object UserAction {
    @JvmStatic
    fun updateField(field: String, value: Boolean) {
        Api.updateUser(mapOf(field to value)).call()
    }

    @JvmStatic
    fun closePopUp() {
        PopupStore.get().popupMessage.set(null)
    }
}
