/*
 * Maps login-flow strings to constants; getType falls back to LOGOUT for null or unknown strings,
 * so isLogin, which compares type strings with LOGOUT's, is false there.
 */
package com.skt.tid.constants

import android.text.TextUtils

enum class LoginType(var type: String) {
    ID_PWD_LOGIN("id"),
    APP_TO_APP_LOGIN("a2a"),
    LOGOUT("logout"),
    APP_TO_WEB("a2w"),
    FIND_ID("findId");

    val isLogin: Boolean
        get() = !TextUtils.equals(this.type, LOGOUT.type)

    companion object {
        fun getType(type: String?): LoginType {
            LoginType.values().forEach {
                if (TextUtils.equals(it.type, type)) {
                    return it
                }
            }
            return LOGOUT
        }
    }
}
