package io.channel.plugin.android.view.loadingbox

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.dordavel.channel.plugin.android.enumerate.LoadState

/**
 * Wraps content (its children from XML) with a progress view and an error view. Loading shows the
 * progress view and an error the error view in place of the content; without such a view, the
 * content stays.
 */
class LoadingBox @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private var progressView: View? = null
    private var errorView: View? = null
    var loadState: LoadState = LoadState.IDLE
        private set

    fun setProgressView(view: View) {
        progressView?.let { removeView(it) }
        progressView = view
        addView(view, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        setLoadState(loadState)
    }

    fun setErrorView(view: View) {
        errorView?.let { removeView(it) }
        errorView = view
        addView(view, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        setLoadState(loadState)
    }

    fun setLoadState(state: LoadState) {
        loadState = state
        val shown = when (state) {
            LoadState.LOADING -> progressView
            LoadState.ERROR -> errorView
            LoadState.IDLE -> null
        }
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            child.visibility = when {
                child === shown -> VISIBLE
                child === progressView || child === errorView -> GONE
                shown == null -> if (state == LoadState.IDLE) VISIBLE else child.visibility
                else -> GONE
            }
        }
    }
}
