/*
 * A DatePicker built on a context wrapped with the theme from getDatePickerStyle, so its styling
 * resolves against that theme instead of the caller's.
 */
package io.channel.plugin.android.view.base

import android.content.Context
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import android.widget.DatePicker

import kotlin.jvm.JvmOverloads

internal class ChDatePicker @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.datePickerStyle
): DatePicker(ContextThemeWrapper(context, getDatePickerStyle(context)), attrs, defStyleAttr), ChannelThemedView
