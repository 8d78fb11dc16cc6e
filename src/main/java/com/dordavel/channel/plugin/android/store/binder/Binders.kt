package com.dordavel.channel.plugin.android.store.binder

import com.dordavel.channel.plugin.android.bind.StoreBinder
import com.dordavel.channel.plugin.android.store.State

/** Runs an action with three store values, now and whenever one of them changes. */
class Binder3<A, B, C>(private val a: State<A>, private val b: State<B>, private val c: State<C>) {
    fun bind(action: (A?, B?, C?) -> Unit): StoreBinder =
        StoreBinder({ action(a.get(), b.get(), c.get()) }) { listOf(a.observe(it), b.observe(it), c.observe(it)) }
}

/** Runs an action with four store values, now and whenever one of them changes. */
class Binder4<A, B, C, D>(private val a: State<A>, private val b: State<B>, private val c: State<C>, private val d: State<D>) {
    fun bind(action: (A?, B?, C?, D?) -> Unit): StoreBinder =
        StoreBinder({ action(a.get(), b.get(), c.get(), d.get()) }) { listOf(a.observe(it), b.observe(it), c.observe(it), d.observe(it)) }
}
