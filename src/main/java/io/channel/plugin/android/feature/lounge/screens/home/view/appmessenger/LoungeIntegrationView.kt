/*
 * Lays out one button per contact in centered rows that wrap like a grid. Setting appMessengers
 * rebuilds the child buttons. onMeasure works out how many buttons fit per row, spreads them
 * evenly over the rows needed and stores one rectangle per child in positions. onLayout only
 * places children at those stored rectangles.
 */
package io.channel.plugin.android.feature.lounge.screens.home.view.appmessenger

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.ViewGroup

import com.dordavel.channel.plugin.android.R
import com.dordavel.channel.plugin.android.activity.lounge.view.app_messenger.OnIntegrationClickListener
import com.dordavel.channel.plugin.android.model.entity.Contact
import com.dordavel.channel.plugin.android.util.ResUtils

import io.channel.plugin.android.extension.ifTrue

import kotlin.math.max

class LoungeIntegrationView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyle: Int = 0
) : ViewGroup(context, attrs, defStyle) {

  private val buttonWidthSize: Int    = ResUtils.getDimen(context, R.dimen.ch_app_messenger_button_width_size)
  private val horizontalSpace: Int    = ResUtils.getDimen(context, R.dimen.ch_lounge_integration_button_horizontal_space)
  private val verticalSpace: Int      = ResUtils.getDimen(context, R.dimen.ch_lounge_integration_button_vertical_space)
  /**
   * Child frames from the last onMeasure, in child index order. onLayout reads them by index, so a
   * measure pass must follow any change to the children.
   */
  private var positions: List<Rect>   = emptyList()

  var appMessengers: List<Contact>? = null
    set(value) {
      field = value
      removeAllViews()
      value?.map {
        IntegrationAppButton(context).apply {
          item = it
          listener = this@LoungeIntegrationView.itemClickListener
        }
      }?.forEach { button -> addView(button) }
    }

  var itemClickListener: OnIntegrationClickListener? = null

  override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
    if (this.childCount > 0) {
      (0 until childCount).forEach { index ->
        val rect = positions[index]
        getChildAt(index).layout(rect.left, rect.top, rect.right, rect.bottom)
      }
    }
  }

  @SuppressLint("DrawAllocation")
  override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    if (this.childCount == 0) {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec)
      return
    }

    val width: Int              = MeasureSpec.getSize(widthMeasureSpec) - this.paddingLeft - this.paddingRight
    // how many buttons fit side by side in one row
    val maxColumns: Int         = max(1, (width + horizontalSpace) / (buttonWidthSize + horizontalSpace))
    // Rounds childCount / maxColumns up: 7 buttons at 4 per row give 2 lines. With width 300,
    // button 60 and space 20, maxColumns is 320 / 80 = 4. The added space allows for one gap fewer
    // than buttons.
    val lines: Int              = (childCount % maxColumns > 0).ifTrue(1, 0) + childCount / maxColumns
    var viewWidth: Int          = buttonWidthSize
    var viewHeight: Int

    // Every button is measured at exactly buttonWidthSize wide and picks its own height.
    var childLayoutWidthSpec: Int = MeasureSpec.makeMeasureSpec(viewWidth, MeasureSpec.EXACTLY)
    var childLayoutHeightSpec: Int = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)

    val itemHeights: MutableList<Int> = mutableListOf()

    (0 until childCount)
      .forEach { index ->
        getChildAt(index).apply {
          measure(childLayoutWidthSpec, childLayoutHeightSpec)
          itemHeights.add(measuredHeight)
        }
      }

    // Spreads children evenly over the lines, with earlier rows taking the remainder: 7 on 2 lines
    // give 7 / 2 = 3, plus one for row 1 (1 >= 1), so 4 and 3.
    val columnSizes: MutableList<Int> = (1..lines).map { (childCount / lines) + if ((childCount % lines) >= it) 1 else 0 }.toMutableList()
    val layoutMap: List<List<Pair<Int, Int>>> = columnSizes.mapIndexed { row, columns -> (0 until columns).map { column -> Pair(row, column) } }
    val zippedLayoutMap: List<Pair<Int, Int>> = layoutMap.flatten().mapIndexed { index, (row, _) -> Pair(row, itemHeights[index]) }
    // Tallest button per row. groupBy keeps first-seen order, so the list stays in row order.
    val maxHeights: List<Int> = zippedLayoutMap
      .groupBy { (row) -> row }
      .mapValues { (row, columns) -> columns.maxOf { (_, itemHeight) -> itemHeight } }
      .toList()
      .map { (row, height) -> height }

    val viewRects = mutableListOf<Rect>()
    layoutMap.flatten().forEachIndexed { index, (row, column) ->
      viewWidth = buttonWidthSize * columnSizes[row]
      // Centers the row: the 3-button row above gets (300 - 180 - 2 * 20) / 2 = 40 px on each
      // side.
      val horizontalPadding = (width - viewWidth - ((columnSizes[row] - 1) * horizontalSpace)) / 2
      val left = (column * (buttonWidthSize + horizontalSpace)) + horizontalPadding + paddingLeft
      // Stacks rows by the heights of earlier rows plus one verticalSpace per earlier row. Buttons
      // sit at the top of a taller row.
      val top = row * verticalSpace + maxHeights.take(row).sum() + paddingTop
      Rect(left, top, left + buttonWidthSize, top + itemHeights[index])
        .also { r -> viewRects += r }
    }

    this.positions = viewRects

    // Takes the full width the spec offers, however narrow the rows are.
    viewWidth  = this.paddingLeft + width + this.paddingRight
    viewHeight = maxHeights.sum() + ((lines - 1) * verticalSpace) + this.paddingTop + this.paddingBottom

    setMeasuredDimension(viewWidth, viewHeight)
  }
}
