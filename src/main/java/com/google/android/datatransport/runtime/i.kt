/*
 * Bundles unrelated helpers into one class whose constructor-chosen integer a_2 decides what its
 * instance methods do. The companion writes login data to Block Store and reads it back through
 * Play services tasks whose listeners run on the main thread. When a step throws,
 * sendBlockStoreErrorLog sends a report with device, build and installed store and services
 * versions, and drops tokens when the key holds an oidcData object. Other companion functions
 * binary-search newline-separated rule bytes, build length-prefixed protocol lists, decode hex and
 * test the VM name. Among instance methods, kind 10 turns an error into a failed response, kind 1
 * builds a per-priority scheduler configuration, kind 3 reads the elapsed clock, kind 15 prints
 * getters, and a kind-8 instance supplies accept() for the Block Store read.
 */
package com.google.android.datatransport.runtime

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.os.Parcel
import android.os.SystemClock
import com.google.gson.JsonParser
import com.skt.fido.uaf.tidclient.FidoClient
import com.skt.fido.uaf.tidclient.UafClient
import com.skt.fido.uaf.tidclient.combolib.authenticator.asm.obj.ResponseHandler
import com.skt.fido.uaf.tidclient.combolib.client.asm.ASMInfoManager
import com.skt.fido.uaf.tidclient.data.ResultCode
import com.skt.fido.uaf.tidclient.scenes.RpBaseActivity
import com.skt.fido.uaf.tidclient.util.Logger2
import com.skt.tid.model.BlockStoreData
import com.skt.tid.network.response.ErrorResponse
import com.skt.tid.utils.Debug
import com.skt.tid.utils.Utils
import com.skt.tid.utils.blockstore.BlockStoreListener
import com.skt.tid.view.IEventLogResult
import com.dordavel.channel.plugin.android.open.callback.BootCallback
import com.dordavel.channel.plugin.android.open.enumerate.BootStatus
import com.dordavel.channel.plugin.android.open.model.User
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets
import java.util.Arrays
import java.util.Collections
import java.util.HashMap
import java.util.HashSet
import okhttp3.Protocol

/**
 * a_2 is fixed at construction and read by d(), get(), l() and toString(); accept() and the empty
 * callbacks ignore it, so one instance behaves differently only where a method branches on its
 * kind.
 */
class i(@JvmField val a_2: Int) : com.google.android.datatransport.runtime.dagger.internal.b,
    com.google.android.gms.common.api.internal.i, BootCallback, IEventLogResult {

    // This form always builds the kind-10 instance.
    constructor(kind: Int, client: UafClient?, scene: RpBaseActivity?) : this(10)

    /**
     * The client argument is not stored; this form only yields kind 8, which
     * retrieveFromBlockStore uses for its accept() implementation.
     */
    constructor(client: com.google.android.gms.internal.auth_blockstore.f?) : this(8)

    companion object {
        // The three companion fields are plain mutable statics that start as null; no shown code
        // assigns them.
        @JvmField
        var b_2: i? = null

        @JvmField
        var c_2: SharedPreferences? = null

        @JvmField
        var d: i? = null

        // The type string marks where the failure came from: storeInBlockStore sends "01" when
        // parsing fails and "02" when the write call throws, and retrieveFromBlockStore sends "01"
        // when the read call throws.
        @JvmStatic
        fun sendBlockStoreErrorLog(
            context: Context,
            throwable: java.lang.Exception,
            oidcDatacustomerKey: String?,
            type: String
        ) {
            val eventCode = ErrorResponse.Code.ERROR_BLOCK_STORE
            val versionRelease = Build.VERSION.RELEASE
            val versionSDK = "" + Build.VERSION.SDK_INT
            val manufacturer = Build.MANUFACTURER
            val buildNumber = Build.DISPLAY
            // A missing package or any lookup error yields an empty version instead of aborting
            // the report.
            val storeVersion: String =
                try {
                    context.packageManager.getPackageInfo("com.android.vending", 0).versionName ?: ""
                } catch (e: java.lang.Exception) {
                    ""
                }

            val serviceVersion: String =
                try {
                    context.packageManager.getPackageInfo("com.google.android.gms", 0).versionName ?: ""
                } catch (e: java.lang.Exception) {
                    ""
                }

            // Example: a key of {"oidcData":{"accessToken":"x","sub":"y"}} becomes
            // {"oidcData":{"sub":"y","versionRelease":…,"serviceVersion":…}}. An object without
            // oidcData gives an empty log. A non-object, or an oidcData that is not an object,
            // gives the raw text plus appended key:value pairs. A null key makes the parse throw,
            // so the catch branch output starts with "null".
            val etcLog = try {
                val e = JsonParser.parseString(oidcDatacustomerKey)
                Debug.d("${e.isJsonObject}, ${e.isJsonPrimitive}")
                if (e.isJsonObject) {
                    e.asJsonObject?.let { it1 ->
                        if (it1["oidcData"] != null) {
                            if (it1["oidcData"].isJsonObject) {
                                it1["oidcData"].asJsonObject?.apply {
                                    // Tokens are left out of the error log.
                                    remove("accessToken")
                                    remove("refreshToken")
                                    addProperty("versionRelease", versionRelease)
                                    addProperty("versionSDK", versionSDK)
                                    addProperty("manufacturer", manufacturer)
                                    addProperty("buildNumber", buildNumber)
                                    addProperty("storeVersion", storeVersion)
                                    addProperty("serviceVersion", serviceVersion)
                                }
                                // Serializes the root element, so the edits made inside the nested
                                // oidcData object appear in the result.
                                e.toString()
                            } else {
                                "$oidcDatacustomerKey, versionRelease:$versionRelease, versionSDK:${Build.VERSION.SDK_INT}, manufacturer:${Build.MANUFACTURER}, buildNumber:${Build.DISPLAY}, storeVersion:$storeVersion, serviceVersion:$serviceVersion"
                            }
                        } else {
                            ""
                        }
                    } ?: ""
                } else {
                    "$oidcDatacustomerKey, versionRelease:$versionRelease, versionSDK:${Build.VERSION.SDK_INT}, manufacturer:${Build.MANUFACTURER}, buildNumber:${Build.DISPLAY}, storeVersion:$storeVersion, serviceVersion:$serviceVersion"
                }
            } catch (e: java.lang.Exception) {
                "$oidcDatacustomerKey, versionRelease:$versionRelease, versionSDK:${Build.VERSION.SDK_INT}, manufacturer:${Build.MANUFACTURER}, buildNumber:${Build.DISPLAY}, storeVersion:$storeVersion, serviceVersion:$serviceVersion"
            }

            // The event code is sent as its numeric code in text form, and the throwable travels
            // separately from the etcLog text.
            Utils.sendErrorLog(
                context, throwable, etcLog, null, eventCode.code.toString(), type
            )
        }

        // Does the opposite of the error log: instead of removing tokens, it writes deviceId,
        // accessToken and refreshToken into the nested oidcData object. A blank oidcData falls
        // back to the data's own JSON. An object without an object-valued oidcData is stored
        // re-serialized but unchanged. A non-object parses to an empty payload and stores nothing.
        // A parse failure is logged as "01" and also stores nothing.
        @JvmStatic
        internal fun storeInBlockStore(context: Context, oidcData: String, data: BlockStoreData) {
            val bytes = if (oidcData.isBlank()) data.getJsonString()
            else try {
                val e = JsonParser.parseString(oidcData)
                if (e.isJsonObject) {
                    e.asJsonObject?.let { it1 ->
                        if (it1["oidcData"] != null) {
                            if (it1["oidcData"].isJsonObject) {
                                it1["oidcData"].asJsonObject?.apply {
                                    addProperty("deviceId", data.deviceId)
                                    addProperty("accessToken", data.accessToken)
                                    addProperty("refreshToken", data.refreshToken)
                                }
                            }
                        }
                    }
                    e.toString()
                } else {
                    ""
                }
            } catch (e: java.lang.Exception) {
                Debug.exception(e)
                sendBlockStoreErrorLog(context, e, null, "01")
                ""
            }

            // An empty payload skips the write silently, with no error log.
            bytes?.let {
                if (it.isNotEmpty()) {
                    // "UTF8" is an accepted alias of UTF-8, so the bytes match what the read side
                    // decodes as UTF-8 text.
                    val byte = it.toByteArray(Charset.forName("UTF8"))
                    val storeData = com.google.android.gms.auth.blockstore.a(byte, false)
                    // Only exceptions thrown while building and submitting the call land here;
                    // failures of the task itself go to the failure listener registered below.
                    try {
                        val client = com.google.android.gms.internal.auth_blockstore.f(
                            context,
                            com.google.android.gms.internal.auth_blockstore.f.i,
                            com.google.android.gms.common.api.b.a,
                            com.google.android.gms.common.api.e.b
                        )
                        val builder = com.google.android.gms.common.api.internal.j()
                        builder.a = arrayOf<com.google.android.gms.common.c>(
                            com.google.android.gms.internal.auth_blockstore.g.b,
                            com.google.android.gms.internal.auth_blockstore.g.c
                        )
                        builder.d = com.google.firebase.platforminfo.c(client, storeData)
                        builder.c = 1645
                        builder.b = false
                        val task = client.b(1, builder.a())
                        // Both listeners are posted to the main thread, so their work runs there
                        // regardless of the calling thread.
                        val executor = com.google.android.gms.tasks.TaskExecutors.MAIN_THREAD
                        task.addOnSuccessListener(executor, com.google.android.play.core.appupdate.internal.j(it, 1))
                        // The failure listener receives the context and the payload text that was
                        // being written.
                        task.addOnFailureListener(executor, BlockStoreListener(context, it, 0))
                    } catch (e: java.lang.Exception) {
                        Debug.exception(e)
                        // The payload itself is passed as the log key, so sendBlockStoreErrorLog
                        // strips accessToken and refreshToken from its oidcData before reporting.
                        sendBlockStoreErrorLog(context, e, bytes, "02")
                    }
                }
            }

        }

        // The callback is not invoked here; it is handed to the success and failure listeners,
        // which run on the main thread. If building or submitting the call throws, the error is
        // logged as "01" and this method does not call the callback, so callers should not count
        // on a reply.
        @JvmStatic
        fun retrieveFromBlockStore(context: Context, callback: (String) -> Unit) {
            try {
                val client = com.google.android.gms.internal.auth_blockstore.f(
                    context,
                    com.google.android.gms.internal.auth_blockstore.f.i,
                    com.google.android.gms.common.api.b.a,
                    com.google.android.gms.common.api.e.b
                )
                val builder = com.google.android.gms.common.api.internal.j()
                builder.a = arrayOf<com.google.android.gms.common.c>(
                    com.google.android.gms.internal.auth_blockstore.g.a
                )
                // A kind-8 instance of this class; its accept() is the method below, which casts
                // its two arguments to the Block Store client and a TaskCompletionSource.
                builder.d = com.google.android.datatransport.runtime.i(client)
                builder.b = false
                builder.c = 1570
                val task = client.b(0, builder.a())
                val executor = com.google.android.gms.tasks.TaskExecutors.MAIN_THREAD
                task.addOnSuccessListener(executor, com.google.android.datatransport.cct.BlockStoreReadListener(callback))
                task.addOnFailureListener(
                    executor,
                    com.google.android.datatransport.runtime.scheduling.jobscheduling.BlockStoreReadFailureListener(context, callback)
                )
            } catch (e: java.lang.Exception) {
                Debug.exception(e)
                sendBlockStoreErrorLog(context, e, null, "01")
            }
        }

        // Binary search over the newline-separated rules in labels.
        @JvmStatic
        fun g(labels: ByteArray, domainLabels: Array<ByteArray>, labelIndex: Int): String? {
            var low = 0
            var high = labels.size
            while (low < high) {
                var mid = (low + high) / 2
                // Walks back from an arbitrary midpoint to the previous newline; reaching -1 means
                // the midpoint lies in the first rule, which starts at 0.
                while (mid > -1 && labels[mid] != '\n'.code.toByte()) {
                    mid--
                }
                val start = mid + 1
                var offset = 1
                while (labels[start + offset] != '\n'.code.toByte()) {
                    offset++
                }
                val end = start + offset
                val ruleLength = end - start

                var domainIndex = labelIndex
                var expectDot = false
                var domainByteIndex = 0
                var ruleByteIndex = 0
                var compareResult = 0
                // Compares unsigned bytes of the dotted domain against the rule. It stops at the
                // first difference, when the rule runs out, or when the last domain label runs
                // out.
                while (true) {
                    val domainByte: Int
                    if (expectDot) {
                        domainByte = '.'.code
                        expectDot = false
                    } else {
                        domainByte = domainLabels[domainIndex][domainByteIndex].toInt() and 0xff
                    }
                    compareResult = domainByte - (labels[start + ruleByteIndex].toInt() and 0xff)
                    if (compareResult != 0) {
                        break
                    }
                    ruleByteIndex++
                    domainByteIndex++
                    if (ruleByteIndex == ruleLength) {
                        break
                    }
                    if (domainLabels[domainIndex].size != domainByteIndex) {
                        continue
                    }
                    if (domainIndex == domainLabels.size - 1) {
                        break
                    }
                    domainIndex++
                    expectDot = true
                    // Set to -1 so the increment after comparing the inserted '.' brings it to 0
                    // for the next label's first byte.
                    domainByteIndex = -1
                }
                // A negative result means the domain sorts before this rule, so the search keeps
                // the lower half via high = mid. A positive one moves low past this rule's
                // newline.
                if (compareResult >= 0) {
                    if (compareResult > 0) {
                        low = end + 1
                        continue
                    }
                    // With all compared bytes equal, leftover length decides order: domain bytes
                    // left over mean the domain sorts after the rule, and rule bytes left over
                    // mean before. Only zero left on both sides is a match.
                    val ruleBytesLeft = ruleLength - ruleByteIndex
                    var domainBytesLeft = domainLabels[domainIndex].size - domainByteIndex
                    for (index in domainIndex + 1 until domainLabels.size) {
                        domainBytesLeft += domainLabels[index].size
                    }
                    if (domainBytesLeft >= ruleBytesLeft) {
                        if (domainBytesLeft <= ruleBytesLeft) {
                            return String(labels, start, ruleLength, StandardCharsets.UTF_8)
                        }
                        low = end + 1
                        continue
                    }
                }
                high = mid
            }
            return null
        }

        // Names of the given protocols, without HTTP/1.0.
        @JvmStatic
        fun h(protocols: List<Protocol>): ArrayList<String> {
            // Keeps the input order and any duplicates; HTTP/1.0 is dropped.
            val filtered = ArrayList<Protocol>()
            for (protocol in protocols) {
                if (protocol != Protocol.HTTP_1_0) {
                    filtered.add(protocol)
                }
            }
            val names = ArrayList<String>(filtered.size)
            for (protocol in filtered) {
                // Protocol.toString() gives the protocol's identifier, such as "h2" or "http/1.1".
                names.add(protocol.toString())
            }
            return names
        }

        // Protocol names, each prefixed with its length.
        @JvmStatic
        fun i(protocols: List<Protocol>): ByteArray {
            // Builds the length-prefixed list format used by ALPN. Example: [HTTP_2, HTTP_1_1]
            // gives 0x02 'h2' 0x08 'http/1.1', 12 bytes. The length byte is the character count,
            // which equals the byte count for these ASCII names.
            val buffer = okio.Buffer()
            for (protocol in h(protocols)) {
                buffer.writeByte(protocol.length)
                buffer.writeUtf8(protocol)
            }
            return buffer.readByteArray(buffer.size)
        }

        @JvmStatic
        fun j(hex: String): okio.ByteString {
            if (hex.length % 2 != 0) {
                throw IllegalArgumentException("Unexpected hex string: $hex")
            } else {
                val result = ByteArray(hex.length / 2)

                var i = 0
                while (i < result.size) {
                    val d1 = Character.digit(hex[i * 2], 16)
                    val d2 = Character.digit(hex[i * 2 + 1], 16)
                    result[i] = (d1 shl 4 or d2).toByte()
                    ++i
                }

                return okio.ByteString.of(*result)
            }
        }

        // UTF-8 bytes of the string, with the string itself cached.
        @JvmStatic
        fun k(s: String): okio.ByteString {
            val result = s.toByteArray(StandardCharsets.UTF_8)

            val byteString = okio.ByteString.of(*result)
            // The returned text is discarded; the call is kept only for its side effect on the
            // ByteString.
            byteString.utf8()

            return byteString
        }

        @JvmStatic
        fun m(): Boolean {
            // Exact comparison with the literal on the left, so an unset property gives false
            // rather than throwing.
            return "Dalvik" == System.getProperty("java.vm.name")
        }
    }

    private fun e(error: com.bumptech.glide.load.resource.transcode.HttpError) {
    }

    private fun f(info: ASMInfoManager) {
    }

    override fun accept(client: Any?, completionSource: Any?) {
        // The casts throw ClassCastException if the task machinery passes any other client or
        // source type.
        val blockstoreClient = client as com.google.android.gms.internal.auth_blockstore.c
        val source = completionSource as com.google.android.gms.tasks.TaskCompletionSource

        val callback = com.google.android.gms.internal.auth_blockstore.e(source, 1)
        val service = blockstoreClient.q() as com.google.android.gms.internal.auth_blockstore.d
        val obtain = Parcel.obtain()
        // The interface token has to be written before the callback binder, since the parcel is
        // read back in that order.
        obtain.writeInterfaceToken("com.google.android.gms.auth.blockstore.internal.IBlockstoreService")
        obtain.writeStrongBinder(callback)
        service.d(obtain, 2)
    }

    fun d(error: com.bumptech.glide.load.resource.transcode.HttpError) {
        // Only kind 10 reacts; every other kind ignores the error.
        when (a_2) {
            10 -> {
                Logger2.log("e", "onError: " + com.google.android.gms.common.providers.dumpGetters(error))
                val handler = ResponseHandler.getInstance()
                handler.setErrorCode("" + error.b)
                // Throws if error.c is null or not a String, before any listener is notified.
                handler.setMessage(error.c as String)
                var segment = "GetUAFRequest"
                val params = handler.secondary as HashMap<String, String>
                try {
                    // "GetUAFRequest" has only letters, so encoding leaves it unchanged; the catch
                    // keeps the same value.
                    segment = URLEncoder.encode("GetUAFRequest", "utf-8")
                } catch (e: UnsupportedEncodingException) {
                    // keeps the plain segment name
                }
                params["segment"] = segment
                handler.setSuccess(false)
                // The handler is filled in first and the listener is notified last, only when one
                // is registered; the same error.b value becomes both the handler's error code text
                // and the ResultCode.
                if (FidoClient.asmResponseListener != null) {
                    val resultCode = ResultCode(error.b)
                    com.google.android.gms.common.providers.dumpGetters(error)
                    FidoClient.asmResponseListener.onASMResponseError(resultCode)
                }
            }
            else -> {
            }
        }
    }

    override fun get(): Any? {
        return when (a_2) {
            // Kind 1 builds a configuration for each priority. The clock is a kind-4 instance,
            // whose l() falls to the wall-clock branch.
            1 -> {
                val clock = com.google.android.datatransport.runtime.i(4)
                val configs = HashMap<com.google.android.datatransport.c,
                        com.google.android.datatransport.runtime.scheduling.jobscheduling.c>()
                val defaultFlags: Set<Any?>? = Collections.emptySet()
                if (defaultFlags == null) {
                    throw NullPointerException("Null flags")
                }
                configs[com.google.android.datatransport.c.DEFAULT] =
                    com.google.android.datatransport.runtime.scheduling.jobscheduling.c(
                        30000L, 86400000L, defaultFlags
                    )
                val highestFlags: Set<Any?>? = Collections.emptySet()
                if (highestFlags == null) {
                    throw NullPointerException("Null flags")
                }
                // HIGHEST gets 1000 where DEFAULT has 30000; both share the same second value and
                // have empty flag sets.
                configs[com.google.android.datatransport.c.HIGHEST] =
                    com.google.android.datatransport.runtime.scheduling.jobscheduling.c(
                        1000L, 86400000L, highestFlags
                    )
                if (Collections.emptySet<Any?>() == null) {
                    throw NullPointerException("Null flags")
                }
                val veryLowFlags: Set<Any?>? = Collections.unmodifiableSet(
                    HashSet<Any?>(
                        Arrays.asList(
                            com.google.android.datatransport.runtime.scheduling.jobscheduling.e.NETWORK_UNMETERED,
                            com.google.android.datatransport.runtime.scheduling.jobscheduling.e.DEVICE_IDLE
                        )
                    )
                )
                if (veryLowFlags == null) {
                    throw NullPointerException("Null flags")
                }
                // VERY_LOW is the only priority with flags: unmetered network and device idle.
                configs[com.google.android.datatransport.c.VERY_LOW] =
                    com.google.android.datatransport.runtime.scheduling.jobscheduling.c(
                        86400000L, 86400000L, veryLowFlags
                    )
                // This check passes only if every priority enum value was given a configuration
                // above, so adding a priority without a matching put fails here.
                if (configs.keys.size < com.google.android.datatransport.c.values().size) {
                    throw IllegalStateException("Not all priorities have been configured")
                }
                HashMap<Any?, Any?>()
                com.google.android.datatransport.runtime.scheduling.jobscheduling.b(clock, configs)
            }
            else -> 4
        }
    }

    // Kind 3 reads the monotonic clock, every other kind the wall clock.
    fun l(): Long {
        return when (a_2) {
            3 -> SystemClock.elapsedRealtime()
            else -> System.currentTimeMillis()
        }
    }

    override fun onComplete(status: BootStatus, user: User?) {
    }

    override fun onResponse(map: Map<*, *>?) {
        // A null map turns into "null" here rather than throwing, and the result is discarded, so
        // the callback has no effect.
        map.toString()
    }

    override fun toString(): String {
        return when (a_2) {
            // Only kind 15 replaces the default Object text with the dumpGetters output.
            15 -> com.google.android.gms.common.providers.dumpGetters(this)
            else -> super.toString()
        }
    }
}
