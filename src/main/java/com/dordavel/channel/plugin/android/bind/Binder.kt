package com.dordavel.channel.plugin.android.bind

import io.channel.plugin.android.base.BindingOwner

/**
 * A store subscription or request that lives as long as the screen, view or presenter it is bound
 * to. Unbinding ends it; binding it to an owner makes the owner unbind it when the owner ends.
 */
abstract class Binder {
    abstract fun unbind()

    @JvmOverloads
    fun bind(owner: BindingOwner, action: BindAction? = null): Binder {
        owner.bindings.add(action) { unbind() }
        return this
    }
}

/**
 * Binds one or more store values to an action: the action runs at once with the current values and
 * again on each change, until unbound. rerun() runs it again with the current values.
 */
open class StoreBinder(private val run: () -> Unit, subscribe: (() -> Unit) -> List<() -> Unit>) : Binder() {
    private var unsubscribers: List<() -> Unit>? = subscribe(::rerun)

    init {
        run()
    }

    fun rerun() {
        if (unsubscribers != null) run()
    }

    override fun unbind() {
        unsubscribers?.forEach { it() }
        unsubscribers = null
    }
}

enum class BindAction {
    GET_LOUNGE_MEDIA,
    FETCH_LOUNGE,
    READ_CHATS,
    BIND_SETTINGS_PROFILE
}

fun BindingOwner.isActionBound(action: BindAction): Boolean = bindings.isBound(action)

fun BindingOwner.unbindAction(action: BindAction) = bindings.unbind(action)
