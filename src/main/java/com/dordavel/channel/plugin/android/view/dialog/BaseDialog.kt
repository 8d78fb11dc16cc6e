package com.dordavel.channel.plugin.android.view.dialog

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.Window

/**
 * A plugin dialog without a title bar. Its buttons close it after their action.
 */
open class BaseDialog(context: Context) : Dialog(context) {

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
    }

    companion object {
        @JvmStatic
        fun handleButtonClick(dialog: BaseDialog, listener: View.OnClickListener?, view: View) {
            listener?.onClick(view)
            dialog.dismiss()
        }
    }
}
