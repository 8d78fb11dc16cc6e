/*
 * Receives Custom Tabs service events for the state shared with CustomTabsConnector. On connect it
 * stores the client in the state's AtomicReference; on disconnect it clears it. It counts the
 * latch down in both cases.
 */
package com.skt.tid.view.customtab

import android.content.ComponentName
import androidx.browser.customtabs.CustomTabsClient
import androidx.browser.customtabs.CustomTabsServiceConnection
import com.google.firebase.messaging.q
import com.skt.tid.utils.Debug
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicReference

internal class CustomTabsServiceListener(val holder: q) :
    CustomTabsServiceConnection() {

    override fun onCustomTabsServiceConnected(componentName: ComponentName, customTabsClient: CustomTabsClient) {
        Debug.d("CustomTabsService is connected")

        // Calling warmup with flags 0 lets the browser prepare before the tab is launched.
        customTabsClient.warmup(0L)
        (holder.b as AtomicReference<CustomTabsClient?>).set(customTabsClient)
        (holder.c_2 as CountDownLatch).countDown()
    }

    override fun onServiceDisconnected(componentName: ComponentName) {
        Debug.d("CustomTabsService is disconnected")
        (holder.b as AtomicReference<CustomTabsClient?>).set(null)
        (holder.c_2 as CountDownLatch).countDown()
    }
}
