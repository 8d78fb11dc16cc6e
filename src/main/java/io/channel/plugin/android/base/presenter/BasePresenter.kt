package io.channel.plugin.android.base.presenter

import io.channel.plugin.android.base.BindingOwner
import io.channel.plugin.android.base.Bindings

/**
 * Presenters hold the bindings of their requests and store subscriptions; the screen releases
 * them when it leaves the window.
 */
abstract class BasePresenter : BindingOwner {
    override val bindings = Bindings()

    open fun release() {
        bindings.unbindAll()
    }
}
