/*
 * Holds query parameter names, callback scheme and path pieces, and server path segments used when
 * building and reading OIDC authorization and token requests. Every member except OIDC_DOMAIN is a
 * compile-time constant inlined at its use sites; OIDC_DOMAIN is a plain val read from the object
 * at run time.
 */
package com.skt.tid.constants

object OIDCConstants {
    val OIDC_DOMAIN = "auth.example"
    const val OIDC_CALLBACK_SCHEME = "tid.sdk.web://"
    const val OIDC_CALLBACK_HOST = "/login/callback"
    const val OIDC_REPLACE_PATH = "web"
    const val OIDC_REDIRECT_APPEND = "/redirect"
    const val OIDC_REOPEN_IN_APP = "/reOpenInApp"
    const val OIDC_RESOURCE = "/resource"
    const val OIDC_REDIRECT_PATH_INDEX = 3
    const val LANGUAGE = "KR"
    const val OIDC_ADDED_EXCEPTIONS ="added_exceptions"
    const val OIDC_SERVER_PATH_DEV = "dev"
    const val OIDC_SERVER_PATH_STG = "stg"
    const val OIDC_SERVER_PATH_QA = "qa"
    const val OIDC_SERVER_PATH_PROD = "www"
    const val TERMS_GROUP_CD = "terms_group_cd"
    const val PROMPT = "prompt"
    const val LOGIN_HINT = "login_hint"
    const val CALLBACK_URL = "cb_url"
    const val DEVICE_INFO = "device_info"
    const val TID_AUTH_SCHEME_HOST = "tidauth"
    const val TID_AUTH_SCHEME_HOST_OLD = "android"
    const val TID_AUTH_SCHEME_PATH = "tidauth/callback"
    const val ACR_VALUES = "acr_values"
    const val CMD_TYPE = "cmd_type"
    const val DISPLAY = "display"
    const val MAX_AGE = "max_age"
    const val CLIENT_ID = "client_id"
    const val REDIRECT_URI = "redirect_uri"
    const val SCOPE = "scope"
    const val STATE = "state"
    const val NONCE = "nonce"
    const val RESPONSE_TYPE = "response_type"
    const val RESPONSE_MODE = "response_mode"
    const val CODE = "code"
    const val GRANT_TYPE = "grant_type"
    /**
     * These are the PKCE parameters; the method value S256 means code_challenge is the
     * Base64url-encoded SHA-256 hash of code_verifier.
     */
    const val CODE_CHALLENGE = "code_challenge"
    const val CODE_VERIFIER = "code_verifier"
    const val CODE_CHALLENGE_METHOD = "code_challenge_method"
    const val CODE_CHALLENGE_METHOD_VALUE = "S256"
    const val REFRESH_TOKEN = "refresh_token"
    const val IDENTITY_HINT = "identity_hint"
    const val ISS = "iss"
    const val TARGET_LINK_URI = "target_link_uri"
    const val LANDING_URI = "landing_uri"
    const val ERROR_URI = "error_uri"
}
