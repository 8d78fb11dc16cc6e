/*
 * Button that shows one integration contact's icon and title. Setting item picks which of two
 * image views shows the icon and fills in the name. A tap passes the separately set listener to
 * the item's doAction. With a null item, taps do nothing. On detach, any Glide load into the
 * messenger image is cleared.
 */
package io.channel.plugin.android.feature.lounge.screens.home.view.appmessenger

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.core.view.isVisible
import com.dordavel.channel.plugin.android.activity.lounge.view.app_messenger.OnIntegrationClickListener
import com.dordavel.channel.plugin.android.databinding.ChPluginViewIntegrationAppButtonBinding
import com.dordavel.channel.plugin.android.manager.GlideManager
import com.dordavel.channel.plugin.android.model.entity.Contact
import com.dordavel.channel.plugin.android.model.rest.AppMessenger
import io.channel.plugin.android.base.view.BaseView
import io.channel.plugin.android.extension.ifTrue

class IntegrationAppButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseView<ChPluginViewIntegrationAppButtonBinding>(context, attrs, defStyleAttr) {

    var item: Contact? = null
        set(value) {
            field = value

            // AppMessenger items use the messenger image view and any other Contact uses the other
            // one. The chosen view is made visible before setIcon draws into it.
            value?.let {
                val imageView = ifTrue(
                    condition = it is AppMessenger,
                    ifTrue = binding.chImageIntegrationMessengerApp,
                    ifFalse = binding.chImageIntegrationAnotherApp,
                )
                imageView.isVisible = true
                it.setIcon(imageView)
            }
            // A null item clears the title text.
            binding.chTextIntegrationAppName.text = value?.title
        }

    var listener: OnIntegrationClickListener? = null

    init {
        binding.root.setOnClickListener(::handleItemClick)
    }

    override fun initBinding(): ChPluginViewIntegrationAppButtonBinding =
        ChPluginViewIntegrationAppButtonBinding.inflate(LayoutInflater.from(context), this, true)

    override fun onDetachedFromWindow() {
        // Clears the Glide request before calling super, so a pending load does not land in a
        // detached view.
        GlideManager.with(context).clear(binding.chImageIntegrationMessengerApp)
        super.onDetachedFromWindow()
    }

    private fun handleItemClick(view: View) {
        // The listener may be null; it is passed to doAction as is.
        item?.doAction(listener)
    }

    companion object {
        /**
         * Static forwarder that lets Java code trigger the private click handler.
         */
        @JvmStatic
        fun handleItemClick(button: IntegrationAppButton, view: View) {
            button.handleItemClick(view)
        }
    }
}
