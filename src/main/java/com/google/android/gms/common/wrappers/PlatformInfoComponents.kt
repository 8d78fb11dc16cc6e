/*
 * Keeps a shared context and cached flag, and tests strings for real content and HTTP methods for
 * bodies.
 */
package com.google.android.gms.common.wrappers

import android.content.Context

@JvmField
var appContext: Context?=null

@JvmField
var cachedFlag : Boolean?=null

fun isNonEmptyString(value: String?): Boolean {
    return value != null && !value.equals("null", ignoreCase = true) && value.trim().isNotEmpty()
}

fun requiresBody(method:String): Boolean {
    return !("GET" == method || "HEAD" == method)
}
