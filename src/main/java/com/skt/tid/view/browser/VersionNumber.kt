package com.skt.tid.view.browser

/** A browser's minimum version for the Custom Tab allow-list, as dotted numbers ("45", "3.2"). */
class VersionNumber(val parts: List<Int>) {
    override fun toString(): String = parts.joinToString(".")
}
