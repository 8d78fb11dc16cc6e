package com.skt.tid.view.custom

/** What the SDK web view reports when a page moves to one of the SDK's URL schemes. */
interface UrlLoadInterface {
    fun onTidLoginResult(type: String?, result: String?)
    fun onTidResourceResult(type: String?, result: String?)
    fun onUnknownUrl(type: String?, url: String?)
}
