package com.skt.tid.network.request

/** The redirect URI and PKCE verifier of one log-in. */
class LoginRequestData(val redirectUri: String?) {
    var codeVerifier: String? = null
}
