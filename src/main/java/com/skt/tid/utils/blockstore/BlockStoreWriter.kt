/*
 * A function object that takes a retrieved string, wraps the device ID and both tokens in a
 * BlockStoreData, and passes that data, the context and the string to i.storeInBlockStore.
 */
package com.skt.tid.utils.blockstore

import android.content.Context

import com.google.android.datatransport.runtime.i
import com.skt.tid.model.BlockStoreData

internal class BlockStoreWriter(private val context: Context, private val deviceId: String, private val accessToken: String, private val refreshToken: String) : (String) -> Unit {
    override fun invoke(retrieved: String) {
        BlockStoreData(deviceId, accessToken, refreshToken).run {
            i.storeInBlockStore(context, retrieved, this)
        }
    }
}
