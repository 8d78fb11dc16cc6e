/*
 * Does one of two jobs, chosen by an index given at construction. One job reads the oldest stored
 * error logs into a batch, adding the device's IPv4 address and a timestamp. The other runs a
 * blocking HTTP request over HttpURLConnection. Reads take a lock that is shared with the insert
 * and delete code. Requests build the URL from a query map, write headers and body, and wrap the
 * status, text and headers in a NetworkResponse.
 */
package com.skt.tid.common.repository

import android.os.Handler
import android.os.Looper
import android.provider.BaseColumns
import android.text.TextUtils
import com.google.android.datatransport.runtime.scheduling.d
import com.google.gson.Gson
import com.skt.tid.common.data.ConvertData
import com.skt.tid.common.data.ErrorList
import com.skt.tid.common.utils.TidSecurityUtils
import com.skt.tid.network.Network
import com.skt.tid.network.response.NetworkResponse
import com.skt.tid.utils.Debug
import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.Inet4Address
import java.net.InetAddress
import java.net.NetworkInterface
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Enumeration
import java.util.concurrent.Executors

class ErrorLogLambda(
    private val index: Int,
    private val target: Any,
) {

    /**
     * Index 0 expects an ErrorRepository and yields ConvertData?. Every other index sends a
     * request and yields a NetworkResponse. A target of the wrong type fails the cast with
     * ClassCastException.
     */
    fun run() = when (index) {
        0 -> readErrorLogs(target as ErrorRepository)
        else -> sendRequest(target as d)
    }

    //sync
    private fun readErrorLogs(repository: ErrorRepository): ConvertData? {
        var ret: ConvertData? = null
        val selectedIds = ArrayList<Int>()
        val errorList = ArrayList<ErrorList>()
        try {
            // read the oldest logs from the table
            synchronized("error_table") {
                val dbr = repository.helper.readableDatabase
                val projection = arrayOf(BaseColumns._ID, "error_text")
                // Rows come back in ascending id order, at most queryLimit of them. With the
                // repository's "100", that is the oldest hundred.
                val cursor = dbr?.query(
                    "error_table",
                    projection,
                    null, null, null, null,
                    "${BaseColumns._ID}",
                    "${repository.queryLimit}"
                )

                cursor?.apply {
                    while (moveToNext()) {
                        val id = getInt(getColumnIndexOrThrow(BaseColumns._ID))
                        val contentJson = getString(getColumnIndexOrThrow("error_text"))
                        val el: ErrorList? = try {
                            Gson().fromJson(contentJson, ErrorList::class.java)
                        } catch (e: Exception) {
                            TidSecurityUtils.logWithTag("CommonUtils", e.message)
                            null
                        }
                        // The id is kept even when the JSON fails to parse, so selectedIds covers
                        // every row read and can be longer than errorList.
                        selectedIds.add(id)
                        el?.apply {
                            errorList.add(this)
                        }
                    }

                    // A batch is built only when at least one row parsed. Otherwise, including
                    // when the table is empty, the result stays null.
                    if (selectedIds.isNotEmpty() && errorList.isNotEmpty()) {
                        val ipAddress: String = findHostAddress()
                        val timestamp = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ").format(Date())
                        ret = ConvertData(
                            selectedIds,
                            errorList,
                            ipAddress,
                            timestamp
                        )
                    }
                    close()
                    dbr.close()
                }

            }
        } catch (e: Exception) {
            TidSecurityUtils.logWithTag("_SSOCommon_", e.message)
        }
        return ret
    }

    /**
     * The map casts are unchecked, so a map holding other key or value types fails only when its
     * entries are used.
     */
    @Suppress("UNCHECKED_CAST")
    private fun sendRequest(request: d): NetworkResponse {
        var responseValue: String? = ""
        val customHeadersMap = request.c_2 as HashMap<String, String>?
        val method = request.b as String?
        val data = request.d as String?

        val getParams = request.e as Map<String, String>?

        val urlBuilder = StringBuilder(request.a_2 as String)

        // append the query parameters
        if (getParams != null) {
            // A ? is added unless the URL already ends with one. Each pair is then appended as
            // key=value&, and the final & is removed. For example, a base ending in /p with {a=1,
            // b=2} ends in /p?a=1&b=2. Keys and values are not encoded.
            if (!TextUtils.equals(
                    urlBuilder.toString().substring(urlBuilder.length - 1),
                    "?"
                )
            ) {
                urlBuilder.append("?")
            }
            for (key in getParams.keys) {
                urlBuilder.append(key)
                    .append("=")
                    .append(getParams[key])
                    .append("&")
            }
            // delete last separator ( & )
            urlBuilder.deleteCharAt(urlBuilder.length - 1)
        }

        val data1: String? = null
        if (!TextUtils.isEmpty(data1)) {
            if (!TextUtils.equals(
                    urlBuilder.toString().substring(urlBuilder.length - 1),
                    "?"
                )
            ) {
                urlBuilder.append("?")
            }
            urlBuilder.append(data1)
        }

        // Only spaces are escaped, as %20; other reserved characters pass through unchanged.
        val urlText = urlBuilder.toString().replace(Regex(" "), "%20")

        val url = URL(urlText)
        Debug.d("call url:" + url)
        val con = url.openConnection() as HttpURLConnection
        con.requestMethod = method
        con.connectTimeout = 10000
        con.readTimeout = 10000
        con.doInput = true
        // Redirects are not followed, so a 302 reaches the branch below, and its Location header
        // becomes the response text.
        con.instanceFollowRedirects = false

        // headers
        customHeadersMap?.apply {
            Debug.d("headers:[$customHeadersMap]")
            for (key in customHeadersMap.keys) {
                con.addRequestProperty(key, customHeadersMap[key])
            }
        }

        // body
        data?.apply {
            Debug.d("body:[" + data + "]")
            if (data.isEmpty()) return@apply
            // Output is enabled only for a non-empty body, which is written as UTF-8 bytes before
            // the response is requested.
            con.doOutput = true
            val os = con.outputStream
            os.write(data.toByteArray())
            os.flush()
            os.close()
        }

        if (Network.Instance == null) {
            val network = Network()
            Executors.newCachedThreadPool()
            Handler(Looper.getMainLooper())
            Network.Instance = network
        }
        // Reading responseCode sends the request and waits within the 10-second connect and read
        // timeouts. Headers are captured before any stream is read.
        val responseCode = con.responseCode
        val headerFields: Map<String, List<String>> = con.headerFields
        // http 302
        if (responseCode == HttpURLConnection.HTTP_MOVED_TEMP) {
            responseValue = con.getHeaderField("Location")
        }
        // read the error stream, or the input stream when there is none
        else {
            val sb = StringBuilder()

            // When the server sent an error body, errorStream is non-null and is returned;
            // otherwise the normal stream is read. Lines are joined without separators.
            val responseStream: InputStream = con.errorStream ?: con.inputStream
            val br = BufferedReader(InputStreamReader(responseStream))
            try {
                br.forEachLine {
                    sb.append(it)
                }
                responseValue = sb.toString()
            } finally {
                responseStream.close()
                br.close()
            }
        }


        Debug.i(
            "Http ResponseCode : " + responseCode.toString() + " [ " + con.requestMethod + "] " + "Response : " + responseValue
        )

        con.disconnect()

        // The response text is never null; a missing Location header becomes an empty string.
        return NetworkResponse(responseCode, "").apply {
            response = responseValue ?: ""
            headers = headerFields
            tag = null
        }
    }

    /**
     * Returns the first non-loopback IPv4 address in interface enumeration order and skips IPv6
     * addresses. The fallback text is returned when there is no such address or when enumeration
     * throws.
     */
    private fun findHostAddress(): String {
        try {
            val interfaces: Enumeration<NetworkInterface> = NetworkInterface.getNetworkInterfaces()
            while (interfaces.hasMoreElements()) {
                val addresses: Enumeration<InetAddress> = interfaces.nextElement().inetAddresses
                while (addresses.hasMoreElements()) {
                    val address: InetAddress = addresses.nextElement()
                    if (!address.isLoopbackAddress()) {
                        if (address is Inet4Address) {
                            return address.getHostAddress()
                        }
                    }
                }
                continue
            }
        } catch (e: Exception) {
        }
        return "No IP Address"
    }

}
