/*
 * Hosts the lounge: a pager of the LoungeScreenType screens kept in step with a bottom navigation
 * tab, and the launching of chat screens. Tab taps move the pager, and each page change picks the
 * status bar theme. Chats open from launch or new intents and from the delegate callbacks, each
 * with REQUEST_CODE_CHAT. A chat that returns RESULT_CODE_START_NEW_CHAT then makes the lounge
 * open a new one. The user's alert and unread counts feed the chats tab badge, and the channel tab
 * color feeds the selected tab icon.
 */
package io.channel.plugin.android.feature.lounge

import android.content.Intent
import android.os.Bundle
import androidx.viewpager.widget.ViewPager
import com.dordavel.channel.plugin.android.activity.chat.utils.ChatUtils
import com.dordavel.channel.plugin.android.activity.common.chat.ChatContentType
import com.dordavel.channel.plugin.android.databinding.ChPluginActivityLoungeBinding
import com.dordavel.channel.plugin.android.enumerate.ActionType
import com.dordavel.channel.plugin.android.enumerate.Transition
import com.dordavel.channel.plugin.android.global.Action
import com.dordavel.channel.plugin.android.model.rest.User
import com.dordavel.channel.plugin.android.selector.UserSelector
import io.channel.plugin.android.base.view.BaseActivity
import io.channel.plugin.android.feature.lounge.pager.LoungeScreenPagerAdapter
import io.channel.plugin.android.feature.lounge.screens.LoungeScreenType
import io.channel.plugin.android.model.color.ColorSpec
import io.channel.plugin.android.selector.ColorSelector

internal class LoungeActivity : BaseActivity<ChPluginActivityLoungeBinding>(), LoungeActivityDelegate {

    override val page: String
        get() = getString("page")

    /**
     * Built from LoungeScreenType values in declaration order, the same list the tab gets, so a
     * tab position, a pager position and an ordinal all name the same screen.
     */
    private val loungeScreenPagerAdapter by lazy { LoungeScreenPagerAdapter(LoungeScreenType.values().toList(), this@LoungeActivity) }

    override fun initBinding() = ChPluginActivityLoungeBinding.inflate(layoutInflater)

    override fun onActivityCreate(savedInstanceState: Bundle?): Boolean {
        setOutTransition(Transition.SLIDE_FROM_BOTTOM)
        // A launch intent can ask to open a chat at once, before the lounge screens are set up;
        // a lounge recreated from saved state has handled it already.
        if (savedInstanceState == null) handleOpenChat(intent)

        binding.chPagerScreen.adapter = loungeScreenPagerAdapter
        binding.chPagerScreen.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {}

            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageSelected(position: Int) {
                // Home uses the non-themed status bar color, and Chats and Settings use the themed
                // one.
                when (LoungeScreenType.fromPosition(position)) {
                    LoungeScreenType.Home -> setThemedStatusBarColor(false)
                    LoungeScreenType.Chats -> setThemedStatusBarColor(true)
                    LoungeScreenType.Settings -> setThemedStatusBarColor(true)
                }
            }
        })

        binding.chNavigationTab.setTabItems(LoungeScreenType.values().toList())
        binding.chNavigationTab.setOnTabPositionSelectedListener { position ->
            binding.chPagerScreen.currentItem = position
        }

        // With no user, both counts show as 0.
        UserSelector.bindUser { user: User? ->
            binding.chNavigationTab.showBadge(
                user?.alert ?: 0,
                user?.unread ?: 0,
                LoungeScreenType.Chats
            )
        }.bind(this)
        ColorSelector.bindChannelTabColor(context) { color: ColorSpec ->
            binding.chNavigationTab.setSelectedTabIconColor(color)
        }.bind(this)

        return true
    }

    /**
     * Only a chat started here that ends with RESULT_CODE_START_NEW_CHAT leads on. It opens a new
     * chat with no preset message and no transition.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_CHAT && resultCode == RESULT_CODE_START_NEW_CHAT) {
            startNewChat(Transition.NONE)
        }
    }

    override fun onCloseButtonClick() {
        finish()
    }

    /**
     * A new intent delivered to this running lounge gets the same open-chat handling as the launch
     * intent, with no saved-state check.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.let {
            handleOpenChat(it)
        }
    }

    override fun onPause() {
        super.onPause()
        // Fires the closed event whenever the activity is finishing, after the close button too.
        if (isFinishing) {
            Action.invoke(ActionType.MESSENGER_CLOSED)
        }
    }

    /**
     * Only USER_CHAT starts a chat screen. The chat id goes in as an extra, and the result is tied
     * to REQUEST_CODE_CHAT.
     */
    override fun startChat(contentType: ChatContentType, chatId: String, transition: Transition) {
        when (contentType) {
           ChatContentType.USER_CHAT -> {
               ChatUtils.createChatActivityIntent(this, page)
                   .putExtra("chatId", chatId)
                   .setTransition(transition)
                   .startActivityForResult(REQUEST_CODE_CHAT)
           }
        }
    }

    override fun startNewChat(transition: Transition) {
        startNewChat(transition, null)
    }

    /**
     * Relies on the ordinal matching the tab position, which holds because the tabs are set from
     * values() in order.
     */
    override fun switchTab(type: LoungeScreenType) {
        binding.chNavigationTab.setPage(type.ordinal)
    }

    /**
     * Nothing happens unless the intent carries handleOpenChat as true. Then a chatId opens that
     * chat. Without one a new chat starts, filled with chatPresetMessage when given:
     * handleOpenChat true, no chatId and message "hi" opens a new chat carrying "hi".
     */
    private fun handleOpenChat(intent: Intent) {
        val chatId = intent.getStringExtra("chatId")
        val presetMessage = intent.getStringExtra("chatPresetMessage")
        when (intent.getBooleanExtra("handleOpenChat", false)) {
            true -> chatId?.let { startChat(ChatContentType.USER_CHAT, it, Transition.NONE) } ?: startNewChat(Transition.NONE, presetMessage)
            else -> {}
        }
    }

    /**
     * presetMessage may be null, and it is put as the extra either way.
     */
    private fun startNewChat(transition: Transition, presetMessage: String?) {
        ChatUtils.createChatActivityIntent(this, page)
            .putExtra("chatPresetMessage", presetMessage)
            .setTransition(transition)
            .startActivityForResult(REQUEST_CODE_CHAT)
    }

    companion object {
        /** The chats tab badge for the user: alert and unread counts, 0 without a user. */
        @JvmStatic
        fun updateChatBadge(activity: LoungeActivity, user: User?) {
            activity.binding.chNavigationTab.showBadge(user?.alert ?: 0, user?.unread ?: 0, LoungeScreenType.Chats)
        }

        /**
         * Same coloring as the channel tab color binding in onActivityCreate, callable from
         * outside the activity.
         */
        @JvmStatic
        fun applyTabIconColor(activity: LoungeActivity, color: ColorSpec) {
            activity.binding.chNavigationTab.setSelectedTabIconColor(color)
        }

        private const val REQUEST_CODE_CHAT = 21
        private const val RESULT_CODE_START_NEW_CHAT = 22
    }
}
