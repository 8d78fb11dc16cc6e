/*
 * Builds an explicit intent to a screen class, lets callers add string extras and pick a
 * transition, then starts the screen and applies that transition's animations.
 */
package com.dordavel.channel.plugin.android.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.dordavel.channel.plugin.android.enumerate.Transition

/**
 * Starts plugin screens: an intent to a screen class, its extras and the transition it enters with.
 */
object IntentUtils {

    @JvmStatic
    fun setNextActivity(context: Context, target: Class<*>): IntentBuilder = IntentBuilder(context, Intent(context, target))

    /**
     * Each setter returns this builder, so calls can be chained before one of the start methods.
     */
    class IntentBuilder(private val context: Context, val intent: Intent) {
        // Used when setTransition is never called.
        private var transition = Transition.SLIDE_FROM_RIGHT

        fun putExtra(key: String, value: String?): IntentBuilder = apply { intent.putExtra(key, value) }

        fun setTransition(transition: Transition): IntentBuilder = apply { this.transition = transition }

        // A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start a screen.
        fun startActivity() {
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
            overrideTransition()
        }

        // The context must be an Activity, or the cast throws, because only an Activity can
        // receive the result.
        fun startActivityForResult(requestCode: Int) {
            (context as Activity).startActivityForResult(intent, requestCode)
            overrideTransition()
        }

        // Only runs for an Activity context. Any other context starts the screen with the system's
        // default animation.
        private fun overrideTransition() {
            val activity = context as? Activity ?: return
            when (transition) {
                // A resource id of 0 means no animation for that side.
                Transition.NONE -> activity.overridePendingTransition(0, 0)
                Transition.SLIDE_FROM_RIGHT -> activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.fade_out)
                Transition.SLIDE_FROM_BOTTOM -> activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
            }
        }
    }
}
