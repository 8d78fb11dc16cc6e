/*
 * Builds one line of text from a State: the translated short label of the expected delay, then the
 * names of the managers. setState reads only those two fields of the State it is given.
 */
package io.channel.plugin.android.feature.lounge.screens.home.view

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.dordavel.channel.plugin.android.util.ResUtils
import io.channel.plugin.android.enumerate.AwayOption
import io.channel.plugin.android.enumerate.ExpectedResponseDelay
import io.channel.plugin.android.model.api.Manager

/**
 * How soon the team answers, with the names of the managers at work.
 */
internal class ManagerWorkingStateView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : TextView(context, attrs) {

    data class State(
        val avgReplyTime: Long?,
        val expectedResponseDelay: ExpectedResponseDelay,
        val awayOption: AwayOption,
        val lastSeenAt: Long?,
        val managers: List<Manager>
    ) {
        companion object {
            /**
             * Passes its arguments to the constructor in the same order.
             */
            fun create(
                avgReplyTime: Long?,
                expectedResponseDelay: ExpectedResponseDelay,
                awayOption: AwayOption,
                lastSeenAt: Long?,
                managers: List<Manager>
            ): State = State(avgReplyTime, expectedResponseDelay, awayOption, lastSeenAt, managers)
        }
    }

    fun setState(state: State) {
        // Managers with no name are skipped; two named managers give "A, B", and none give an
        // empty string.
        val names = state.managers.mapNotNull { it.name }.joinToString(", ")
        // Empty parts are filtered out so no stray separator is left: "label · A, B", or just
        // "label" when no manager has a name.
        text = listOf(ResUtils.getString(state.expectedResponseDelay.shortKey), names).filter { it.isNotEmpty() }.joinToString(" · ")
    }
}
