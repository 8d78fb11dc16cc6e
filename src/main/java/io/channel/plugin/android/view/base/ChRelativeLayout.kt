/*
 * A RelativeLayout joined to the SDK's theming in the same way as ChLinearLayout. Every
 * ChannelThemedView lookup is a final override that forwards to ChannelThemedViewHelper with this
 * view as themedView, and integer background colors are deprecated in favor of ColorSpec.
 * Construction differs in one way: the background override runs even when there are no attributes.
 */
package io.channel.plugin.android.view.base

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import androidx.annotation.ColorInt
import androidx.annotation.StyleableRes
import io.channel.plugin.android.model.color.ColorSpec
import io.channel.plugin.android.model.resource.ResourceId

internal open class ChRelativeLayout @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr), ChannelThemedView {

  init {
    // Runs after RelativeLayout's constructor and is called even when attrs is null, as for a view
    // created in code. overrideBackground takes a nullable set, so the helper decides how that
    // case is handled.
    overrideBackground(this, attrs)
  }

  /**
   * Final because the class is open; this keeps subclasses from changing how colors are resolved.
   * The same holds for every lookup below.
   */
  final override fun getThemedColor(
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

  final override fun getThemedColor(
    view: View,
    colorSpec: ColorSpec
  ): Int = ChannelThemedViewHelper.getThemedColor(
    themedView = this,
    view = view,
    colorSpec = colorSpec
  )

  final override fun getThemedColor(
    view: View,
    attributeSet: AttributeSet,
    attributeId: Int
  ): ColorSpec.Semantic? = ChannelThemedViewHelper.getThemedColor(
    themedView = this,
    view = view,
    attributeSet = attributeSet,
    attributeId = attributeId
  )

  final override fun getThemedDrawable(
    view: View,
    drawableResId: Int
  ): Drawable = ChannelThemedViewHelper.getThemedDrawable(
    themedView = this,
    view = view,
    drawableResId = drawableResId
  )

  final override fun getThemedResourceIdFrom(
    view: View,
    attributeSet: AttributeSet,
    attributeId: Int
  ): ResourceId? = ChannelThemedViewHelper.getThemedResourceIdFrom(
    themedView = this,
    view = view,
    attributeSet = attributeSet,
    attributeId = attributeId
  )

  final override fun getThemedStateColorList(
    view: View,
    colorResId: Int
  ): ColorStateList = ChannelThemedViewHelper.getThemedStateColorList(
    themedView = this,
    view = view,
    colorResId = colorResId
  )

  final override fun getThemedStateColorList(
    view: View,
    attributeSet: AttributeSet,
    attributeId: Int
  ): ColorStateList = ChannelThemedViewHelper.getThemedStateColorList(
    themedView = this,
    view = view,
    attributeSet = attributeSet,
    attributeId = attributeId
  )

  final override fun overrideBackground(
    view: View,
    attributeSet: AttributeSet?
  ) = ChannelThemedViewHelper.overrideBackground(
    themedView = this,
    view = view,
    attributeSet = attributeSet,
  )

  /**
   * Final so that subclasses cannot reroute raw ints. The value passes to the platform without
   * theming.
   */
  @Deprecated("use colorSpec", ReplaceWith("setBackgroundColor(ColorSpec)"))
  final override fun setBackgroundColor(@ColorInt color: Int) {
    super.setBackgroundColor(color)
  }

  fun setBackgroundColor(colorSpec: ColorSpec) {
    // Resolves the ColorSpec to a color int with getThemedColor and hands it to super directly,
    // bypassing the deprecated overload.
    super.setBackgroundColor(getThemedColor(this, colorSpec))
  }
}
