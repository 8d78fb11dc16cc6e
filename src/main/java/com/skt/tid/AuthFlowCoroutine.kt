/*
 * Runs one of four auth steps chosen by variant as a single suspend call: 0 sends a logout request
 * for the library's client id, 1 reports an error to a fail callback, 2 prepares a Custom Tabs
 * intent and warms the browser up for a URL, and any other value launches a token-loading block in
 * the given scope. The result is Unit for 0 and 1, a CustomTabsPrepared for 2, and the launched
 * Job otherwise.
 */
package com.skt.tid

import android.net.Uri
import android.os.Bundle
import androidx.browser.customtabs.CustomTabsClient
import androidx.browser.customtabs.CustomTabsIntent
import androidx.browser.customtabs.CustomTabsSession
import com.skt.tid.model.TokenStore
import com.skt.tid.network.AuthRepository
import com.skt.tid.network.response.AuthResult
import com.skt.tid.network.response.ErrorResponse
import com.skt.tid.utils.Debug
import com.skt.tid.utils.Utils
import com.skt.tid.view.AuthFailResult
import com.skt.tid.view.WebResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference

/**
 * variant picks the action and fixes what owner and argument must hold; a mismatched type
 * throws ClassCastException at the cast.
 */
internal class AuthFlowCoroutine(
    private val variant: Int,
    private val owner: Any,
    private val argument: Any?,
) {
    suspend operator fun invoke(): Any =
        when (variant) {
            0 -> {
                AuthRepository()
                    .requestLogout(
                        TidAuthLib.mContext,
                        (owner as TidAuthLib).clientId!!,
                        argument as AuthErrorHandler
                    )
                Unit
            }
            1 -> {
                val failResult = owner as AuthFailResult
                // A null error is allowed: a WebResult receives it as is, while other fail results
                // get AuthResult's internalError instead.
                val error = argument as ErrorResponse?
                if (failResult is WebResult) {
                    failResult.onResponse(null, error)
                } else {
                    failResult.onFailure(error ?: AuthResult().internalError)
                }
                Unit
            }
            2 -> {
                val lib = owner as TidAuthLib
                val service = lib.mAuthorizationService
                val builder = if (service == null) {
                    null
                } else {
                    // argument must be a non-null String here; its single parsed Uri is both the
                    // URL passed to mayLaunchUrl and the source of the extra bundles.
                    val possibleUris = arrayOf(Uri.parse(argument as String))
                    val connection = service.connection
                    val latch = connection.c_2 as CountDownLatch
                    // Wait briefly for the browser service to connect
                    try {
                        // The boolean from the one-second wait is ignored, so on timeout the code
                        // goes on and reads the client, which may still be null.
                        latch.await(1L, TimeUnit.SECONDS)
                    } catch (e: InterruptedException) {
                        Debug.d("Interrupted while waiting for browser connection")
                        latch.countDown()
                    }
                    // With no client or no session, the builder is made from a null session, which
                    // Custom Tabs accepts as an intent with no session attached.
                    val client = (connection.b as AtomicReference<*>).get() as CustomTabsClient?
                    var session: CustomTabsSession? = null
                    if (client != null) {
                        session = client.newSession(null)
                        if (session != null) {
                            val bundles: List<Bundle> = Utils.toCustomTabUriBundle(possibleUris, 1)
                            session.mayLaunchUrl(possibleUris[0], null, bundles)
                        } else {
                            Debug.d("Failed to create custom tabs session through custom tabs client")
                        }
                    }
                    CustomTabsIntent.Builder(session)
                }
                // When mAuthorizationService is null this stores null, replacing any earlier
                // intent.
                lib.mAuthIntent.set(builder?.build())
                CustomTabsPrepared()
            }
            else -> {
                (owner as CoroutineScope).launch { loadTokenInfoBlock(argument as TokenStore)(this) }
            }
        }
}
