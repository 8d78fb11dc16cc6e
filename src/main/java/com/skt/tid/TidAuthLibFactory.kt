/*
 * Hands out a new TidAuthLib on each call, as a function object.
 */
package com.skt.tid

object TidAuthLibFactory : () -> TidAuthLib {
    override fun invoke(): TidAuthLib {
        return TidAuthLib()
    }
}
