package com.skt.tid.view

import com.skt.tid.network.response.ErrorResponse

interface AuthFailResult {
    fun onFailure(errorResponse: ErrorResponse)
}

interface AuthLoginResult : AuthFailResult {
    fun onResponse(tokenInfo: com.skt.tid.network.response.TokenInfo?)
}

interface ILoginResult : AuthFailResult {
    fun onResponse(authResult: String)
}

interface ResourceResult : AuthFailResult {
    fun onResponse(resultMap: Map<String, Any>?, errorResponse: ErrorResponse?)
}

interface WebResult : AuthFailResult {
    fun onResponse(result: String?, errorResponse: ErrorResponse?)
}

/** Event-log listener handed to TidAuthLib.initSDK. */
interface IEventLogResult {
    fun onResponse(eventLog: Map<*, *>?)
}

/** Receives what the Custom Tab and the SDK web view report back. */
interface ITidLoginProcessResult {
    fun onResult(result: com.skt.tid.view.vo.WebProcessResult)
}
