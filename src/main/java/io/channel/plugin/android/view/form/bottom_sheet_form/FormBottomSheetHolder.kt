package io.channel.plugin.android.view.form.bottom_sheet_form

import android.view.View

/**
 * A row of a form in a bottom sheet; a tap hands its position to the form.
 */
class FormBottomSheetHolder(val itemView: View, val position: Int) {

    companion object {
        @JvmStatic
        fun handleFormClick(holder: FormBottomSheetHolder, onClick: (Int) -> Unit, view: View) {
            onClick(holder.position)
        }
    }
}
