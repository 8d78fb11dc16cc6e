/*
 * A plain View joined to the SDK's theming, with the same construction and color handling as
 * ChRelativeLayout. The background override runs during construction whether or not attributes
 * were given. Every ChannelThemedView lookup is a final override that forwards to
 * ChannelThemedViewHelper with this view as themedView. Setting a ColorSpec background resolves it
 * to a color int first.
 */
package io.channel.plugin.android.view.base

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.StyleableRes
import io.channel.plugin.android.model.color.ColorSpec
import io.channel.plugin.android.model.resource.ResourceId

/**
 * Open so that other views can extend it, while the final overrides keep subclasses from changing
 * theming or the raw color setter.
 */
internal open class ChView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr), ChannelThemedView {
  init {
    // Runs after View's constructor has applied the XML attributes, so the helper's background can
    // replace the inflated one. attrs may be null for views made in code.
    overrideBackground(this, attrs)
  }

  /**
   * Only forwards to View; a raw int is not resolved through theming, hence the deprecation.
   */
  @Deprecated("use colorSpec", ReplaceWith("setBackgroundColor(ColorSpec)"))
  final override fun setBackgroundColor(@ColorInt color: Int) {
    super.setBackgroundColor(color)
  }

  fun setBackgroundColor(colorSpec: ColorSpec) {
    // Uses super so the resolved int skips the deprecated overload.
    super.setBackgroundColor(getThemedColor(this, colorSpec))
  }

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
}
