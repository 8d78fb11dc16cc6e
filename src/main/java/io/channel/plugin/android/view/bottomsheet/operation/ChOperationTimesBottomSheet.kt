package io.channel.plugin.android.view.bottomsheet.operation

import android.content.Context
import android.view.View
import com.dordavel.channel.plugin.android.view.dialog.bottom_sheet.BaseBottomSheetDialog

/**
 * The channel's operating times, in a bottom sheet; a tap on it closes it.
 */
class ChOperationTimesBottomSheet(context: Context) : BaseBottomSheetDialog(context) {

    companion object {
        @JvmStatic
        fun handleSheetClick(sheet: ChOperationTimesBottomSheet, view: View) {
            sheet.dismiss()
        }
    }
}
