package io.channel.plugin.android.feature.lounge.screens

import android.content.Context
import androidx.viewbinding.ViewBinding
import io.channel.plugin.android.base.presenter.BasePresenter
import io.channel.plugin.android.base.view.BaseView
import io.channel.plugin.android.enumerate.BindingLifecycle

/**
 * One page of the lounge pager. Its bindings and its presenter's end when it leaves the window.
 */
abstract class TabScreenView<T : ViewBinding>(context: Context) : BaseView<T>(context) {

    abstract val presenter: Any

    override val bindingLifecycle: BindingLifecycle get() = BindingLifecycle.VIEW

    override fun onDetachedFromWindow() {
        (presenter as? BasePresenter)?.release()
        super.onDetachedFromWindow()
    }
}
