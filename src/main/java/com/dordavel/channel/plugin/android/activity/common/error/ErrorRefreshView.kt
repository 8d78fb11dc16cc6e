/*
 * Inflates the error layout into this frame and gives the refresh button's clicks to
 * ViewClickRouter with this view; handleRefreshClick then runs whatever onRefreshClick the owner
 * has set.
 */
package com.dordavel.channel.plugin.android.activity.common.error

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.dordavel.channel.plugin.android.activity.base.navigation.ViewClickRouter
import com.dordavel.channel.plugin.android.databinding.ChViewHomeScreenErrorBinding

/**
 * A load wrapper's error view: the error text and a refresh button that loads again.
 */
class ErrorRefreshView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * A no-op until the owner assigns it, so a tap that comes earlier does nothing.
     */
    var onRefreshClick: () -> Unit = {}

    init {
        // With attachToParent true, the inflated layout becomes this frame's child.
        val binding = ChViewHomeScreenErrorBinding.inflate(LayoutInflater.from(context), this, true)
        binding.chButtonHomeScreenRefresh.setOnClickListener(ViewClickRouter(this, 3))
    }

    companion object {
        @JvmStatic
        fun handleRefreshClick(view: ErrorRefreshView, clicked: View) {
            // Runs the current callback, so a reassignment takes effect on the next tap.
            view.onRefreshClick()
        }
    }
}
