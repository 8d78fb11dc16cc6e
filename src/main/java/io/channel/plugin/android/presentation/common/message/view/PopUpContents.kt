package io.channel.plugin.android.presentation.common.message.view

import io.channel.plugin.android.presentation.common.message.model.MessageContentItem

/** True when the message has nothing for the pop-up's card: no text, files or web page. */
fun getHasNoPopUpContents(item: MessageContentItem): Boolean =
    item.text.isNullOrBlank() && item.files.isNullOrEmpty() && item.webPage == null
