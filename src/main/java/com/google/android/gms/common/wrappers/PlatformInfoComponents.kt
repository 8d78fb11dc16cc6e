package com.google.android.gms.common.wrappers

import android.content.Context

import com.bumptech.glide.load.engine.bitmap_recycle.g
import com.google.android.datatransport.runtime.n
import com.google.android.datatransport.runtime.scheduling.jobscheduling.h
import com.google.firebase.components.j

import kotlin.text.StringsKt

@JvmField
var appContext: Context?=null

@JvmField
var cachedFlag : Boolean?=null

fun isNonEmptyString(value: String?): Boolean {
    // Whitespace-only strings count as empty.
    return value != null && !StringsKt.h(value, "null") && value.trim().isNotEmpty()
}

fun platformInfoComponent(name: String, version: String): com.google.firebase.components.a {
    val platformInfo = com.google.firebase.platforminfo.a(name, version)
    val builder: g = com.google.firebase.components.a.a(com.google.firebase.platforminfo.a::class.java)
    builder.b = 1
    builder.e_2 = com.google.android.datatransport.cct.b(platformInfo, 3)
    return builder.b()
}

fun platformInfoComponentWithContext(name: String, source: n): com.google.firebase.components.a {
    val builder: g = com.google.firebase.components.a.a(com.google.firebase.platforminfo.a::class.java)
    builder.b = 1
    builder.a(j(Context::class.java, 1, 0))
    builder.e_2 = h(2, name, source)
    return builder.b()
}

fun requiresBody(method:String): Boolean {
    // The comparison is case-sensitive, so only exact "GET" and "HEAD" count as bodyless. Every
    // other method returns true.
    return !("GET" == method || "HEAD" == method)
}
