/*
 * A TimePicker built on a themed context, with its input-mode toggle button hidden. The context is
 * wrapped in a ContextThemeWrapper using the style from getTimePickerStyle before it reaches
 * TimePicker's constructor, so the picker inflates its internal views with that style. Once
 * TimePicker has built its children, the init block finds the framework's toggle button by its
 * resource name and hides it. Every ChannelThemedView method forwards to ChannelThemedViewHelper
 * with this view as themedView. Nothing here overrides colors or the background during
 * construction.
 */
package io.channel.plugin.android.view.base

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.TimePicker
import androidx.annotation.StyleableRes
import io.channel.plugin.android.model.color.ColorSpec
import io.channel.plugin.android.model.resource.ResourceId

// timepicker의 키보드 모드 토글 버튼을 숨겨줌
@SuppressLint("DiscouragedApi")
internal class ChTimePicker @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
  // 컨텍스트를 timepicker 스타일로 감싸줌
) : TimePicker(ContextThemeWrapper(context, getTimePickerStyle(context)), attrs, defStyleAttr), ChannelThemedView {

  /**
   * The id is looked up by name at run time because it belongs to the framework's internal layout
   * and has no public constant. This is the discouraged lookup that the SuppressLint covers.
   * INVISIBLE keeps the button's space in the layout, unlike GONE, and a missing view is ignored.
   */
  init {
    // toggle 버튼 숨김
    resources.getIdentifier("toggle_mode", "id", "android").run {
      // getIdentifier returns Resources.ID_NULL when the name is unknown. That case becomes null
      // here, so the view search is skipped.
      if (this == Resources.ID_NULL) null
      else this
    }?.let { toggleButtonId ->
      findViewById<View?>(toggleButtonId)?.visibility = View.INVISIBLE
    }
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
