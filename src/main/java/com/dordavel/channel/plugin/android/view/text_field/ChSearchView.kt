/*
 * Wraps a keyword text field in a search view that forwards each text change to a replaceable
 * callback and exposes the current text. The callback is hooked up once in init, while the
 * optional XML attributes set the hint key and resize the leading icon. When the view is built
 * without attributes, the hint and icon stay as the inflated layout defines them.
 */
package com.dordavel.channel.plugin.android.view.text_field

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.dordavel.channel.plugin.android.R
import com.dordavel.channel.plugin.android.databinding.ChPluginViewSearchBinding
import com.dordavel.channel.plugin.android.util.Utils
import io.channel.plugin.android.base.view.BaseView

internal class ChSearchView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : BaseView<ChPluginViewSearchBinding>(context, attrs, defStyleAttr) {
  /**
   * Starts as a no-op, so changes arriving before a caller assigns a listener are dropped.
   */
  var onTextChangeListener: (text: String) -> Unit = {}

  val text: String?
    get() = binding.chTextFieldViewSearchKeyword.text?.toString()

  init {
    // The lambda reads onTextChangeListener on each change, so reassigning the property later
    // still takes effect.
    binding.chTextFieldViewSearchKeyword.setWatchedTextChangedListener {
      onTextChangeListener.invoke(it)
    }

    attrs?.let {
      val typedArray = context.obtainStyledAttributes(it, R.styleable.ChSearchView)
      try {
        binding.chTextFieldViewSearchKeyword.setHintTextKey(
          typedArray.getString(
            R.styleable.ChSearchView_ch_search_hintKey
          )
        )

        // Falls back to 20 dp, converted to pixels with Utils.dpToPx, when the attribute is
        // absent.
        val iconSize = typedArray.getDimensionPixelSize(
          R.styleable.ChSearchView_ch_search_iconSize,
          Utils.dpToPx(context, 20f).toInt()
        )
        // Keeps only the start drawable, given a square of iconSize. The top, end and bottom slots
        // are cleared. The relative setter draws each drawable at the bounds it already has, which
        // is why bounds are set first.
        binding.chTextFieldViewSearchKeyword.setCompoundDrawablesRelative(
          binding.chTextFieldViewSearchKeyword.compoundDrawablesRelative[0]?.apply {
            mutate().setBounds(0, 0, iconSize, iconSize)
          },
          null,
          null,
          null
        )
      } finally {
        // Runs in finally, so the TypedArray is recycled even if reading an attribute throws.
        typedArray.recycle()
      }
    }
  }

  override fun initBinding(): ChPluginViewSearchBinding {
    return ChPluginViewSearchBinding.inflate(LayoutInflater.from(context), this, true)
  }
}
