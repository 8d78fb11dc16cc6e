package io.channel.plugin.android.model.api

import io.channel.plugin.android.model.entity.ProfileEntity

/** The channel as the server sends it, with the fields the plugin reads. */
data class Channel(
    val id: String = "",
    override val name: String? = null,
    val color: String? = null,
    val inOperation: Boolean? = null,
    val expectedResponseDelay: String? = null,
    val avgReplyTime: Long? = null,
    val welcomeMessage: String? = null,
    val isFollowUpActive: Boolean = false,
    val followUpTexting: Boolean = false,
    val followUpEmail: Boolean = false,
    val followUpAskName: Boolean = false,
    val homepageUrl: String? = null,
    val phoneNumber: String? = null,
    val appMessengers: List<String>? = null,
    val coverImageUrl: String? = null,
    val coverImageColor: String? = null
) : ProfileEntity
