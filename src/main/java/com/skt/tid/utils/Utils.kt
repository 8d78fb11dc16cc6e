/*
 * Shared helpers for the auth library: URL encoding and decoding, a signing-key hash mixed with a
 * nonce, endpoint and redirect addresses built from slash-separated paths, memory and
 * redirect-scheme strings, URL checks, error reporting, and Custom Tabs bundles. getDomainUri,
 * getRedirectUri and getTargetLinkUri all split their input through getPathStringSplit, so the
 * first non-blank segment names the host and the rest become the path. sendErrorLog gathers app,
 * SDK, device, network and browser details on an IO coroutine, serializes them with Gson and
 * passes the JSON to SsoCommon. Apart from the TidAuthLib singleton, which supplies the client id
 * and SDK version, the object keeps no state.
 */
package com.skt.tid.utils

import android.app.ActivityManager
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Base64
import android.util.Patterns
import android.webkit.WebView
import com.bumptech.glide.load.resource.bitmap.c
import com.google.android.gms.common.wrappers.a
import com.google.gson.GsonBuilder
import com.skt.tid.TidAuthLib
import com.skt.tid.common.SsoCommon
import com.skt.tid.common.data.ErrorList
import com.skt.tid.common.data.Optional
import com.skt.tid.common.data.SdkInfo
import com.skt.tid.common.data.VersionInfo
import com.skt.tid.common.utils.TidSecurityUtils
import com.skt.tid.constants.OIDCConstants
import com.skt.tid.model.TokenStore
import com.skt.tid.network.AuthRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.PrintWriter
import java.io.StringWriter
import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import java.net.URLEncoder
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Locale

object Utils {
    private fun getPathStringSplit(path: String): List<String> {
        // Dropping blank pieces ignores leading, trailing and doubled slashes: "/a//b/" gives
        // ["a", "b"], and an empty or all-slash path gives an empty list.
        return path.split("/").filter { it.isNotBlank() }
    }

    /**
     * Counts exact character matches, e.g. "a/b/c" with '/' gives 2; an empty string gives 0.
     */
    fun countOccurrences(s: String, ch: Char): Int {
        return s.count { it == ch }
    }

    /**
     * Null or empty input returns "" without decoding; "a%2Fb" decodes to "a/b", and '+' becomes a
     * space.
     */
    fun decodeUTF8(text: String?): String {
        return if (TextUtils.isEmpty(text)) {
            ""
        } else {
            try {
                URLDecoder.decode(text, "utf-8")
            } catch (e: UnsupportedEncodingException) {
                return ""
            } catch (e: IllegalArgumentException) {
                // A stray or broken % escape: the text is kept as it came.
                return text.orEmpty()
            }
        }
    }

    /**
     * Null or empty input returns ""; otherwise form-encodes, so "a b&c" becomes "a+b%26c".
     */
    fun encodeUTF8(text: String?): String {
        return if (TextUtils.isEmpty(text)) {
            ""
        } else {
            try {
                URLEncoder.encode(text, "utf-8")
            } catch (e: UnsupportedEncodingException) {
                return ""
            }
        }
    }

    /**
     * The PackageManager lookup is not wrapped, so a package that is not installed makes this
     * throw NameNotFoundException to the caller.
     */
    fun getAppKeyHashValue(
        packageName: String,
        nonce: String,
        packageManager: PackageManager
    ): String? {
        val packageInfo: PackageInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // PackageInfo(134217728): GET_SIGNING_CERTIFICATES
            packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNING_CERTIFICATES)
        } else {
            // PackageInfo(64): GET_SIGNATURES
            packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES)
        }
        val signatures: Array<Signature>? =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                c.i(packageInfo.signingInfo)
            } else {
                packageInfo.signatures
            }

        // Returns from inside the loop, so only the first signature that hashes is used; null
        // comes back when there are no signatures or every hash fails.
        if (signatures != null) {
            for (sig in signatures) {
                try {
                    val md = MessageDigest.getInstance("SHA256")
                    md.update(sig.toByteArray())
                    // The certificate's SHA-256 is Base64-encoded in the standard alphabet with no
                    // line breaks, and this text is what gets joined with the nonce.
                    val enc: ByteArray = Base64.encode(md.digest(), Base64.NO_WRAP)
                    val ret = String(enc, Charsets.UTF_8)
                    val word = "${ret}${nonce}"
                    // digest() resets the MessageDigest, so this second call hashes only the text
                    // plus nonce, not the certificate bytes again.
                    val wordSHA = md.digest(word.toByteArray(Charsets.UTF_8))
                    // The flags are single bits, so adding them works like OR-ing them: the result
                    // is URL-safe Base64 without '=' padding or line breaks.
                    val enc2 = Base64.encode(wordSHA, (Base64.NO_PADDING + Base64.NO_WRAP + Base64.URL_SAFE))
                    return String(enc2, Charsets.UTF_8)
                } catch (e: NoSuchAlgorithmException) {
                    Debug.w(e.toString())
                }
            }
        }
        return null
    }

    /**
     * Path "auth/v1/token" becomes "auth.<OIDC_DOMAIN>/v1/token", with the first segment used as
     * the host label as it is. An empty path gives an empty buffer.
     */
    fun getDomainUri(path: String): StringBuffer {
        val stringBuffer = StringBuffer("")
        getPathStringSplit(path).forEachIndexed { index, serverLoc ->
            if(index == 0) {
                stringBuffer.append("${serverLoc}.${OIDCConstants.OIDC_DOMAIN}")
            } else {
                stringBuffer.append("/${serverLoc}")
            }
        }
        return stringBuffer
    }

    /**
     * Any failure, such as the system service cast, is swallowed and the method returns "".
     */
    fun getMemoryInfo(context: Context): String {
        var memoryInfo = ""
        try {
            val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val mInfo = ActivityManager.MemoryInfo()
            manager.getMemoryInfo(mInfo)
            val pattern = "%.2f"
            // Bytes are divided by 1024³, so 3221225472 available bytes appear as "3.00".
            // String.format uses the default locale, so the decimal mark can differ.
            val availableMemory = String.format(pattern, (mInfo.availMem.toDouble()) / (1024 * 1024 * 1024))
            val totalMemory = String.format(pattern, (mInfo.totalMem.toDouble()) / (1024 * 1024 * 1024))
            memoryInfo = "Memory Info(availMemory:${availableMemory}G, totalMemory:${totalMemory}G)"
        } catch (e: Exception) {}
        return memoryInfo
    }

    /** The app's label, as the error log names it. */
    fun getAppName(context: Context): String = context.applicationInfo.loadLabel(context.packageManager).toString()

    fun getRedirectScheme(context: Context): String {
        return "tid${TidAuthLib.getInstance().clientId}.${context.packageName.lowercase()}://tidauth/callback"
    }

    /**
     * Keeps only the first four segments and appends "/redirect": "z/a/b/c/d" gives "<zone for
     * z>.<OIDC_DOMAIN>/a/b/c/redirect". Paths with fewer than four segments return "".
     */
    fun getRedirectUri(path: String): String {
        val stringBuffer = StringBuffer("")
        val paths = getPathStringSplit(path)
        if (paths.size < 4) return ""
        for ((index, serverLoc) in paths.withIndex()) {
            if(index == 0) {
                stringBuffer.append("${AuthRepository.getServerZoneByPath(serverLoc)}.${OIDCConstants.OIDC_DOMAIN}")
            } else {
                stringBuffer.append("/${serverLoc}")
            }
            if(index == 3) {
                stringBuffer.append("/redirect")
                break
            }
        }
        return stringBuffer.toString()
    }

    /**
     * Same shape as getDomainUri, but the host label comes from AuthRepository.getServerZoneByPath
     * and every segment is kept.
     */
    fun getTargetLinkUri(path: String): StringBuffer {
        val stringBuffer = StringBuffer("")
        getPathStringSplit(path).forEachIndexed { index, serverLoc ->
            if(index == 0) {
                stringBuffer.append("${AuthRepository.getServerZoneByPath(serverLoc)}.${OIDCConstants.OIDC_DOMAIN}")
            } else {
                stringBuffer.append("/${serverLoc}")
            }
        }
        return stringBuffer
    }

    /**
     * Null, empty or whitespace-only input is false; the text is lowercased before it is matched
     * against the platform's web-URL pattern.
     */
    fun isValidWebUrl(url: String?): Boolean {
        return url?.run {
            isNotBlank() && Patterns.WEB_URL.matcher(lowercase(Locale.getDefault())).matches()
        } ?: false
    }

    fun sendErrorLog(
        context: Context,
        throwable: Throwable,
        requestData: String?,
        requestUri : String? = null,
        errorCode: String,
        subCode : String = "01"
    ) {
        // The try covers only the client-id check and starting the coroutine. Exceptions thrown
        // later inside the coroutine are not caught here.
        try {
            val tenantId = TidAuthLib.getInstance().clientId
            // Without a client id nothing is collected or sent.
            if (tenantId.isNullOrBlank()) return

            // A new scope is created on each call and is not tied to any lifecycle, so the report
            // runs fire-and-forget and the caller never waits for it.
            CoroutineScope(Dispatchers.IO).launch {
                val tokenStore = TokenStore(context)
                val tokenInfo = tokenStore.loadTokenInfo()
                val deviceInfo = DeviceInfoGenerator.getDeviceInfo()

                // Browser used for authentication, "N" when none is available
                val browserPkgName = com.google.firebase.CustomTabsBrowser.packageName(context).let {
                    if (a.a(it)) it ?: "" else "N"
                }
                // With no custom-tab browser ("N"), the WebView version is reported instead. On
                // Android O and later it comes from the current WebView package, otherwise from
                // the named package. A package that is not found gives "".
                val inAppBrowserVer: String = if (browserPkgName == "N") {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        WebView.getCurrentWebViewPackage()?.versionName ?: ""
                    } else {
                        try {
                            context.packageManager.getPackageInfo("com.google.android.webview", 0).versionName.orEmpty()
                        } catch (e: PackageManager.NameNotFoundException) {
                            ""
                        }
                    }
                } else {
                    try {
                        context.packageManager.getPackageInfo(browserPkgName, 0).versionName.orEmpty()
                    } catch (e: PackageManager.NameNotFoundException) {
                        ""
                    }
                }

                val error = com.skt.tid.common.data.Error(errorCode, subCode)
                val packageManager: PackageManager = context.packageManager
                val packageName: String = context.packageName
                val appVersion = try {
                    val packageInfo: PackageInfo =
                        packageManager.getPackageInfo(packageName, 0)
                    packageInfo.versionName.orEmpty()
                } catch (e: PackageManager.NameNotFoundException) {
                    ""
                }

                val sdkVersion = TidAuthLib.version
                // Both this and the later !! on clientId and appName throw inside the coroutine
                // when the value is null or fails a.a.
                val versionInfo = VersionInfo(appVersion, sdkVersion!!)

                val clientId = tenantId.takeIf { a.a(it) }
                val appName = getAppName(context).takeIf { a.a(it) }
                val sdkInfo = SdkInfo(clientId!!, appName!!, false, false)

                val deviceInfoError = com.skt.tid.common.data.DeviceInfo(
                    deviceInfo?.deviceID ?: "",
                    context.run {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            val connectivityManager =
                                getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                            val networkCapabilities =
                                connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
                            // The order of checks matters: VPN is tested first, so a VPN over
                            // Wi-Fi reports "vpn", and cellular wins over Wi-Fi when both are
                            // present. No active network gives "".
                            when {
                                networkCapabilities == null -> ""
                                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN) -> "vpn"
                                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "cellular"
                                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "wifi"
                                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> "ethernet"
                                else -> "else"
                            }
                        } else {
                            val connectivityManager =
                                getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                            @Suppress("DEPRECATION")
                            val networkInfo: NetworkInfo? = connectivityManager.activeNetworkInfo
                            // On older releases a type is reported only for a connected active
                            // network; otherwise "".
                            if (networkInfo?.isConnected == true) {
                                when (networkInfo.type) {
                                    ConnectivityManager.TYPE_WIFI -> "wifi"
                                    ConnectivityManager.TYPE_MOBILE -> "cellular"
                                    ConnectivityManager.TYPE_ETHERNET -> "ethernet"
                                    ConnectivityManager.TYPE_VPN -> "vpn"
                                    else -> "else"
                                }
                            } else ""
                        }
                    }
                )

                val optional = Optional()
                throwable.apply {
                    val sw = StringWriter()
                    printStackTrace(PrintWriter(sw))
                    val exceptionAsString = sw.toString()
                    // Only the first five lines of the trimmed stack trace are kept, joined with
                    // no separator, so "X: msg\n\tat a.b()" becomes "X: msg\tat a.b()".
                    val array = exceptionAsString.trim().split("\n")
                    val stringBuilder = StringBuilder()
                    array.take(5).forEach {
                        stringBuilder.append(it)
                    }
                    optional.errorContent = stringBuilder.toString()
                }
                // Each optional field is set only when a.a accepts its value, so absent or
                // rejected values leave the Optional field at its default.
                requestUri?.takeIf { a.a(it) }?.run { optional.requestURI = this }
                (deviceInfo?.deviceID ?: "").takeIf { a.a(it) }?.run { optional.fidoDeviceId = this }
                tokenInfo?.accessToken?.takeIf { a.a(it) }?.run { optional.accessTokenInfo = this }
                requestData?.takeIf { a.a(it) }?.run { optional.requestData = this }
                optional.browserPkgName = browserPkgName
                optional.inAppBrowserVer = inAppBrowserVer

                @Suppress("SimpleRedundantLet")
                val errorList = ErrorList(error, versionInfo, sdkInfo, deviceInfoError, optional)
                val ssoCommon = SsoCommon(context)

                errorList.let { target ->
                    try {
                        val jsonRequestData = try {
                            GsonBuilder().disableHtmlEscaping().create().toJson(target)
                        } catch (e: Exception) {
                            TidSecurityUtils.logWithTag("CommonUtils", e.message)
                            null
                        }
                        // A failed serialization is logged and yields null, and then nothing is
                        // sent. Otherwise the request runs in yet another IO coroutine.
                        jsonRequestData?.let {
                            CoroutineScope(Dispatchers.IO).launch {
                                ssoCommon.requestError(it)
                            }
                        }
                    } catch (e: Exception) {
                        TidSecurityUtils.logWithTag("_SSOCommon_", e.message)
                    }
                }
            }
        } catch (e: Exception) {
            Debug.e(e)
        }
    }

    /**
     * A startIndex at or beyond the array size returns an empty list. With 3 URIs and startIndex
     * 1, indices 1 and 2 are wrapped, each in its own Bundle.
     */
    fun toCustomTabUriBundle(uris: Array<Uri?>, startIndex: Int): List<Bundle> {
        if (uris.size <= startIndex) {
            return emptyList()
        } else {
            val result: MutableList<Bundle> =
                ArrayList<Bundle>(uris.size - startIndex)
            for (i in startIndex..<uris.size) {
                // Null entries are logged and skipped, so the list can be shorter than the
                // capacity reserved for it.
                if (uris[i] == null) {
                    Debug.w("Null URI in possibleUris list - ignoring")
                } else {
                    val uriBundle = Bundle()
                    // This key is the one Custom Tabs reads for the extra URLs passed along with a
                    // likely-to-be-opened URL.
                    uriBundle.putParcelable("android.support.customtabs.otherurls.URL", uris[i])
                    result.add(uriBundle)
                }
            }
            return result
        }
    }
}
