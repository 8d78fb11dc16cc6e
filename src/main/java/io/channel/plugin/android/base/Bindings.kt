package io.channel.plugin.android.base

/**
 * The store and request bindings tied to the life of a screen, view or presenter. A binder adds
 * its unbind here, optionally under an action key; the owner unbinds them all when it ends.
 */
class Bindings {
    private val entries = mutableListOf<Pair<Any?, () -> Unit>>()

    /**
     * Returns a remover that drops the entry without unbinding it, for a binding that ended on
     * its own. A new binding under a key already held replaces (and unbinds) the old one.
     */
    fun add(action: Any?, unbind: () -> Unit): () -> Unit {
        if (action != null) unbind(action)
        val entry = action to unbind
        entries += entry
        return { entries.remove(entry) }
    }

    fun isBound(action: Any): Boolean = entries.any { it.first == action }

    fun unbind(action: Any) {
        entries.filter { it.first == action }.forEach { entries.remove(it); it.second() }
    }

    fun unbindAll() {
        entries.toList().also { entries.clear() }.forEach { it.second() }
    }
}

/**
 * A screen, view or presenter that bindings can be tied to.
 */
interface BindingOwner {
    val bindings: Bindings
}
