/*
 * Base class for popup views that keeps the shown item's chatId and alertLevel while the popup is
 * visible. show() makes the view visible, stores both values from the item and then calls onShow;
 * hide() reverses each step and then calls onHide.
 */
package io.channel.plugin.android.presentation.feature.popup.view

import android.content.Context
import android.util.AttributeSet
import androidx.viewbinding.ViewBinding
import io.channel.plugin.android.base.view.BaseView
import io.channel.plugin.android.enumerate.BindingLifecycle
import io.channel.plugin.android.model.enumerate.AlertLevel
import io.channel.plugin.android.presentation.common.message.model.MessageContentItem

internal abstract class BasePopupView<T: ViewBinding> @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseView<T>(context, attrs, defStyleAttr) {
    override val bindingLifecycle: BindingLifecycle
        get() = BindingLifecycle.VIEW
    var chatId: String? = null
    var alertLevel: AlertLevel? = null

    fun show(item: MessageContentItem) {
        visibility = VISIBLE

        // These are stored before onShow runs, so listeners installed by subclasses read the
        // current item's values when clicked.
        chatId = item.chatId
        alertLevel = item.alertLevel
        onShow(item)
    }

    fun hide() {
        visibility = GONE

        // Once these are cleared, a click after hide() reaches no listener, because both
        // subclasses call listeners only when chatId is non-null.
        chatId = null
        alertLevel = null
        onHide()
    }

    abstract fun onShow(item: MessageContentItem)
    abstract fun onHide()
    abstract fun setOnPopupClickListener(listener: (String) -> Unit)
    abstract fun setOnPopupCloseButtonClickListener(listener: (String, AlertLevel?) -> Unit)
}
