/*
 * Shows the home screen's error state and passes refresh button clicks to onRefreshClick. A caller
 * replaces that callback, and until then a click does nothing.
 */
package io.channel.plugin.android.feature.lounge.screens.home.view.loader

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import com.dordavel.channel.plugin.android.databinding.ChViewHomeScreenErrorBinding

import io.channel.plugin.android.base.view.BaseView
import io.channel.plugin.android.enumerate.BindingLifecycle

class HomeScreenErrorView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyle: Int = 0
) : BaseView<ChViewHomeScreenErrorBinding>(context, attrs, defStyle) {

  var onRefreshClick: () -> Unit = {}

  override val bindingLifecycle: BindingLifecycle get() = BindingLifecycle.VIEW

  override fun initBinding(): ChViewHomeScreenErrorBinding {
    // Inflates the layout and attaches it as this view's child.
    return ChViewHomeScreenErrorBinding.inflate(LayoutInflater.from(context), this, true)
  }

  override fun onAttachedToWindow() {
    super.onAttachedToWindow()

    // Wired on each attach, so the button calls whatever onRefreshClick holds when it is clicked.
    binding.chButtonHomeScreenRefresh.setOnClickListener { onRefreshClick() }
  }

  companion object {
    @JvmStatic
    fun runRefreshClick(view: HomeScreenErrorView, clicked: View) {
      view.onRefreshClick()
    }
  }
}
