package io.channel.plugin.android.model.resource

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes

/**
 * A resource an XML attribute points at, by its kind.
 */
sealed class ResourceId(val resId: Int)

class ColorResourceId(@ColorRes resId: Int) : ResourceId(resId)

class DrawableResourceId(@DrawableRes resId: Int) : ResourceId(resId)
