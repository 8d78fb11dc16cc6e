/*
 * Stacks an integration view above a "more" button. setContacts builds one
 * OnIntegrationClickListener from three callbacks and gives it both to the inline view and to the
 * bottom sheet that the button opens. The inline view gets at most MAX_SHOWN contacts, while the
 * sheet gets the whole list.
 */
package io.channel.plugin.android.feature.lounge.screens.home.view.appmessenger

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.dordavel.channel.plugin.android.activity.lounge.view.app_messenger.OnIntegrationClickListener
import com.dordavel.channel.plugin.android.model.entity.Contact
import com.dordavel.channel.plugin.android.util.ResUtils

/**
 * The business's contacts on the home: the first few as buttons, and "more" opening all of them
 * in the app-messenger sheet.
 */
class IntegratedMessengersCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val integrationView = LoungeIntegrationView(context)
    private val moreButton = TextView(context).apply {
        text = ResUtils.getString("ch.chat_list_card.button.more")
        setTextColor(Color.rgb(0x1E, 0x56, 0xA0))
        setPadding(24, 16, 24, 16)
    }

    init {
        orientation = VERTICAL
        addView(integrationView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(moreButton)
    }

    fun setContacts(
        contacts: List<Contact>,
        onLinkCopy: (String) -> Unit,
        onCall: (String) -> Unit,
        onAppMessengerConnect: (String) -> Unit
    ) {
        val listener = object : OnIntegrationClickListener {
            override fun onLinkCopy(url: String) = onLinkCopy(url)
            override fun onCall(phoneNumber: String) = onCall(phoneNumber)
            override fun onAppMessengerConnect(appMessengerName: String) = onAppMessengerConnect(appMessengerName)
        }
        integrationView.itemClickListener = listener
        // With six contacts, four are shown here, the button is visible and the sheet lists all
        // six; with four or fewer the button is gone.
        integrationView.appMessengers = contacts.take(MAX_SHOWN)
        moreButton.visibility = if (contacts.size > MAX_SHOWN) VISIBLE else GONE
        // A new sheet is built on each tap from the contacts of the latest setContacts call.
        moreButton.setOnClickListener { AppMessengerBottomSheetDialog(context, listener, contacts).show() }
    }

    companion object {
        const val MAX_SHOWN = 4
    }
}
