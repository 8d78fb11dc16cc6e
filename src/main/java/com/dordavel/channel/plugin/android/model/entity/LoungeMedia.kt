package com.dordavel.channel.plugin.android.model.entity

/** A media section the lounge can show, such as an Instagram feed. */
interface LoungeMedia
