/*
 * Draws a chat header made of a title, zero, one or two avatars and an operation-time line. The
 * view stays hidden until setState first shows it. setState chooses between a single-avatar and a
 * double-avatar layout by profile count. setOperationTime renders one of four status cases, either
 * as a translation key or as a formatted time, and the two methods can be called in any order.
 */
package io.channel.plugin.android.feature.chat.view

import android.content.Context
import android.text.format.DateFormat
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.dordavel.channel.plugin.android.databinding.ChViewChatTitleBinding
import com.dordavel.channel.plugin.android.open.option.Language
import com.dordavel.channel.plugin.android.store.SettingsStore
import io.channel.plugin.android.base.view.BaseView
import io.channel.plugin.android.enumerate.ExpectedResponseDelay
import io.channel.plugin.android.model.entity.ProfileEntity
import io.channel.plugin.android.model.text.TextSpec
import io.channel.plugin.android.util.TimeUtils
import kotlin.jvm.JvmOverloads

internal class ChatTitleView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : BaseView<ChViewChatTitleBinding>(context, attrs, defStyleAttr) {

  /**
   * The four cases the operation-time line can show. Only ExpectedResponse and NextOperation carry
   * data.
   */
  sealed interface OperationTime {
    data class ExpectedResponse(val expectedResponseDelay: ExpectedResponseDelay) : OperationTime
    data class NextOperation(val nextOperatingAt: Long) : OperationTime
    object OutOfOffice : OperationTime
    object AwayActive : OperationTime
  }

  init {
    // The whole header stays gone until setState runs, since setState is the only code that makes
    // the root visible.
    binding.root.visibility = View.GONE
    // Lets children draw outside this view's bounds, for example overlapping avatars.
    clipChildren = false
  }

  override fun initBinding(): ChViewChatTitleBinding {
    return ChViewChatTitleBinding.inflate(LayoutInflater.from(context), this, true)
  }

  /**
   * Always makes the operation-time text visible. No path in this view hides it again.
   */
  fun setOperationTime(operationTime: OperationTime) {
    binding.chTextChatTitleOperationTime.visibility = View.VISIBLE
    when (operationTime) {
      is OperationTime.ExpectedResponse -> {
        // Uses the delay's shortKey as a translation key instead of plain text.
        binding.chTextChatTitleOperationTime.setTextSpec(TextSpec.Translate(operationTime.expectedResponseDelay.shortKey))
      }

      is OperationTime.NextOperation -> {
        // Formats the next operating time with the current language setting and the device's
        // 24-hour preference.
        binding.chTextChatTitleOperationTime.setTextSpec(
          TextSpec.Plain(
            TimeUtils.formatOperationTime(
              context,
              SettingsStore.get().language.get() as Language,
              DateFormat.is24HourFormat(context),
              operationTime.nextOperatingAt
            )
          )
        )
      }

      OperationTime.AwayActive -> {
        // Both away and out-of-office cases show a fixed translation key, without a time.
        binding.chTextChatTitleOperationTime.setTextSpec(TextSpec.Translate("ch.response_status.away_active"))
      }

      OperationTime.OutOfOffice -> {
        binding.chTextChatTitleOperationTime.setTextSpec(TextSpec.Translate("ch.response_status.out_of_office"))
      }
    }
  }

  /**
   * Sets the title and picks an avatar layout from the profile count, showing the root each time
   * it is called.
   */
  fun setState(
    profiles: List<ProfileEntity>,
    title: String?
  ) {
    binding.root.visibility = View.VISIBLE

    binding.chLayoutChatTitleAvatar.visibility = View.VISIBLE
    binding.chTextChatTitleTitle.setTextSpec(TextSpec.Plain(title))

    // With more than two profiles, only the first two are shown. Example: three profiles fill the
    // top and bottom avatars from indexes 0 and 1.
    if (profiles.size > 1) {
      binding.chLayoutChatTitleSingleAvatar.visibility = View.GONE
      binding.chLayoutChatTitleDoubleAvatar.visibility = View.VISIBLE
      binding.chAvatarChatTitleTopAvatar.set(profiles[0])
      binding.chAvatarChatTitleBottomAvatar.set(profiles[1])
    } else if (profiles.size == 1) {
      // The double layout is hidden here, so a call after a two-profile state does not leave both
      // layouts visible.
      binding.chLayoutChatTitleDoubleAvatar.visibility = View.GONE
      binding.chLayoutChatTitleSingleAvatar.visibility = View.VISIBLE
      binding.chAvatarChatTitleSingleAvatar.set(profiles.first())
    } else {
      // An empty list hides the avatar container along with both inner layouts, leaving only the
      // title.
      binding.chLayoutChatTitleAvatar.visibility = View.GONE
      binding.chLayoutChatTitleSingleAvatar.visibility = View.GONE
      binding.chLayoutChatTitleDoubleAvatar.visibility = View.GONE
    }
  }
}
