package com.skt.tid.network.response

import com.google.gson.annotations.SerializedName

/** Tokens from the token endpoint (OIDC names), as stored in token_tank. */
data class TokenInfo(
    @SerializedName("access_token") val accessToken: String?,
    @SerializedName("refresh_token") val refreshToken: String?,
    @SerializedName("expires_in") val expiresIn: Int?,
    @SerializedName("id_token") var idToken: String?,
    @SerializedName("code_verifier") val codeVerifier: String?,
    @SerializedName("create_date") val createDate: String? = null
) {
    var userInfo: Map<String, Any>? = null
}
