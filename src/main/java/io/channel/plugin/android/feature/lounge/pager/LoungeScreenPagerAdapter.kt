/*
 * Gives a pager one screen view per entry of types, built on demand with the shared lounge
 * delegate and removed when the pager drops that page.
 */
package io.channel.plugin.android.feature.lounge.pager

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import io.channel.plugin.android.feature.lounge.LoungeActivityDelegate
import io.channel.plugin.android.feature.lounge.screens.LoungeScreenType
import io.channel.plugin.android.feature.lounge.screens.chats.ChatsScreenView
import io.channel.plugin.android.feature.lounge.screens.home.HomeScreenView
import io.channel.plugin.android.feature.lounge.screens.settings.SettingsScreenView

/**
 * Builds one screen per lounge tab.
 */
internal class LoungeScreenPagerAdapter(
    private val types: List<LoungeScreenType>,
    private val delegate: LoungeActivityDelegate
) : PagerAdapter() {

    override fun getCount(): Int = types.size

    /**
     * instantiateItem returns the screen view itself as the page key, so a page matches only its
     * own view.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean = view === `object`

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // The when covers every LoungeScreenType, so a new tab type needs a case here; position
        // must lie within types.
        val screen = when (types[position]) {
            LoungeScreenType.Home -> HomeScreenView(container.context, delegate)
            LoungeScreenType.Chats -> ChatsScreenView(container.context, delegate)
            LoungeScreenType.Settings -> SettingsScreenView(container.context, delegate)
        }
        container.addView(screen)
        return screen
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // Removing a TabScreenView, such as ChatsScreenView, detaches it, which releases its
        // presenter and view bindings; a page built again gets a new screen.
        container.removeView(`object` as View)
    }
}
