/*
 * Lays its children out in a column whose height and card offsets blend, by one fraction, between
 * a stacked form and the natural column. stack, expand and collapse set isExpanded and start a 200
 * ms animation from the current fraction to 0 or 1. Each frame passes its value to apply, and the
 * layout pass that follows reads it in onMeasure and onLayout.
 */
package io.channel.libs.stackexpandableview

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.dordavel.channel.plugin.android.activity.base.navigation.ViewClickRouter

/**
 * A column of cards shown as a stack: the first card in full, the others peeking below it. A tap
 * expands the stack into the full column, and another tap collapses it again; both animate.
 */
open class StackExpandableView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /** 0 stacked, 1 expanded. */
    private var fraction = 0f
    /**
     * Set when an animation starts, not when it ends, so it already holds the target while the
     * cards move; handleExpandClick reads it to choose the next direction.
     */
    var isExpanded = false
        private set

    init {
        orientation = VERTICAL
        setOnClickListener(ViewClickRouter(this, 10))
    }

    /** Stacks the cards again, as after new items. */
    fun stack() {
        isExpanded = false
        animate(0, fraction, 0f)
    }

    fun expand() {
        isExpanded = true
        animate(1, fraction, 1f)
    }

    fun collapse() {
        isExpanded = false
        animate(2, fraction, 0f)
    }

    private fun animate(type: Int, from: Float, to: Float) {
        // Starting from the current fraction, not 0 or 1, lets a tap during a running animation go
        // on from where the cards are.
        val animator = ValueAnimator.ofFloat(from, to).setDuration(200)
        animator.addUpdateListener(StackAnimationUpdateListener(this, animator, type))
        animator.start()
    }

    private fun apply(value: Float) {
        fraction = value
        // Height and offsets are computed only in onMeasure and onLayout, so a new layout pass is
        // what shows the frame.
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // With fewer than two children there is nothing to stack, and the plain LinearLayout size
        // stands.
        if (childCount < 2) return
        val full = measuredHeight
        val stacked = paddingTop + paddingBottom + getChildAt(0).measuredHeight + (childCount - 1) * PEEK
        // Example: no padding, a 100 px first card and three children give stacked = 100 + 2 × 24
        // = 148; with a full height of 300 and fraction 0.5 the view measures 148 + 152 × 0.5 =
        // 224.
        setMeasuredDimension(measuredWidth, (stacked + (full - stacked) * fraction).toInt())
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        if (childCount < 2) return
        val first = getChildAt(0)
        for (i in 1 until childCount) {
            val child = getChildAt(i)
            // Stacked, each card sits PEEK below the one before, behind it.
            val stackedTop = first.bottom - child.height + i * PEEK
            // Scaled by 1 - fraction, the whole offset applies when stacked and none when
            // expanded. Example: first bottom at 100, second card 80 tall with top 100, so
            // stackedTop = 100 - 80 + 24 = 44 and at fraction 0 it moves up 56.
            child.translationY = (stackedTop - child.top) * (1 - fraction)
            // Each later card gets a lower elevation, so it is drawn beneath the ones before it.
            child.translationZ = -i.toFloat()
        }
    }

    companion object {
        /**
         * In pixels, since it is added straight to measured heights and positions.
         */
        private const val PEEK = 24

        @JvmStatic
        fun handleExpandClick(view: StackExpandableView, clicked: View) {
            if (view.isExpanded) view.collapse() else view.expand()
        }

        /**
         * Each of the three update handlers writes the animator's current value through apply in
         * the same way.
         */
        @JvmStatic
        fun onStackAnimationUpdate(view: View, animator: ValueAnimator, updated: ValueAnimator) {
            (view as StackExpandableView).apply(updated.animatedValue as Float)
        }

        @JvmStatic
        fun onExpandAnimationUpdate(view: View, animator: ValueAnimator, updated: ValueAnimator) {
            (view as StackExpandableView).apply(updated.animatedValue as Float)
        }

        @JvmStatic
        fun onCollapseAnimationUpdate(view: View, animator: ValueAnimator, updated: ValueAnimator) {
            (view as StackExpandableView).apply(updated.animatedValue as Float)
        }
    }
}
