/*
 * Runs the OIDC token lifecycle against one configurable server. It checks a stored token's age
 * and refreshes it through the token endpoint when it is too old. It saves new tokens, then calls
 * authorize, userinfo or caller-given resource URLs with a bearer header. Most entry points first
 * go through ensureValidToken or progressLogin, which send an expired token to
 * requestAccessTokenByRefreshToken, then processAuthorizeWithToken, then insertAccessToken. Each
 * request is prefixed with the shared mutable serverUrl and handed to
 * AuthErrorHandler.storeRequest before it runs. HTTP failures come back as an AuthResult wrapping
 * the NetworkResponse, while empty or malformed token data throws instead.
 */
package com.skt.tid.network

import android.content.Context
import android.util.Base64
import com.google.android.datatransport.runtime.i
import com.google.android.datatransport.runtime.scheduling.d
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.skt.tid.AuthErrorHandler
import com.skt.tid.common.LogUploadLambda
import com.skt.tid.constants.AuthorizeConstants
import com.skt.tid.constants.OIDCConstants
import com.skt.tid.exception.AuthTokenException
import com.skt.tid.exception.TidEmptyException
import com.skt.tid.model.TokenSaveLauncher
import com.skt.tid.model.TokenStore
import com.skt.tid.network.builder.AuthorizeRequestBuilder
import com.skt.tid.network.request.LoginRequestData
import com.skt.tid.network.response.AuthResult
import com.skt.tid.network.response.ErrorResponse
import com.skt.tid.network.response.NetworkResponse
import com.skt.tid.network.response.TokenInfo
import com.skt.tid.utils.Debug
import com.skt.tid.utils.DeviceInfoGenerator
import com.skt.tid.utils.PKCEHelper
import com.skt.tid.utils.Utils
import com.skt.tid.utils.blockstore.BlockStoreWriter
import java.text.SimpleDateFormat
import java.util.Calendar
import kotlin.text.Charsets
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/**
 * Declares no fields of its own: each call creates its own TokenStore and request builder, and the
 * only state shared between calls is the companion's serverUrl.
 */
class AuthRepository(): com.bumptech.glide.load.engine.bitmap_recycle.a(Gson())  {


    /**
     * Posts the builder's parameters to the token endpoint and turns a successful body into a
     * saved TokenInfo. A non-success response is returned wrapped, not thrown. An empty body, a
     * missing access or refresh token, or (for the CODE grant) a missing or unsplittable id token
     * throws.
     */
    suspend fun processAuthorizeWithToken(
        context: Context,
        builder: AuthorizeRequestBuilder,
        pkceVerifier: String?,
        grant: AuthorizeConstants.GRANT,
        handler: AuthErrorHandler,
    ): AuthResult {
        val headers = hashMapOf<String, String>()

        Debug.d("request RefreshToken/AccessToken -> processAuthorizeWithToken")
        val url = "/oidc/v10/token"

        // The request is recorded before it runs, so the handler has it even if executeRequest
        // throws.
        handler.storeRequest(url, builder)

        val responseTokenData = executeRequest(url, "POST", headers, builder)

        if(!responseTokenData.HTTP_SUCCESS) {
            return AuthResult(responseTokenData)
        } else {
            val tokenInfo: TokenInfo? = Gson().fromJson(responseTokenData.response, TokenInfo::class.java)
            // This test runs after parsing, so a blank body ends in AuthTokenException; only a
            // non-blank body that still parses to null reaches TidEmptyException.
            if(responseTokenData.response.isBlank()) {
                throw AuthTokenException()
            } else if (tokenInfo == null) {
                throw TidEmptyException()
            } else {
                val accessToken = tokenInfo.accessToken
                val refreshToken = tokenInfo.refreshToken
                if (accessToken.isNullOrBlank() ||
                    refreshToken.isNullOrBlank()
                ) {
                    throw TidEmptyException()
                } else {
                    // Only the CODE grant decodes claims from the id token; a refresh-token grant
                    // leaves userInfo null.
                    val resultMap: Map<String, Any>? =
                        if (grant == AuthorizeConstants.GRANT.CODE) {
                            val idToken = tokenInfo.idToken

                            if (idToken == null || idToken.isBlank()) {
                                throw TidEmptyException()
                            } else {
                                // For an id token "h.p.s" the split yields three parts, and index
                                // 1 is used; a token with no dot gives one part and throws below.
                                val decodedList = tokenInfo.idToken?.split(".") ?: listOf()
                                if (decodedList.isNullOrEmpty() || decodedList.size < 2) {
                                    throw TidEmptyException()
                                } else {
                                    // the second segment of the JWT is its payload
                                    val payload = String(Base64.decode(decodedList[1], Base64.URL_SAFE), Charsets.UTF_8)

                                    val mapType = object :
                                        TypeToken<Map<String, Any>>() {}.type
                                    val gson = Gson()
                                    gson.fromJson<Map<String, Any>>(payload, mapType)
                                }
                            }
                        } else {
                            null
                        }
                    tokenInfo.userInfo = resultMap
                    // Saving finishes before the result is built, so a caller that receives OK can
                    // expect the new token to have been handed to TokenStore.
                    insertAccessToken(context, tokenInfo, pkceVerifier)
                    // The second argument carries the token. The third and fourth stay null here,
                    // as they do in every token-returning result in this class.
                    return AuthResult(ErrorResponse(ErrorResponse.Code.OK), tokenInfo, null, null)
                }
            }
        }
    }

    /**
     * Returns silently without saving when either token is missing or blank, so callers cannot
     * tell a skipped save from a completed one.
     */
    suspend fun insertAccessToken(context: Context, tokenInfo: TokenInfo, pkceVerifier: String?) {
        val manager = TokenStore(context)
        val accessToken = tokenInfo.accessToken
        val refreshToken = tokenInfo.refreshToken

        if (accessToken.isNullOrBlank() || refreshToken.isNullOrBlank()) {
            return
        }

        // coroutineScope suspends until every coroutine started in the scope passed to the
        // launcher has finished, so the device-ID step below runs after the save rather than
        // alongside it.
        coroutineScope { TokenSaveLauncher(manager, tokenInfo, pkceVerifier).also { it.scope = this }.launch() }

        // The second step needs a non-blank device ID; without one, only the TokenStore save
        // happens.
        val deviceId = DeviceInfoGenerator.getDeviceInfo()?.deviceID
        if (!deviceId.isNullOrBlank() && !accessToken.isNullOrBlank() && !refreshToken.isNullOrBlank()) {
            i.retrieveFromBlockStore(context, BlockStoreWriter(context, deviceId, accessToken, refreshToken))
        }
    }

    suspend fun requestLoginAuthorize(
        context: Context,
        clientId: String,
        loginData: LoginRequestData,
        display: AuthorizeConstants.DISPLAY,
        scope: Set<String>?,
        handler: AuthErrorHandler
    ): NetworkResponse {
        // A plain login authorize: no bearer header and no existing token, only the LOGIN prompt
        // and ACR values.
        return requestAuthorize(
            context,
            clientId,
            loginData,
            display,
            AuthorizeConstants.PROMPT.LOGIN,
            AuthorizeConstants.ACR.LOGIN,
            scope,
            null,
            handler
        )
    }


    /**
     * Entry point for resuming a session from storage. A still-valid token goes straight to
     * userinfo. An expired one is refreshed with stopRequestUserInfo false, so both paths end with
     * a userinfo call. No stored token gives NO_TOKEN rather than an exception.
     */
    suspend fun progressLogin(context: Context, clientId: String, handler: AuthErrorHandler): AuthResult {

        val manager = TokenStore(context)
        val tokenInfo = manager.loadTokenInfo() ?: return AuthResult(ErrorResponse(ErrorResponse.Code.NO_TOKEN))

        if (!isTokenExpired(tokenInfo.createDate, tokenInfo.expiresIn)) {
            Debug.d("access_token is valid. -> requestUserInfo")
            return requestUserInfo(clientId, tokenInfo, handler)
        } else {
            // A stored token with no refresh token cannot recover and throws instead of returning
            // NO_TOKEN.
            val refreshToken = tokenInfo.refreshToken ?: throw AuthTokenException()
            val pkceVerifier = tokenInfo.codeVerifier
            Debug.d("access_token is expired. -> requestAccessTokenByRefreshToken")
            return requestAccessTokenByRefreshToken(
                context,
                clientId,
                refreshToken,
                pkceVerifier, false,
                handler
            )
        }
    }

    /**
     * Not a suspend function: it starts the logout on a new Main-dispatcher scope and returns at
     * once. Failures reach only handler.exceptionHandler, not the caller.
     */
    fun requestLogout(context: Context, clientId: String, handler: AuthErrorHandler) {
        val manager = TokenStore(context)


        val mainScope = CoroutineScope(Dispatchers.Main)
        mainScope.launch(handler.exceptionHandler) { RequestLogout(manager, this@AuthRepository, clientId, handler)() }

    }


    suspend fun prepareAuthorizeLoginUpdateScope(
        context: Context,
        clientId: String,
        loginData: LoginRequestData,
        tokenInfo: TokenInfo,
        scope: Set<String>?,
        handler: AuthErrorHandler
    ): AuthResult {
        
        // After a refresh, authResult.tokenInfo holds the new
        // token, so it is used below instead of the tokenInfo argument.
        val authResult = ensureValidToken(context, clientId, tokenInfo, handler)
        if (!ErrorResponse.OK(authResult)) {
            return authResult
        }

        // When the token was already valid, authResult.tokenInfo is the same object passed in, so
        // a token without an access token falls through to NO_TOKEN.
        if (authResult.tokenInfo?.accessToken != null) {
            Debug.d("access_token is valid -> request authorize")
            val headers = hashMapOf<String, String>()
            headers["Authorization"] = "Bearer " + authResult.tokenInfo?.accessToken

            val responseAuthorizeData = requestAuthorize(
                context, clientId,
                loginData,
                AuthorizeConstants.DISPLAY.WEBVIEW,
                AuthorizeConstants.PROMPT.SCOPE,
                AuthorizeConstants.ACR.POC,
                scope,
                headers,
                handler
            )
            if (!responseAuthorizeData.HTTP_SUCCESS) {
                return AuthResult(responseAuthorizeData)
            } else {
                // The raw authorize response body goes in the third argument; no token is
                // returned.
                return AuthResult(ErrorResponse(ErrorResponse.Code.OK), null, responseAuthorizeData.response, null)
            }
        } else {
            return AuthResult(ErrorResponse(ErrorResponse.Code.NO_TOKEN))
        }
    }


    /**
     * Unlike progressLogin, a refresh here passes stopRequestUserInfo true, so the result holds
     * the refreshed token without a userinfo round trip. A null createDate or expiresIn counts as
     * expired and forces a refresh.
     */
    suspend fun ensureValidToken(
        context: Context,
        clientId: String,
        tokenInfo: TokenInfo,
        handler: AuthErrorHandler
        ): AuthResult {
        if (isTokenExpired(tokenInfo.createDate, tokenInfo.expiresIn)) {
            val refreshToken = tokenInfo.refreshToken ?: throw AuthTokenException()
            val pkceVerifier = tokenInfo.codeVerifier
            Debug.d("access_token is expired. -> requestAccessTokenByRefreshToken")
            return requestAccessTokenByRefreshToken(
                context,
                clientId,
                refreshToken,
                pkceVerifier,
                true,
                handler
            )
        } else {
            Debug.d("access_token is not expired.")
            return AuthResult(ErrorResponse(ErrorResponse.Code.OK), tokenInfo, null, null)
        }
    }

    /**
     * Same guard as prepareAuthorizeLoginUpdateScope, but it sends the caller's own builder to the
     * authorize endpoint. The builder's parameters are not rebuilt from LoginRequestData.
     */
    suspend fun requestWeb2Web(
        context: Context,
        clientId: String,
        tokenInfo: TokenInfo,
        builder: AuthorizeRequestBuilder,
        handler: AuthErrorHandler
    ): AuthResult {
        val authResult = ensureValidToken(context, clientId, tokenInfo, handler)
        if (!ErrorResponse.OK(authResult)) {
            return authResult
        }

        if (authResult.tokenInfo?.accessToken != null) {
            Debug.d("access_token is valid -> requestForAccessToken")
            val headers = hashMapOf<String, String>()
            headers["Authorization"] = "Bearer " + authResult.tokenInfo?.accessToken

            val url = "/oidc/v20/authorize"
            handler.storeRequest(url, builder)

            val responseAuthorizeData =
                executeRequest(url, "GET", headers,builder)
            if (!responseAuthorizeData.HTTP_SUCCESS) {
                return AuthResult(responseAuthorizeData)
            } else {
                return AuthResult(
                    ErrorResponse(ErrorResponse.Code.OK),
                    null,
                    responseAuthorizeData.response,
                    null
                )
            }
        } else {
            return AuthResult(ErrorResponse(ErrorResponse.Code.NO_TOKEN))
        }
    }

    suspend fun requestResource(
        context: Context,
        clientId: String,
        url: String,
        tokenInfo: TokenInfo,
        method: String,
        postData: String,
        handler: AuthErrorHandler
    ): AuthResult {

        val authResult = ensureValidToken(context, clientId, tokenInfo, handler)
        if (!ErrorResponse.OK(authResult)) {
            return authResult
        }

        if (authResult.tokenInfo?.accessToken != null) {
            var builder = AuthorizeRequestBuilder(clientId)
            builder.setAccessToken(authResult.tokenInfo?.accessToken)
            Debug.d("access_token is valid -> executeRequestForJson")

            handler.storeRequest(url, builder)

            // Built by hand rather than through executeRequest: headers come from the builder
            // instead of a map, and postData is assigned as well.
            val requester = d(serverUrl + url)
            requester.b = method
            requester.c_2 = builder.header
            requester.e = builder.hashMap
            requester.d = postData
            val responseAuthorizeData = LogUploadLambda(requester, 1)() as NetworkResponse


            if (!responseAuthorizeData.HTTP_SUCCESS) {
                return AuthResult(responseAuthorizeData)
            } else {
                // A blank success body still returns OK, with a null map.
                val resultMap =
                    if (responseAuthorizeData.response.isNotBlank()) Gson().fromJson(
                        responseAuthorizeData.response,
                        Map::class.java
                    ) as Map<String, Any> else null
                return AuthResult(ErrorResponse(ErrorResponse.Code.OK), null, null, resultMap)
            }
        } else {
            return AuthResult(ErrorResponse(ErrorResponse.Code.NO_TOKEN))
        }
    }

    suspend fun requestAccessTokenByRefreshToken(
        context: Context,
        clientId: String,
        refreshToken: String,
        pkceVerifier: String?,
        stopRequestUserInfo: Boolean,
        handler: AuthErrorHandler
    ): AuthResult {

        // The PKCE verifier saved with the original token is sent again only when present and
        // non-blank.
        var builder = AuthorizeRequestBuilder(clientId)
        val grant = AuthorizeConstants.GRANT.REFRESH_TOKEN

        builder.setGrantType(grant)
        builder.setRefreshToken(refreshToken)
        if(!pkceVerifier.isNullOrBlank()) {
            builder.setCodeVerifier(pkceVerifier)
        }

        val authResult = processAuthorizeWithToken(context, builder, pkceVerifier, grant, handler)
        if (!ErrorResponse.OK(authResult)) {
            return authResult
        }

        // When true, the caller gets the refreshed token as saved by processAuthorizeWithToken,
        // with userInfo null because the grant is not CODE.
        if(stopRequestUserInfo) {
            return authResult
        } else {
            val tokenInfo = authResult.tokenInfo ?: throw AuthTokenException()
            return requestUserInfo(clientId, tokenInfo, handler)
        }
    }

    /**
     * Throws rather than returning NO_TOKEN when the token or its access token is missing. On
     * success it changes the passed TokenInfo in place and returns that same object, so every
     * holder of it sees the new fields.
     */
    suspend fun requestUserInfo(
        clientId: String,
        tokenInfo: TokenInfo?,
        handler: AuthErrorHandler
    ): AuthResult {

        if(tokenInfo == null || tokenInfo.accessToken.isNullOrEmpty()) {
            throw AuthTokenException()
        } else {
            val headers = hashMapOf<String, String>()
            headers["Authorization"] = "Bearer " + tokenInfo.accessToken

            val url = "/oidc/v10/userinfo/clients/$clientId"
            var builder = AuthorizeRequestBuilder(clientId)
            builder.setHeader(headers)
            handler.storeRequest(url, builder)

            // The builder is passed to storeRequest only; the request itself goes with no builder
            // parameters, just the bearer header.
            val responseAuthorizeData =
                executeRequest(url, "POST", headers, null)

            if (!responseAuthorizeData.HTTP_SUCCESS) {
                return AuthResult(responseAuthorizeData)
            } else {

                val response = responseAuthorizeData.response
                if(response.isBlank()) {
                    throw AuthTokenException()
                } else {
                    val resultMap =
                        Gson().fromJson(response, HashMap::class.java) as HashMap<String, Any>? ?: throw AuthTokenException()

                    // The userinfo body replaces the id token string, and its parsed map replaces
                    // userInfo.
                    tokenInfo.idToken = response
                    tokenInfo.userInfo = resultMap
                    return AuthResult(ErrorResponse(ErrorResponse.Code.OK), tokenInfo, null, null)
                }
            }
        }
    }

    /** The sign-in server of each environment; hostUrl is a setting (TidServer points it here). */
    enum class SERVER(var hostUrl: String) {
        DEV("https://dev.auth.example"),
        STG("https://stg.auth.example"),
        PROD("https://www.auth.example")
    }

    companion object {

        /** The server zone named by a path's first segment; anything else is production. */
        fun getServerZoneByPath(path: String): String = when (path) {
            // Compares the whole string for equality; any string other than these three constants,
            // including an empty one, yields the production constant.
            OIDCConstants.OIDC_SERVER_PATH_DEV, OIDCConstants.OIDC_SERVER_PATH_STG, OIDCConstants.OIDC_SERVER_PATH_QA -> path
            else -> OIDCConstants.OIDC_SERVER_PATH_PROD
        }

        /**
         * Copies the PROD host when the companion is first initialised. Later changes to a SERVER
         * entry's hostUrl do not reach this field unless it is assigned again.
         */
        var serverUrl = SERVER.PROD.hostUrl

        /**
         * Builds an authorize request from LoginRequestData. Scope is set only when the set is
         * non-empty. A PKCE challenge is derived from a non-blank code verifier, and headers may
         * be null for a plain login.
         */
        suspend fun requestAuthorize(
            context: Context,
            clientId: String,
            loginData: LoginRequestData,
            display: AuthorizeConstants.DISPLAY,
            prompt: AuthorizeConstants.PROMPT?,
            acr: AuthorizeConstants.ACR?,
            scope: Set<String>?,
            headers: HashMap<String, String>?,
            handler: AuthErrorHandler
        ): NetworkResponse {
            val url = "/oidc/v20/authorize"

            val builder = AuthorizeRequestBuilder(clientId)

            builder.setPrompt(prompt)
            builder.setRedirectUri(loginData.redirectUri)
            builder.setAcrValues(acr)
            builder.setDisplay(display)
            if (scope != null && scope.isNotEmpty()) builder.setScope(scope)
            // The second value is computed from the package name, the builder's nonce and the
            // package manager, so it is tied to that builder's nonce.
            builder.setDeviceInfo(
                builder.deviceInfo,
                Utils.getAppKeyHashValue(context.packageName, builder.nonce, context.packageManager)
            )

            val pkceVerifier: String? = loginData.codeVerifier

            if (!pkceVerifier.isNullOrBlank()) {

                val pkceChallenge: String = PKCEHelper.getEncodeSha256(pkceVerifier)

                builder.setCodeChallengeMethod().setCodeChallenge(pkceChallenge)
            }

            handler.storeRequest(url, builder)

            return executeRequest(url, "GET", headers, builder)
        }

        /**
         * Every other request in this class except requestResource passes through here. The full
         * URL is serverUrl plus path, read at call time, so a change to serverUrl affects later
         * requests only.
         */
        suspend fun executeRequest(path: String, method: String, headers: HashMap<String, String>?, builder: AuthorizeRequestBuilder?): NetworkResponse {
            val requester = d(serverUrl + path)
            requester.b = method
            requester.c_2 = headers
            requester.e = builder?.hashMap
            val logRequester = LogUploadLambda(requester, 1)

            // The invoked result is cast straight to NetworkResponse, so any other return type
            // fails here with a ClassCastException.
            return logRequester() as NetworkResponse
        }

        /**
         * Parses createDate with the pattern below and compares the whole seconds elapsed against
         * expireTime. With expireTime 3600, an elapsed 3600.9 s truncates to 3600 and is still
         * valid, while 3601 s counts as expired.
         */
        fun isTokenExpired(createDate: String?, expireTime: Int?): Boolean {
            if (createDate != null && expireTime != null) {
                val pattern = "yyyy-MM-dd HH:mm:ss"
                val sdFormat = SimpleDateFormat(pattern)
                val createTime = sdFormat.parse(createDate)
                val createTimeMilli = createTime.time
                val curTime = Calendar.getInstance().time
                return (curTime.time - createTimeMilli)/1000 > expireTime
            } else {
                // A missing date or lifetime is treated as expired, which sends callers down the
                // refresh path.
                return true
            }
        }
    }
}
