/*
 * Maps exceptions thrown while authorizing into ErrorResponse codes and logs them through
 * TidAuthLib. It also keeps the most recently stored request URI and builder in public fields. Its
 * AuthExceptionHandler is created with this instance and the same library.
 */
package com.skt.tid

import com.google.gson.JsonSyntaxException
import com.skt.tid.exception.AuthTokenException
import com.skt.tid.exception.TidAuthException
import com.skt.tid.exception.TidClientException
import com.skt.tid.exception.TidEmptyException
import com.skt.tid.exception.TidMessageException
import com.skt.tid.exception.TidWrapperException
import com.skt.tid.network.builder.AuthorizeRequestBuilder
import com.skt.tid.network.response.AuthResult
import com.skt.tid.network.response.ErrorResponse
import com.skt.tid.view.AuthFailResult
import java.io.IOException

/**
 * authFailResult may be null, so any consumer of it has to allow for a missing callback.
 */
class AuthErrorHandler(val authLib: TidAuthLib, @JvmField val authFailResult: AuthFailResult?) {
    @JvmField var requestUri: String? = null
    @JvmField var authorizeRequest: AuthorizeRequestBuilder? = null
    /**
     * Property initializers run in declaration order, so requestUri and authorizeRequest are
     * already null when this handler receives the partly built instance.
     */
    val exceptionHandler = AuthExceptionHandler(this, authLib)

    fun toErrorResponse(
        e: Throwable, uri: String?, builder: AuthorizeRequestBuilder?
    ): ErrorResponse {
        // Branches are tested top to bottom and the first type match wins. For example, a
        // JsonSyntaxException yields ERROR_JSON_FORMAT, and any unlisted Throwable falls back to
        // AuthResult().internalError.
        val errorRes = when (e) {
            is TidClientException -> ErrorResponse(ErrorResponse.Code.ERROR_ENCRYPT)
            is TidAuthException -> ErrorResponse(ErrorResponse.Code.ERROR_DECRYPT)
            is AuthTokenException -> ErrorResponse(ErrorResponse.Code.ERROR_EMPTY_RESULT)
            is TidEmptyException -> ErrorResponse(ErrorResponse.Code.ERROR_INVALID_RESULT)
            is TidWrapperException -> ErrorResponse(ErrorResponse.Code.ERROR_LOAD_CUSTOM_TAB)
            is TidMessageException -> ErrorResponse(ErrorResponse.Code.ERROR_INVALID_LOGIN_URL)
            is IOException -> ErrorResponse(ErrorResponse.Code.HTTP_IO_EXCEPTION)
            is JsonSyntaxException -> ErrorResponse(ErrorResponse.Code.ERROR_JSON_FORMAT)
            else -> AuthResult().internalError
        }

        // Only responses whose code equals HTTP_IO_EXCEPTION skip the log; every other code,
        // including the fallback, is logged with the throwable, builder and uri passed in.
        if (!ErrorResponse.Code.HTTP_IO_EXCEPTION.equal(errorRes.errorCode)) {
            authLib.insertErrorLog(e, builder, errorRes, uri)
        }

        return errorRes
    }

    /**
     * Both fields are overwritten together and never cleared here; toErrorResponse uses its own
     * arguments rather than these fields.
     */
    fun storeRequest(requestUri: String, authorizeRequestBuilder: AuthorizeRequestBuilder) {
        this.requestUri = requestUri
        this.authorizeRequest = authorizeRequestBuilder
    }
}
