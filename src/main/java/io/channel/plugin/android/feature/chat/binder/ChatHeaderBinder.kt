/*
 * Works out the avatars and title for a chat header from the channel, manager, operator and
 * language stores and passes them to the action callback. The mutable userChat field picks the
 * case: no chat, an assigned chat, or an unassigned chat that may show two operators. setUserChat
 * swaps the chat and reruns the same binding, so the header follows both store changes and chat
 * changes.
 */
package io.channel.plugin.android.feature.chat.binder

import com.dordavel.channel.plugin.android.bind.Binder
import com.dordavel.channel.plugin.android.bind.StoreBinder
import com.dordavel.channel.plugin.android.model.rest.UserChat
import com.dordavel.channel.plugin.android.store.ChannelStore
import com.dordavel.channel.plugin.android.store.ManagerStore
import com.dordavel.channel.plugin.android.store.SettingsStore
import com.dordavel.channel.plugin.android.store.binder.Binder4
import rx.functions.Action2
import io.channel.plugin.android.enumerate.ExpectedResponseDelay
import io.channel.plugin.android.model.entity.ProfileEntity

internal class ChatHeaderBinder(
  userChat: UserChat?,
  private val action: Action2<List<ProfileEntity?>, String?>
) : Binder() {
  /**
   * A mutable copy of the constructor argument, because setUserChat replaces it after
   * construction.
   */
  private var userChat: UserChat? = userChat

  /**
   * Combines four store values. The language value is ignored in the lambda.
   */
  private val binder: StoreBinder = Binder4(
    ChannelStore.get().channelState,
    ManagerStore.get().managers,
    ManagerStore.get().operators,
    SettingsStore.get().language,
  )
    .bind { channel, managers, operators, _ ->
      val inOperation = channel?.inOperation ?: false
      // A null channel gives inOperation false, and its delay value is passed to fromValue as
      // null.
      val expectedResponseDelay = ExpectedResponseDelay.fromValue(channel?.expectedResponseDelay)

      // Without a chat, the callback gets an empty profile list and a null title.
      if (this.userChat == null) {
        action.call(emptyList(), null)
      } else if (this.userChat?.assigneeId != null) {
        // If no manager matches assigneeId, manager is null. The callback then gets a single null
        // profile and a null title.
        val manager = managers?.get(this.userChat?.assigneeId)
        // A manager marked to display as the channel is replaced by the channel's own profile and
        // name.
        if (manager?.displayAsChannel == true) {
          action.call(listOf(channel), channel?.name)
        } else {
          action.call(listOf(manager), manager?.name)
        }
      } else {
        // Example: three operators, inOperation true and a delay other than Delayed send the first
        // two operators with the channel name. One operator, or a Delayed response, falls through
        // to the channel alone.
        if (operators != null && operators.size >= 2 && inOperation && expectedResponseDelay != ExpectedResponseDelay.Delayed) {
          action.call(operators.toList().subList(0, 2), channel?.name)
        } else {
          action.call(listOf(channel), channel?.name)
        }
      }
    }

  fun setUserChat(userChat: UserChat?) {
    // The lambda reads this field, so it must be set before rerun.
    this.userChat = userChat
    binder.rerun()
  }

  /**
   * Releases the store binding. No further callback runs are expected after this.
   */
  override fun unbind() {
    binder.unbind()
  }
}
