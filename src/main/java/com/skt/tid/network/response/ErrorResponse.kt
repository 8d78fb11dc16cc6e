/*
 * Carries an error code and message to callers. It is built either from the server's strings or
 * from a Code entry, whose fixed code and message it copies. Success is the Code.OK entry, and OK
 * tests an AuthResult against it by code string alone.
 */
package com.skt.tid.network.response

/**
 * An error reported to the caller: one of the SDK's own codes, or the server's error and description.
 */
class ErrorResponse(val errorCode: String?, val errorMessage: String?) {

    constructor(code: Code) : this(code.code, code.message)

    enum class Code(val code: String, val message: String) {
        OK("0000", "success"),
        NO_TOKEN("1001", "no stored token"),
        ERROR_ENCRYPT("1002", "token encryption failed"),
        ERROR_DECRYPT("1003", "token decryption failed"),
        ERROR_EMPTY_RESULT("1004", "empty result"),
        ERROR_INVALID_RESULT("1005", "invalid result"),
        ERROR_LOAD_CUSTOM_TAB("1006", "custom tab could not be loaded"),
        ERROR_INVALID_LOGIN_URL("1007", "invalid login url"),
        HTTP_IO_EXCEPTION("1008", "network i/o error"),
        ERROR_JSON_FORMAT("1009", "malformed json"),
        ERROR_INVALID_PATH("1010", "invalid path"),
        ERROR_BLOCK_STORE("1011", "block store error"),
        INTERNAL_ERROR("1999", "internal error");

        // Compares only the code string, so a null value never matches.
        fun equal(value: String?): Boolean = code == value

        override fun toString(): String = code
    }

    override fun toString(): String = "ErrorResponse(errorCode=$errorCode, errorMessage=$errorMessage)"

    companion object {
        /**
         * False when the result has no ErrorResponse or a null code, as with AuthResult() and its
         * all-null fields; true only for code "0000".
         */
        @JvmStatic
        fun OK(result: AuthResult): Boolean = Code.OK.equal(result.errorResponse?.errorCode)
    }
}
