package com.skt.tid.utils.blockstore

import android.content.Context

import com.google.android.datatransport.runtime.i
import com.skt.tid.model.BlockStoreData

internal class BlockStoreWriter(private val context: Context, private val dataId: String, private val dataKey: String, private val dataValue: String) : (String) -> Unit {
    override fun invoke(retrieves: String) {
        BlockStoreData(dataId, dataKey, dataValue).run {
            i.storeInBlockStore(context, retrieves, this)
        }
    }
}
