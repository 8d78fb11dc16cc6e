@file:JvmName("WindowExtensions")

package io.channel.plugin.android.extension

import android.os.Build
import android.view.View
import android.view.Window
import android.view.WindowInsetsController

// Light icons for a dark status bar: the light-status-bar appearance is cleared.
fun Window.setDarkStatusBarIcons() {
  // API 30+ uses the insets controller, API 23 to 29 uses the legacy flags, and below API 23
  // nothing changes.
  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
    decorView.windowInsetsController?.setSystemBarsAppearance(
      0,
      WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
    )
  } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
    // Clears only the light-status-bar bit and keeps the other flags.
    decorView.systemUiVisibility = decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
  }
}

// Dark icons for a light status bar: the light-status-bar appearance is set.
fun Window.setLightStatusBarIcons() {
  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
    decorView.windowInsetsController?.setSystemBarsAppearance(
      WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
      WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
    )
  } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
    // Sets only the light-status-bar bit and keeps the other flags.
    decorView.systemUiVisibility = decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
  }
}
