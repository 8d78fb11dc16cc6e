/*
 * Binds to the Custom Tabs service of a browser package and builds the intent that starts a
 * custom-tab login. Construction resolves the package through a lazy ValueSupplier, binds at once
 * and records the result in isBound. A shared state object, locked by synchronizing on itself,
 * holds a weak context reference, an AtomicReference to the connected client, a one-count latch
 * and the service listener. CustomTabsServiceListener fills in the client and releases the latch,
 * and unbind clears the client again.
 */
package com.skt.tid.view.customtab

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.browser.customtabs.CustomTabsClient
import androidx.browser.customtabs.CustomTabsIntent
import com.google.firebase.messaging.q
import com.skt.tid.LoginErrorParcelable
import com.skt.tid.utils.Debug
import java.io.Serializable
import java.lang.ref.WeakReference
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicReference

internal class CustomTabsConnector(val context: Context) {

    /**
     * The weak reference keeps this state from holding the context alive. The latch reaches zero
     * on the first connect, disconnect or failed bind.
     */
    private val connectionState = q().apply {
        a_2 = WeakReference(context)
        b = AtomicReference<CustomTabsClient>()
        c_2 = CountDownLatch(1)
    }
    internal val connection get() = connectionState
    private val isBound: Boolean

    /**
     * Kind 0 makes the supplier look up the package from context on first access, and bindService
     * in init forces that lookup during construction.
     */
    internal val browserPackage = lazy(ValueSupplier(this, 0))

    init {
        isBound = bindService(browserPackage.value as String?)
    }

    private fun bindService(browserPackage: String?): Boolean =
        if (browserPackage == null)
            false
        else
            synchronized(connectionState) {
                // A listener is created only while none is set, so repeated calls never bind
                // twice. After a failed bind the listener stays set, and later calls return false.
                if (connectionState.d == null) {
                    connectionState.d =
                        CustomTabsServiceListener(connectionState)

                    val serviceContext = (connectionState.a_2 as WeakReference<*>).get() as Context?

                    if (serviceContext != null && CustomTabsClient.bindCustomTabsService(
                            serviceContext,
                            browserPackage,
                            connectionState.d as CustomTabsServiceListener
                        )
                    ) {
                        return@synchronized true
                    }
                    // A lost context or a refused bind counts the latch down to zero, which
                    // releases any await on it.
                    Debug.d("Unable to bind custom tabs service")
                    (connectionState.c_2 as CountDownLatch).countDown()
                }

                return@synchronized false
            }

    internal fun createAuthIntent(
        url: String,
        customTabsIntent: CustomTabsIntent,
        authorizationFallback: LoginErrorParcelable
    ): Intent {

        val uri = Uri.parse(url)
        // A package is required here: a null lookup result fails the String cast.
        val browserPackage = browserPackage.value as String

        val intent = customTabsIntent.intent
        intent.setPackage(browserPackage)
        intent.setData(uri)
        Debug.d("Using ${intent.`package`} as browser for auth")

        // The extra keys match the constants that TidCustomTabActivity reads in restoreState, and
        // that activity launches the browser intent itself.
        val activityIntent = Intent(context, TidCustomTabActivity::class.java)
        activityIntent.putExtra("INTENT_AUTH", intent)
        activityIntent.putExtra("INTENT_LOAD_URL", url)
        activityIntent.putExtra("INTENT_CALLBACK", authorizationFallback as Serializable)

        return activityIntent
    }

    fun unbind() {
        synchronized(connectionState) {
            if (connectionState.d != null) {
                val contextRef = connectionState.a_2 as WeakReference<*>

                (contextRef.get() as Context?)?.let {
                    // unbindService throws when the connection is not registered, and that
                    // exception is ignored. The client reference is cleared either way, even when
                    // the context is gone.
                    try {
                        it.unbindService(connectionState.d as CustomTabsServiceListener)
                    } catch (ignored: RuntimeException) {
                    }
                }

                (connectionState.b as AtomicReference<CustomTabsClient?>).set(null)
                Debug.d("CustomTabsService is disconnected")
            }
        }
    }
}
