/*
 * Builds a Retrofit client for one POST that sends an access and refresh token pair and reads back
 * an agreement response. The caller supplies two OkHttp interceptors and the base URL. The init
 * block wires these together with a basic logging interceptor and creates agreementApi, which
 * callers use to make the Call. SendToken wraps SendTid to form the request body, and the inner
 * classes mirror the nested JSON of the reply.
 */
package com.weldano.tdeal

import com.google.gson.Gson
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

class AgreementClient(
    interceptor1: okhttp3.Interceptor,
    interceptor2: okhttp3.Interceptor,
    domain: String,
) {
    val agreementApi: AgreementApi
    interface AgreementApi {
        /**
         * The leading slash makes the path resolve from the host root, so any path in the base URL
         * is dropped.
         */
        @Headers("Content-type: application/json", "Accept: */*")
        @POST("/v3/authentications")
        fun getAgreement(@Body sendToken: SendToken): Call<Agreement>

    }

    init {
        val loggingInterceptor = HttpLoggingInterceptor().apply {
            level = HttpLoggingInterceptor.Level.BASIC
        }

        // Application interceptors run in the order they are added, so the logger sees the request
        // after both supplied interceptors have changed it. BASIC logs only the request and
        // response lines.
        val okHttpClient = OkHttpClient.Builder().apply {
            addInterceptor(interceptor1)
            addInterceptor(interceptor2)
            addInterceptor(loggingInterceptor)
        }.build()

        val retrofit = Retrofit.Builder()
            .client(okHttpClient)
            .baseUrl(domain)
            .addConverterFactory(
                GsonConverterFactory.create(
                    Gson()
                )
            )
            .addConverterFactory(ScalarsConverterFactory.create())
            .build()

        agreementApi = retrofit.create(AgreementApi::class.java)
    }

    class SendToken(param: SendTid) {
        @Expose
        @SerializedName("tid")
        private var tid: SendTid = param

    }

    /**
     * Only message and code can be read from outside. The other fields are private and reach
     * callers only through toJsonString, which writes them back out under their JSON keys.
     */
    inner class Agreement {
        @Expose
        @SerializedName("message")
        var message: String? = null
            private set

        @Expose
        @SerializedName("token")
        private var token: String? = null

        @Expose
        @SerializedName("tid")
        private var tid: Tid? = null

        @Expose
        @SerializedName("code")
        var code: String? = null
            private set

        @Expose
        @SerializedName("agreements")
        private var agreements: Agreements? = null

        /**
         * The JSON key isDormant fills this field under a different name.
         */
        @Expose
        @SerializedName("isDormant")
        private var dormant: Boolean = false

        @Expose
        @SerializedName("data")
        private var data: String? = null

        @Expose
        @SerializedName("name")
        private var name: String? = null

        @Expose
        @SerializedName("phoneNumber")
        private var phoneNumber: String? = null

        fun toJsonString(): String = Gson().toJson(this)
    }

    inner class Agreements {
        @Expose
        @SerializedName("UserLetterTerms")
        private var userLetterTerms: UserLetterTerms? = null

        @Expose
        @SerializedName("UserTerms")
        private var userTerms: UserTerms? = null

    }

    inner class Tid {
        @Expose
        @SerializedName("access_token")
        private var accessToken: String? = null

        @Expose
        @SerializedName("refresh_token")
        private var refreshToken: String? = null

        @Expose
        @SerializedName("ci")
        private var ci: String? = null

    }

    inner class UserTerms {
        @Expose
        @SerializedName("")
        private var unlabeledConsent: Boolean = false

        @Expose
        @SerializedName("PI_COLLECTION_AND_USE")
        private var piCollectionAndUse: Boolean = false

    }

    inner class UserLetterTerms {
        @Expose
        @SerializedName("MK_CONSENT_APPPUSH")
        private var mkConsentAppPush: Boolean = false

        @Expose
        @SerializedName("MK_COLLECTION_AND_USE")
        private var mkCollectionAndUse: Boolean = false

        @Expose
        @SerializedName("MK_CONSENT_LETTER")
        private var mkConsentLetter: Boolean = false

    }

    class SendTid(accessToken: String?, refreshToken: String?) {
        @Expose
        @SerializedName("access_token")
        private var accessToken: String? = accessToken

        @Expose
        @SerializedName("refresh_token")
        private var refreshToken: String? = refreshToken
    }

}
