/*
 * A ProgressBar whose progress drawable and tints are resolved again through the SDK's theming
 * when it is inflated from XML. The init block runs after ProgressBar's constructor has applied
 * the raw attributes. It asks getThemedResourceIdFrom which resource each of three platform
 * attributes points to, then replaces the value with the themed drawable or ColorStateList. Every
 * ChannelThemedView method forwards to ChannelThemedViewHelper with this view as themedView.
 * Unlike the layout classes, this view does not override its background during construction.
 */
package io.channel.plugin.android.view.base

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.ProgressBar
import io.channel.plugin.android.model.color.ColorSpec
import io.channel.plugin.android.model.resource.DrawableResourceId
import io.channel.plugin.android.model.resource.ResourceId

internal class ChProgressBar @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : ProgressBar(context, attrs, defStyleAttr), ChannelThemedView {

  init {
    // With no attribute set, as when the view is built in code, nothing is overridden and
    // ProgressBar's defaults stay.
    if (attrs != null) {
      // Override progressDrawable.
      val progressDrawableResourceId = getThemedResourceIdFrom(this, attrs, android.R.attr.progressDrawable) as? DrawableResourceId
      // Only a DrawableResourceId is used here. Any other ResourceId kind, or null, leaves the
      // drawable that ProgressBar already set.
      if (progressDrawableResourceId != null) {
        progressDrawable = getThemedDrawable(this, progressDrawableResourceId.resId)
      }

      // Override progressTint
      val progressTintResourceId = getThemedResourceIdFrom(this, attrs, android.R.attr.progressTint)
      // Tints accept any ResourceId kind and pass its resId on as a color resource. Null keeps the
      // tint read from XML.
      if (progressTintResourceId != null) {
        progressTintList = getThemedStateColorList(this, progressTintResourceId.resId)
      }

      // Override progressBackgroundTint
      val progressBackgroundTintResourceId = getThemedResourceIdFrom(this, attrs, android.R.attr.progressBackgroundTint)
      if (progressBackgroundTintResourceId != null) {
        progressBackgroundTintList = getThemedStateColorList(this, progressBackgroundTintResourceId.resId)
      }
    }
  }

  /**
   * These overrides are not marked final, but the class itself is not open, so no subclass can
   * replace them.
   */
  override fun getThemedColor(
    view: View,
    attributeSet: AttributeSet,
    styleableResId: IntArray,
    index: Int,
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

  /**
   * The parameter named styleableResId is forwarded as the helper's attributeId, which matches the
   * attribute-based overload in the interface.
   */
  override fun getThemedStateColorList(
    view: View,
    attributeSet: AttributeSet,
    styleableResId: Int
  ): ColorStateList = ChannelThemedViewHelper.getThemedStateColorList(
    themedView = this,
    view = view,
    attributeSet = attributeSet,
    attributeId = styleableResId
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
