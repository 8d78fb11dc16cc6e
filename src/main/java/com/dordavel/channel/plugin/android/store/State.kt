package com.dordavel.channel.plugin.android.store

/**
 * One value of a store. Setting it tells each observer, on the caller's thread.
 */
class State<T>(private var value: T) {
    private val observers = mutableListOf<() -> Unit>()

    fun get(): T = value

    fun set(value: T) {
        this.value = value
        observers.toList().forEach { it() }
    }

    /** Returns the call that stops observing. */
    fun observe(observer: () -> Unit): () -> Unit {
        observers += observer
        return { observers.remove(observer) }
    }
}
