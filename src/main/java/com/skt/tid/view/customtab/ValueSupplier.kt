/*
 * Computes a value on demand, chosen by kind. Kind 0 gives the browser package for a
 * CustomTabsConnector and kind 1 a fixed certificate list. Kind 2 calls a function for
 * certificates, turning SSLPeerUnverifiedException into an empty list. Any other kind gives the
 * peer certificates of an OkHttp connection's handshake.
 */
package com.skt.tid.view.customtab

import java.security.cert.X509Certificate
import javax.net.ssl.SSLPeerUnverifiedException
import okhttp3.Connection

internal class ValueSupplier(private val source: Any?, private val kind: Int) : () -> Any? {

    /**
     * The function-only constructor selects kind 2.
     */
    constructor(function: () -> Any?) : this(function, 2)

    override fun invoke(): Any? =
        when (kind) {
            0 -> com.google.firebase.CustomTabsBrowser.packageName((source as CustomTabsConnector).context)

            1 -> (source as List<X509Certificate>)

            2 -> try {
                (source as () -> List<X509Certificate>)()
            } catch (e: SSLPeerUnverifiedException) {
                emptyList<X509Certificate>()
            }

            else -> {
                val handshake = (source as Connection).handshake()!!
                handshake.peerCertificates.map { it as X509Certificate }
            }
        }
}
