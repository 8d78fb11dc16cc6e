package com.skt.tid.network.response

import org.json.JSONObject

/** An HTTP answer: status code, body (or the Location of a 302), headers. */
class NetworkResponse(val code: Int, val message: String) {
    var response: String = ""
    var headers: Map<String, List<String>>? = null
    var tag: Any? = null

    /** 2xx, and 302 too: authorize answers with the page to open in its Location. */
    val HTTP_SUCCESS: Boolean
        get() = code in 200..299 || code == 302
}

/** The server's {"error", "error_description"} body, or the HTTP status when the body has none. */
fun NetworkResponse.convertToErrorResponse(): ErrorResponse {
    val json = try { JSONObject(response) } catch (e: Exception) { null }
    val error = json?.optString("error").orEmpty()
    return if (error.isNotEmpty()) ErrorResponse(error, json?.optString("error_description"))
    else ErrorResponse(code.toString(), message.ifEmpty { response })
}
