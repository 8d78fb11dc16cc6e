package com.dordavel.channel.plugin.android.global

import io.channel.plugin.android.base.BindingOwner
import rx.subjects.PublishSubject

/**
 * Live events (messages, chats, sessions, managers ...) for the screens bound to them. Events are
 * sent on the main thread.
 */
object RxBus {
    private val bus = PublishSubject.create<Any>()

    @JvmStatic
    fun send(event: Any) {
        bus.onNext(event)
    }

    @JvmStatic
    fun <T> bind(action: (T) -> Unit, owner: BindingOwner) {
        @Suppress("UNCHECKED_CAST")
        val subscription = bus.subscribe { action(it as T) }
        owner.bindings.add(null) { subscription.unsubscribe() }
    }
}
