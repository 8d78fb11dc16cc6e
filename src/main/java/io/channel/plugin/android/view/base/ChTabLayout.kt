/*
 * A Material TabLayout whose selected-tab indicator color comes from the SDK's theming. When the
 * view is inflated from XML, the init block runs after TabLayout has read its own attributes. It
 * looks up the tabIndicatorColor attribute as a semantic ColorSpec and, if one is found, sets it
 * through the ColorSpec overload, which converts it to a color int with getThemedColor. Every
 * ChannelThemedView method forwards to ChannelThemedViewHelper with this view as themedView.
 */
package io.channel.plugin.android.view.base

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.StyleableRes
import com.google.android.material.R
import com.google.android.material.tabs.TabLayout
import io.channel.plugin.android.model.color.ColorSpec
import io.channel.plugin.android.model.resource.ResourceId

internal class ChTabLayout @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : TabLayout(context, attrs, defStyleAttr), ChannelThemedView {

  init {
    if (attrs != null) {
      // R here is the Material library's R, so this is Material's tabIndicatorColor attribute
      // rather than a framework attribute.
      val color = getThemedColor(this, attrs, R.attr.tabIndicatorColor)
      // Null leaves the indicator color that TabLayout applied from XML. A non-null Semantic
      // selects the ColorSpec overload of setSelectedTabIndicatorColor.
      if (color != null) {
        setSelectedTabIndicatorColor(color)
      }
    }
  }

  /**
   * Raw ints still work but bypass theming; the deprecation points callers to the ColorSpec
   * overload.
   */
  @Deprecated("use colorSpec", ReplaceWith("setSelectedTabIndicatorColor(ColorSpec)"))
  override fun setSelectedTabIndicatorColor(@ColorInt color: Int) {
    super.setSelectedTabIndicatorColor(color)
  }

  fun setSelectedTabIndicatorColor(colorSpec: ColorSpec) {
    // Calls super directly so the resolved int avoids the deprecated override.
    super.setSelectedTabIndicatorColor(getThemedColor(this, colorSpec))
  }

  override fun getThemedColor(
    view: View,
    attributeSet: AttributeSet,
    styleableResId: IntArray,
    @StyleableRes index: Int,
    defaultValue: ColorSpec
  ): ColorSpec.Argb = ChannelThemedViewHelper.getThemedColor(
    themedView = this,
    view = view,
    attributeSet = attributeSet,
    styleableResId = styleableResId,
    index = index,
    defaultValue = defaultValue
  )

  override fun getThemedColor(
    view: View,
    colorSpec: ColorSpec
  ): Int = ChannelThemedViewHelper.getThemedColor(
    themedView = this,
    view = view,
    colorSpec = colorSpec
  )

  /**
   * Returns ColorSpec.Semantic? rather than a color int. The init block relies on this nullable
   * result to decide whether to override the indicator color.
   */
  override fun getThemedColor(
    view: View,
    attributeSet: AttributeSet,
    attributeId: Int
  ): ColorSpec.Semantic? = ChannelThemedViewHelper.getThemedColor(
    themedView = this,
    view = view,
    attributeSet = attributeSet,
    attributeId = attributeId
  )

  override fun getThemedDrawable(
    view: View,
    drawableResId: Int
  ): Drawable = ChannelThemedViewHelper.getThemedDrawable(
    themedView = this,
    view = view,
    drawableResId = drawableResId
  )

  override fun getThemedResourceIdFrom(
    view: View,
    attributeSet: AttributeSet,
    attributeId: Int
  ): ResourceId? = ChannelThemedViewHelper.getThemedResourceIdFrom(
    themedView = this,
    view = view,
    attributeSet = attributeSet,
    attributeId = attributeId
  )

  override fun getThemedStateColorList(
    view: View,
    colorResId: Int
  ): ColorStateList = ChannelThemedViewHelper.getThemedStateColorList(
    themedView = this,
    view = view,
    colorResId = colorResId
  )

  override fun getThemedStateColorList(
    view: View,
    attributeSet: AttributeSet,
    attributeId: Int
  ): ColorStateList = ChannelThemedViewHelper.getThemedStateColorList(
    themedView = this,
    view = view,
    attributeSet = attributeSet,
    attributeId = attributeId
  )

  override fun overrideBackground(
    view: View,
    attributeSet: AttributeSet?
  ) = ChannelThemedViewHelper.overrideBackground(
    themedView = this,
    view = view,
    attributeSet = attributeSet,
  )
}
