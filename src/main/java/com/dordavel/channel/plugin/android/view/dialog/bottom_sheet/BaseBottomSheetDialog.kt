package com.dordavel.channel.plugin.android.view.dialog.bottom_sheet

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.dordavel.channel.plugin.android.view.dialog.BaseDialog

/**
 * A dialog that sits at the bottom of the screen, across its width.
 */
open class BaseBottomSheetDialog(context: Context) : BaseDialog(context) {

    fun addContentView(view: View) {
        setContentView(view)
        window?.setGravity(Gravity.BOTTOM)
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }
}
