/*
 * Formats one map entry as key=value, UTF-8 encoding only the value.
 */
package com.skt.tid

import com.skt.tid.utils.Utils

internal class QueryParamEncoder : (Map.Entry<String, String>) -> String {
    override fun invoke(entry: Map.Entry<String, String>): String {
        return "${entry.key}=${Utils.encodeUTF8(entry.value)}"
    }

    companion object {
        /**
         * Shared stateless instance.
         */
        val INSTANCE = QueryParamEncoder()
    }
}
