package com.dordavel.channel.plugin.android.view.dialog.bottom_sheet

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.dordavel.channel.plugin.android.view.dialog.bottom_sheet.listener.OnIconButtonClickListener

/**
 * A bottom sheet of icon buttons; a tap hands the button's position to the listener and closes
 * the sheet.
 */
class IconButtonBottomSheetDialog(context: Context) : BaseBottomSheetDialog(context) {

    companion object {
        @JvmStatic
        fun handleIconButtonClick(dialog: IconButtonBottomSheetDialog, listener: OnIconButtonClickListener?, view: View) {
            listener?.onIconButtonClick((view.parent as? ViewGroup)?.indexOfChild(view) ?: 0)
            dialog.dismiss()
        }
    }
}
