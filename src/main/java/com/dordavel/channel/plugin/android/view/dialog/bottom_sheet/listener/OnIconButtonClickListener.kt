package com.dordavel.channel.plugin.android.view.dialog.bottom_sheet.listener

/** What a bottom sheet's icon button does, by the button's position. */
fun interface OnIconButtonClickListener {
    fun onIconButtonClick(position: Int)
}
