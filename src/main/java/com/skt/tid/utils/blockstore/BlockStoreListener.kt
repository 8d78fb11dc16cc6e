package com.skt.tid.utils.blockstore

/** The Block Store write's failure listener is BlockStoreCipher of kind 0. */
internal typealias BlockStoreListener = BlockStoreCipher
