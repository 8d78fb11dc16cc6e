/*
 * Declares the theming lookups that SDK views share. Each has a default body that forwards to
 * ChannelThemedViewHelper, passing the implementing view as the themed view. Every method also
 * takes a view argument separate from the implementer, and each call in the views shown passes the
 * view itself.
 */
package io.channel.plugin.android.view.base

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StyleableRes
import io.channel.plugin.android.model.color.ColorSpec
import io.channel.plugin.android.model.resource.ResourceId

/**
 * Internal to the SDK. Each implementer shown overrides every member with the same delegation.
 */
internal interface ChannelThemedView {
  /**
   * Returns a non-null Argb and takes a defaultValue, unlike the attribute-id overload, which may
   * return null.
   */
  fun getThemedColor(
    view: View,
    attributeSet: AttributeSet,
    @StyleableRes styleableResId: IntArray,
    @StyleableRes index: Int,
    defaultValue: ColorSpec
  ): ColorSpec.Argb = ChannelThemedViewHelper.getThemedColor(this, view, attributeSet, styleableResId, index, defaultValue)

  @ColorInt
  fun getThemedColor(
    view: View,
    colorSpec: ColorSpec
  ): Int = ChannelThemedViewHelper.getThemedColor(this, view, colorSpec)

  fun getThemedColor(
    view: View,
    attributeSet: AttributeSet,
    @AttrRes attributeId: Int
  ): ColorSpec.Semantic? = ChannelThemedViewHelper.getThemedColor(this, view, attributeSet, attributeId)

  fun getThemedDrawable(
    view: View,
    @DrawableRes drawableResId: Int
  ): Drawable = ChannelThemedViewHelper.getThemedDrawable(this, view, drawableResId)

  /**
   * The result may be a subtype such as DrawableResourceId; callers like ChProgressBar check its
   * kind before using it.
   */
  fun getThemedResourceIdFrom(
    view: View,
    attributeSet: AttributeSet,
    @AttrRes attributeId: Int
  ): ResourceId? = ChannelThemedViewHelper.getThemedResourceIdFrom(this, view, attributeSet, attributeId)

  fun getThemedStateColorList(
    view: View,
    @ColorRes colorResId: Int
  ): ColorStateList = ChannelThemedViewHelper.getThemedStateColorList(this, view, colorResId)

  fun getThemedStateColorList(
    view: View,
    attributeSet: AttributeSet,
    @AttrRes attributeId: Int
  ): ColorStateList = ChannelThemedViewHelper.getThemedStateColorList(this, view, attributeSet, attributeId)

  /**
   * The only member that accepts a null attribute set.
   */
  fun overrideBackground(
    view: View,
    attributeSet: AttributeSet?,
  ) = ChannelThemedViewHelper.overrideBackground(this, view, attributeSet)
}
