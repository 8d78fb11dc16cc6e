package io.channel.plugin.android.enumerate

/**
 * How long the bindings tied to a view live: VIEW ends them when the view leaves the window,
 * ACTIVITY when the activity that shows it is destroyed.
 */
enum class BindingLifecycle {
    VIEW,
    ACTIVITY
}
