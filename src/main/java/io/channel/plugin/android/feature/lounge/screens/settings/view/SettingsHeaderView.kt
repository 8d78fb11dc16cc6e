/*
 * Shows a title and a detail line for whichever State was set last: a user's name with phone and
 * email, or a channel's name with its homepage. setState keeps the State so that a click, routed
 * through a ViewClickRouter to handleHeaderClick, can act on it.
 */
package io.channel.plugin.android.feature.lounge.screens.settings.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.dordavel.channel.plugin.android.activity.base.navigation.ViewClickRouter
import com.dordavel.channel.plugin.android.util.Executor
import com.dordavel.channel.plugin.android.util.ResUtils

/**
 * The card on top of the settings: the user's profile while the channel follows up, else the
 * channel with its homepage.
 */
class SettingsHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    sealed class State {
        data class User(
            val name: String?,
            val user: com.dordavel.channel.plugin.android.model.rest.User,
            val phone: String?,
            val email: String?,
            val isQualified: Boolean,
            val askName: Boolean
        ) : State()

        data class Channel(
            val name: String?,
            val channel: io.channel.plugin.android.model.api.Channel,
            val homepageUrl: String?
        ) : State()
    }

    private val title = TextView(context).apply { textSize = 18f }
    private val detail = TextView(context)

    init {
        orientation = VERTICAL
        setPadding(32, 24, 32, 24)
        addView(title)
        addView(detail)
        setOnClickListener(ViewClickRouter(this, 24))
    }

    /**
     * Initialised after init runs, so a setState called from init would be reset to null here; it
     * stays null until the first setState.
     */
    private var state: State? = null

    fun setState(state: State) {
        this.state = state
        when (state) {
            is State.User -> {
                // A user with no name falls back to the unknown label.
                title.text = state.name ?: ResUtils.getUnknown(context)
                // Phone and email go on separate lines and missing ones are dropped; with neither,
                // the detail is empty.
                detail.text = listOfNotNull(state.phone, state.email).joinToString("\n")
            }
            is State.Channel -> {
                title.text = state.name
                // A null homepage leaves the detail empty.
                detail.text = state.homepageUrl
            }
        }
    }

    companion object {
        @JvmStatic
        fun handleHeaderClick(header: SettingsHeaderView, view: View) {
            // Before the first setState there is no state, and the click is ignored.
            header.state?.let { handleStateClick(header, it, view) }
        }

        /** The channel's card opens its homepage; the user's card has nothing to open. */
        @JvmStatic
        fun handleStateClick(header: SettingsHeaderView, state: State, view: View) {
            if (state is State.Channel) state.homepageUrl?.let { Executor.openExternalBrowser(header.context, it) }
        }
    }
}
