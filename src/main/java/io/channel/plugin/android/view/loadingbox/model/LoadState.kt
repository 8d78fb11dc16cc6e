package io.channel.plugin.android.view.loadingbox.model

import com.dordavel.channel.plugin.android.enumerate.LoadState as LegacyLoadState

/**
 * The state of a load: running, failed with its cause, or done with its value.
 */
sealed class LoadState<out T>

object LoadingState : LoadState<Nothing>()

data class ErrorState(val throwable: Throwable) : LoadState<Nothing>()

data class IdleState<T>(val value: T) : LoadState<T>()

fun LoadState<*>.toLegacy(): LegacyLoadState = when (this) {
    is LoadingState -> LegacyLoadState.LOADING
    is ErrorState -> LegacyLoadState.ERROR
    is IdleState -> LegacyLoadState.IDLE
}
