/*
 * Shows the home screen's loading state by inflating its layout into itself, with no behavior of
 * its own.
 */
package io.channel.plugin.android.feature.lounge.screens.home.view.loader

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater

import com.dordavel.channel.plugin.android.databinding.ChViewHomeScreenLoadingBinding

import io.channel.plugin.android.base.view.BaseView

class HomeScreenLoadingView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyle: Int = 0
) : BaseView<ChViewHomeScreenLoadingBinding>(context, attrs, defStyle) {

  override fun initBinding(): ChViewHomeScreenLoadingBinding {
    // Passing true attaches the inflated layout directly as a child of this view.
    return ChViewHomeScreenLoadingBinding.inflate(LayoutInflater.from(context), this, true)
  }
}
