package com.skt.tid.network.response

/** Outcome of a repository call: an error (OK on success), and the token, URL or map it gave. */
class AuthResult(
    val errorResponse: ErrorResponse?,
    val tokenInfo: TokenInfo?,
    val result: String?,
    val resultMap: Map<String, Any>?
) {
    constructor() : this(null, null, null, null)
    constructor(errorResponse: ErrorResponse) : this(errorResponse, null, null, null)
    constructor(response: NetworkResponse) : this(response.convertToErrorResponse())

    val internalError: ErrorResponse
        get() = ErrorResponse(ErrorResponse.Code.INTERNAL_ERROR)

    override fun toString(): String = "AuthResult(errorResponse=$errorResponse, result=$result)"
}
