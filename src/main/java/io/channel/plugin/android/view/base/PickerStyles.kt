package io.channel.plugin.android.view.base

import android.content.Context

/**
 * The theme the plugin's date picker is shown in.
 */
internal fun getDatePickerStyle(context: Context): Int = android.R.style.Theme_DeviceDefault_Light

/**
 * The theme the plugin's time picker is shown in.
 */
internal fun getTimePickerStyle(context: Context): Int = android.R.style.Theme_DeviceDefault_Light
