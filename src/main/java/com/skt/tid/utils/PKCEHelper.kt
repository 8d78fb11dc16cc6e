package com.skt.tid.utils

import android.util.Base64
import java.security.MessageDigest
import java.security.SecureRandom

/** PKCE (RFC 7636): a random verifier and its S256 challenge. */
object PKCEHelper {
    private const val FLAGS = Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP

    /** A fresh verifier on every read: 32 random bytes, base64url (43 characters). */
    @JvmStatic
    val codeVerifier: String
        get() = Base64.encodeToString(ByteArray(32).also { SecureRandom().nextBytes(it) }, FLAGS)

    @JvmStatic
    fun getEncodeSha256(verifier: String): String =
        Base64.encodeToString(MessageDigest.getInstance("SHA-256").digest(verifier.toByteArray(Charsets.US_ASCII)), FLAGS)
}
