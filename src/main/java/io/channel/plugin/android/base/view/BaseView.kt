package io.channel.plugin.android.base.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import io.channel.plugin.android.base.BindingOwner
import io.channel.plugin.android.base.Bindings
import io.channel.plugin.android.enumerate.BindingLifecycle

/**
 * A view made of its binding's layout. Bindings tied to it end with the view (VIEW) or with the
 * activity that shows it (ACTIVITY, the default).
 */
abstract class BaseView<T : ViewBinding> @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), BindingOwner {

    val binding: T = initBinding()

    open val bindingLifecycle: BindingLifecycle get() = BindingLifecycle.ACTIVITY

    private val viewBindings = Bindings()

    override val bindings: Bindings
        get() = (context as? BaseActivity<*>)?.takeIf { bindingLifecycle == BindingLifecycle.ACTIVITY }?.bindings ?: viewBindings

    abstract fun initBinding(): T

    override fun onDetachedFromWindow() {
        viewBindings.unbindAll()
        super.onDetachedFromWindow()
    }
}
