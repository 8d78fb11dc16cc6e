package com.dordavel.channel.plugin.android.enumerate

/**
 * What a load wrapper shows: its progress view, its content, or its error view.
 */
enum class LoadState {
    LOADING,
    IDLE,
    ERROR
}
