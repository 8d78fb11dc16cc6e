/*
 * A login-error handler that carries no data through a Parcel, since it writes nothing and the
 * creator builds a fresh instance. On an error it logs an invalid-login-url entry, then tells any
 * registered custom-tab listener.
 */
package com.skt.tid

import android.os.Parcel
import android.os.Parcelable
import com.skt.tid.exception.TidMessageException
import com.skt.tid.network.response.ErrorResponse
import com.skt.tid.view.vo.WebProcessResult
import com.skt.tid.view.webview.WebViewEvent
import java.io.Serializable

class LoginErrorParcelable : Parcelable, Serializable {
    fun handleLoginError(throwable: Exception) {
        TidAuthLib.sharedInstance.insertErrorLog(
            TidMessageException(throwable),
            null,
            ErrorResponse(ErrorResponse.Code.ERROR_INVALID_LOGIN_URL),
            throwable.message ?: "",
        )

        // The listener is optional; with none registered, only the error log is written.
        TidAuthLib.sharedInstance.customTabInterfaceResult?.let {
            it.onResult(
                WebProcessResult(
                WebViewEvent.APPVIEW_INVALID_LOGIN_URL,
                null
            ))
        }
    }

    override fun describeContents(): Int { return 0 }

    override fun writeToParcel(parcel: Parcel, flags: Int) { }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LoginErrorParcelable> = object : Parcelable.Creator<LoginErrorParcelable> {
            override fun createFromParcel(`in`: Parcel): LoginErrorParcelable = LoginErrorParcelable()
            override fun newArray(size: Int): Array<LoginErrorParcelable?> = arrayOfNulls(size)
        }
    }
}
