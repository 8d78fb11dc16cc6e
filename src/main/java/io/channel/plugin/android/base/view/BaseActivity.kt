package io.channel.plugin.android.base.view

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import androidx.viewbinding.ViewBinding
import com.dordavel.channel.plugin.android.enumerate.Transition
import io.channel.plugin.android.base.BindingOwner
import io.channel.plugin.android.base.Bindings
import io.channel.plugin.android.extension.setDarkStatusBarIcons
import io.channel.plugin.android.extension.setLightStatusBarIcons

/**
 * An activity showing its binding's layout. onActivityCreate returns false when the screen cannot
 * run, and the activity then finishes. Bindings tied to it end when it is destroyed.
 */
abstract class BaseActivity<T : ViewBinding> : Activity(), BindingOwner {

    override val bindings = Bindings()

    lateinit var binding: T
        private set

    val context: Context get() = this

    private var outTransition = Transition.NONE

    abstract fun initBinding(): T

    abstract fun onActivityCreate(savedInstanceState: Bundle?): Boolean

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = initBinding()
        setContentView(binding.root)
        if (!onActivityCreate(savedInstanceState)) finish()
    }

    /**
     * A string extra of the starting intent, empty when absent.
     */
    fun getString(extraKey: String): String = intent?.getStringExtra(extraKey) ?: ""

    fun setOutTransition(transition: Transition) {
        outTransition = transition
    }

    /**
     * true: a light (white) status bar with dark icons; false: a dark one with light icons.
     */
    fun setThemedStatusBarColor(light: Boolean) {
        window.statusBarColor = if (light) Color.WHITE else Color.BLACK
        if (light) window.setLightStatusBarIcons() else window.setDarkStatusBarIcons()
    }

    override fun finish() {
        super.finish()
        if (outTransition == Transition.SLIDE_FROM_BOTTOM) {
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.slide_out_right)
        } else if (outTransition == Transition.NONE) {
            overridePendingTransition(0, 0)
        }
    }

    override fun onDestroy() {
        bindings.unbindAll()
        super.onDestroy()
    }
}
