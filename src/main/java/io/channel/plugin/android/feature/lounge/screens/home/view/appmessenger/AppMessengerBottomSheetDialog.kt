/*
 * Bottom sheet that lists app messenger contacts. On construction it inflates its layout and adds
 * it as content, then hands the click listener and items to the integration view. It also wires
 * the close button to cancel the dialog. A null item list is shown as an empty list.
 */
package io.channel.plugin.android.feature.lounge.screens.home.view.appmessenger

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.dordavel.channel.plugin.android.activity.lounge.view.app_messenger.OnIntegrationClickListener
import com.dordavel.channel.plugin.android.databinding.ChDialogBottomSheetAppMessengerBinding
import com.dordavel.channel.plugin.android.model.entity.Contact
import com.dordavel.channel.plugin.android.view.dialog.bottom_sheet.BaseBottomSheetDialog

class AppMessengerBottomSheetDialog(
    context: Context,
    listener: OnIntegrationClickListener?,
    items: List<Contact>?
) : BaseBottomSheetDialog(context) {

    /**
     * Inflated without a parent; it is attached to the dialog through addContentView in init.
     */
    private val binding = ChDialogBottomSheetAppMessengerBinding.inflate(LayoutInflater.from(context))

    init {
        addContentView(binding.root)

        binding.chViewDialogAppMessengerIntegration.run {
            itemClickListener = listener
            appMessengers = items ?: listOf()
        }
        binding.chButtonDialogAppMessenger.setOnClickListener(::handleCloseClick)
    }

    private fun handleCloseClick(view: View) {
        cancel()
    }

    companion object {
        /**
         * Exposes the private close handler to Java callers as a static method.
         */
        @JvmStatic
        fun handleCloseClick(dialog: AppMessengerBottomSheetDialog, view: View) {
            dialog.handleCloseClick(view)
        }
    }
}
