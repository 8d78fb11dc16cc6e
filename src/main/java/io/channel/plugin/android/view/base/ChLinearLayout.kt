/*
 * A LinearLayout that takes part in the SDK's theming. Every ChannelThemedView lookup is a final
 * override that forwards to ChannelThemedViewHelper with this view as themedView, so subclasses
 * cannot change how colors, drawables and resource ids are resolved. During construction, after
 * LinearLayout has applied its XML attributes, the init block lets the helper override the
 * background from those same attributes. Integer background colors are deprecated in favor of
 * ColorSpec, which getThemedColor turns into a color int before it reaches the platform setter.
 */
package io.channel.plugin.android.view.base

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.StyleableRes
import io.channel.plugin.android.model.color.ColorSpec
import io.channel.plugin.android.model.resource.ResourceId

internal open class ChLinearLayout @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), ChannelThemedView {

  init {
    // This is skipped when the view is built in code with no attributes. ChRelativeLayout and
    // ChView instead pass a null set straight to overrideBackground, which accepts it.
    if (attrs != null) {
      overrideBackground(this, attrs)
    }
  }

  /**
   * Final so that subclasses of this open class cannot reroute raw color ints. It only forwards to
   * the platform, so the int is not resolved through theming.
   */
  @Deprecated("use colorSpec", ReplaceWith("setBackgroundColor(ColorSpec)"))
  final override fun setBackgroundColor(@ColorInt color: Int) {
    super.setBackgroundColor(color)
  }

  fun setBackgroundColor(colorSpec: ColorSpec) {
    // Calls super rather than the deprecated overload, so the resolved int goes straight to the
    // platform without a deprecation warning.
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
    @AttrRes attributeId: Int
  ): ColorSpec.Semantic? = ChannelThemedViewHelper.getThemedColor(
    themedView = this,
    view = view,
    attributeSet = attributeSet,
    attributeId = attributeId
  )

  final override fun getThemedDrawable(
    view: View,
    @DrawableRes drawableResId: Int
  ): Drawable = ChannelThemedViewHelper.getThemedDrawable(
    themedView = this,
    view = view,
    drawableResId = drawableResId
  )

  final override fun getThemedResourceIdFrom(
    view: View,
    attributeSet: AttributeSet,
    @AttrRes attributeId: Int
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
    @AttrRes attributeId: Int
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
