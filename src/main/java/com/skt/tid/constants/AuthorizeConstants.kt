/*
 * Groups the enum values an authorize request carries, each constant holding its exact wire string
 * in value. RESPONSE_TYPE, DISPLAY and PROMPT offer a lookup from a string that scans values() in
 * declaration order and falls back to a default for null or unknown input. ACR and GRANT have no
 * lookup.
 */
package com.skt.tid.constants

import android.text.TextUtils

class AuthorizeConstants {

    enum class RESPONSE_TYPE(val value : String) {
        CODE("code"),
        INPLICIT("id_token");
        companion object {
            /**
             * Returns CODE for null or unmatched strings, so only the exact string id_token
             * selects INPLICIT.
             */
            fun getType(strType: String?): RESPONSE_TYPE {
                for (item in values()) {
                    if (TextUtils.equals(item.value, strType)) {
                        return item

                    }
                }
                return CODE
            }
        }
    }

    enum class RESPONSE_MODE(val value: String) {
        SCHEME("scheme"),
        POLLING("polling"),
        PUSH("channel_push")
    }

    /**
     * WEB, PAGE, POPUP and REDIRECT share the value redirect, so getDisplay("redirect") returns
     * WEB, the first of them declared, and lookup never yields the other three.
     */
    enum class DISPLAY(val value: String) {
        ID("id"),
        SESSION("session"),
        WEB("redirect"),
        SCHEME("scheme"),
        NONE("none"),
        WEBVIEW("webview"),
        APPVIEW("appview"),
        PAGE("redirect"),
        POPUP("redirect"),
        REDIRECT("redirect"),
        TOKEN("access_token"),
        NATIVEVIEW("nativeview");

        companion object {
            /**
             * Null or unknown input maps to NONE, the same result as the string none.
             */
            fun getDisplay(type: String?): DISPLAY {
                for (item in values()) {
                    if (TextUtils.equals(item.value, type)) {
                        return item

                    }
                }
                return NONE
            }
        }
    }

    enum class PROMPT(val value : String) {
        NONE("none"),
        LOGIN("login"),
        CONSENT("consent"),
        FIDO_REG("fido_reg"),
        FIDO_REG_RESET("fido_reg_reset"),
        FIDO_AUTH("fido_auth"),
        FIDO_DEREGISTRATION("fido_dereg"),
        CONFIRM_CONSENT("confirm consent"),
        MY_PAGE("mypage"),
        SELECT_ACCOUNT("select_account"),
        SCOPE("scope");

        companion object {
            /**
             * Null or unknown input maps to NONE. CONFIRM_CONSENT's value contains a space, so
             * only that exact spaced string selects it.
             */
            fun getValue(type: String?): PROMPT {
                for (item in values()) {
                    if (TextUtils.equals(item.value, type)) {
                        return item

                    }
                }
                return NONE
            }
        }
    }

    enum class ACR(val value : String) {
        LOGIN("login"),
        POS("pos"),
        BIO_IRIS("bio-iris"),
        BIO_FPT("bio-fpt"),
        BIO_FACE("bio-face"),
        PIN("pin"),
        POC("poc")
    }

    /**
     * These are the grant_type strings for exchanging an authorization code and for refreshing a
     * token.
     */
    enum class GRANT(val value : String) {
        CODE("authorization_code"),
        REFRESH_TOKEN("refresh_token")
    }
}
