package io.channel.plugin.android.feature.lounge.screens.home.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import io.channel.plugin.android.model.color.ColorSpec

/**
 * The channel's cover behind the top of the home: its colour, and its image address.
 */
class BrandCoverImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ImageView(context, attrs) {

    var coverImageUrl: String? = null
        private set

    fun setBrandCover(url: String, backgroundColor: ColorSpec.Argb) {
        coverImageUrl = url
        contentDescription = url
        setBackgroundColor(backgroundColor.argb)
    }
}
