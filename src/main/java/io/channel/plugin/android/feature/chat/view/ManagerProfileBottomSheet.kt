package io.channel.plugin.android.feature.chat.view

import android.content.Context
import android.view.View
import com.dordavel.channel.plugin.android.view.dialog.bottom_sheet.BaseBottomSheetDialog

/**
 * A manager's profile, in a bottom sheet over the chat; a tap on it closes it.
 */
class ManagerProfileBottomSheet(context: Context) : BaseBottomSheetDialog(context) {

    companion object {
        @JvmStatic
        fun handleProfileClick(sheet: ManagerProfileBottomSheet, view: View) {
            sheet.dismiss()
        }
    }
}
