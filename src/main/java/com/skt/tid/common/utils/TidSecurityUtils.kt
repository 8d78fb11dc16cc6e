/*
 * Static helpers for a FIDO/SSO client: they build a facet id from the calling app's signing key,
 * make a certificate pin from its public-key hash, check a facet id against a trusted facet list,
 * and log messages tagged with the caller's class, method and line. Everything lives in the
 * companion object under @JvmStatic or @JvmField, so Java code uses these members as statics
 * without an instance. The logging helpers share two pieces of mutable companion state.
 * loggingEnabled gates all output, and cachedClassName is filled on first use and reused to find
 * this class's frames in stack traces.
 */
package com.skt.tid.common.utils

import android.app.Activity
import android.content.pm.PackageManager
import android.util.Base64
import android.util.Log
import com.skt.fido.uaf.tidclient.combolib.authenticator.authenticator.ErrorCode
import com.skt.fido.uaf.tidclient.combolib.client.exception.FidoException
import com.skt.fido.uaf.tidclient.combolib.client.protocol.TrustedFacetList
import com.skt.fido.uaf.tidclient.util.Logger2
import java.io.ByteArrayInputStream
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import java.util.regex.Pattern
import okio.ByteString.Companion.toByteString

abstract class TidSecurityUtils {
    companion object {
        @JvmField
        var cachedClassName: String? = null
        /**
         * Master switch for logWithCaller: while false, each log call returns before touching the
         * stack trace.
         */
        @JvmField
        var loggingEnabled = false
        @JvmField
        var _debug_useWebview = 0
        /** Redirects followed by the FIDO client's current request. */
        @JvmField
        var redirectCount = 0

        /**
         * Builds a facet id for the app that started this activity. It looks up the calling
         * package's uid and takes the first package that shares that uid. It then SHA-1-hashes
         * that package's first signing certificate and Base64-encodes the hash without padding or
         * line breaks: 20 digest bytes become 27 characters after the prefix. A null activity or
         * calling package, a missing package or signature, or any other exception is caught and
         * yields null, as does a uid with no packages.
         */
        @JvmStatic
        fun getApkKeyHash(activity: Activity?): String? {
            try {
                val packageName = activity!!.callingPackage
                val packageUid = activity.packageManager.getApplicationInfo(
                    packageName!!,
                    PackageManager.GET_SIGNATURES
                ).uid
                val packageNames = activity.packageManager.getPackagesForUid(
                    packageUid
                )
                // Several packages can share one uid, and only the first one returned is hashed.
                if (null != packageNames) {
                    val packageInfo = activity.packageManager.getPackageInfo(
                        packageNames[0],
                        PackageManager.GET_SIGNATURES
                    )
                    val signature = packageInfo.signatures!![0]
                    val instream = ByteArrayInputStream(signature.toByteArray())
                    // Parsing the signature bytes as X.509 and hashing x.encoded hashes the
                    // certificate's DER form.
                    val x = CertificateFactory.getInstance("X509").generateCertificate(
                        instream
                    ) as X509Certificate
                    val hash = MessageDigest.getInstance("SHA1").digest(
                        x.encoded
                    )
                    return "android:apk-key-hash:" + Base64.encodeToString(hash, Base64.NO_PADDING or Base64.NO_WRAP)
                }
            } catch (ex: java.lang.Exception) {
                ex.printStackTrace()
            }
            return null
        }

        /**
         * Prefixes the message with the first stack frame found after this class's own frames,
         * written as Class::method(line), and writes it through android.util.Log. A null message
         * or disabled logging returns at once. Any Exception raised while walking the stack or
         * logging is swallowed, so it does not reach the caller.
         */
        @JvmStatic
        fun logWithCaller(level: Int, tag: String?, message: String?) {
            if (null == message) return
            if (!loggingEnabled) return
            try {
                val caller = Thread.currentThread().stackTrace
                var startIndex = 0
                var index = 0
                // This is a two-phase scan. While index is 0 it skips frames until one whose class
                // name equals cachedClassName; while index is 1 it skips further frames of that
                // class and stops at the first foreign one. If frames 2 and 3 belong to this class
                // and frame 4 does not, startIndex becomes 4; if no frame matches, startIndex
                // stays 0.
                for (i in 0 until caller.size) {
                    if (0 == index) {
                        if (cachedClassName == null) {
                            cachedClassName = TidSecurityUtils::class.java.name
                        }
                        if (caller[i].className == cachedClassName) {
                            index++
                        }
                        continue
                    } else if (1 == index) {
                        if (cachedClassName == null) {
                            cachedClassName = TidSecurityUtils::class.java.name
                        }
                        if (caller[i].className != cachedClassName) {
                            startIndex = i
                            break
                        } else continue
                    }
                }

                val depth = 1
                // endIndex is the number of frames to format: depth, capped by the frames left
                // after startIndex, so with depth 1 only the frame at startIndex is written.
                val endIndex = if (caller.size - startIndex < depth) caller.size - startIndex else depth
                var callerInfo: String? = ""
                var i = startIndex
                val size = endIndex + startIndex
                while (i < size) {
                    val offset =
                        i - startIndex
                    // The first frame starts the string; later frames would be appended after " <<
                    // ".
                    callerInfo =
                        if (offset == 0) caller[i].className + "::" + caller[i].methodName + "(" + caller[i].lineNumber + ")" else callerInfo + " << " + caller[i].className + "::" + caller[i].methodName + "(" + caller[i].lineNumber + ")"
                    i++
                }
                if (callerInfo?.length!! > 0) {
                    // Levels below Android's lowest priority are logged at VERBOSE.
                    Log.println(maxOf(level, Log.VERBOSE), tag, "[" + callerInfo + "] " + message)
                }
            } catch (ex: Exception) {
                // do nothing
            }
        }

        /**
         * Level 1 is below Log.VERBOSE (2), so these messages are written at VERBOSE under the
         * fixed _SSOCommon_ tag.
         */
        @JvmStatic
        fun logCommon(message: String?) {
            logWithCaller(1, "_SSOCommon_", message)
        }

        /**
         * Level 3 is Log.DEBUG.
         */
        @JvmStatic
        fun logWithTag(tag: String, message: String?) {
            logWithCaller(3, tag, message)
        }

        /**
         * Returns "sha256/" plus the padded Base64 of a SHA-256 digest over the certificate's
         * encoded public key (its SubjectPublicKeyInfo). The 32-byte digest gives (32+2)/3*4 = 44
         * output bytes. The first 30 bytes pass through the three-byte loop as 40 characters, and
         * the last 2 take the two-byte branch, ending in one '='.
         */
        @Throws(NoSuchAlgorithmException::class)
        @JvmStatic
        fun getSha256Pin(certificate: X509Certificate): String {
            if(certificate is X509Certificate){
                val encoded = certificate.publicKey.encoded
                val length = encoded.size
                Logger2.checkOffsetAndCount(encoded.size.toLong(), 0, length.toLong())
                // keyBytes copies all of encoded, and keyString.size equals its length, so the
                // digest covers every key byte.
                val keyBytes = encoded.copyOfRange(0, length)
                val keyString = keyBytes.toByteString()
                val digest = MessageDigest.getInstance("SHA-256")
                digest.update(keyBytes, 0, keyString.size)
                val digestBytes = digest.digest()

                // Base64-encode the digest using okio's alphabet
                val map = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toByteArray()
                val base64Bytes = ByteArray((digestBytes.size + 2) / 3 * 4)
                val end = digestBytes.size - digestBytes.size % 3
                var i = 0
                var o = 0
                // Each three input bytes split into four six-bit indices into map; masking with
                // 0xff drops the sign extension of negative bytes.
                while (i < end) {
                    val b0 = digestBytes[i++].toInt()
                    val b1 = digestBytes[i++].toInt()
                    val b2 = digestBytes[i++].toInt()
                    base64Bytes[o++] = map[(b0 and 0xff) shr 2]
                    base64Bytes[o++] = map[((b0 and 0x03) shl 4) or ((b1 and 0xff) shr 4)]
                    base64Bytes[o++] = map[((b1 and 0x0f) shl 2) or ((b2 and 0xff) shr 6)]
                    base64Bytes[o++] = map[b2 and 0x3f]
                }
                // One leftover byte yields two characters plus "=="; two leftover bytes yield
                // three characters plus "="; no leftover bytes need nothing.
                when (digestBytes.size - end) {
                    1 -> {
                        val b0 = digestBytes[i].toInt()
                        base64Bytes[o++] = map[(b0 and 0xff) shr 2]
                        base64Bytes[o++] = map[(b0 and 0x03) shl 4]
                        base64Bytes[o++] = '='.code.toByte()
                        base64Bytes[o] = '='.code.toByte()
                    }
                    2 -> {
                        val b0 = digestBytes[i].toInt()
                        val b1 = digestBytes[i + 1].toInt()
                        base64Bytes[o++] = map[(b0 and 0xff) shr 2]
                        base64Bytes[o++] = map[((b0 and 0x03) shl 4) or ((b1 and 0xff) shr 4)]
                        base64Bytes[o++] = map[(b1 and 0x0f) shl 2]
                        base64Bytes[o] = '='.code.toByte()
                    }
                }
                return "sha256/" + String(base64Bytes, Charsets.UTF_8)
            } else{
                throw IllegalArgumentException("Certificate pinning requires X509 certificates")
            }
        }

        @JvmStatic
        fun isValidatedFacetId(facetId:String?,strFacetID:String?,mtl:TrustedFacetList?):Boolean{
            Logger2.e("SKPFIDOClient", "isValidatedFacetID :$facetId facetID : $strFacetID")

            if (mtl != null && mtl.trustedFacets != null && mtl.trustedFacets.size > 0) {
                for (itemtrustFacet in mtl.trustedFacets) {
                    if (itemtrustFacet.getVersion().getMajor().toInt() == 1 && itemtrustFacet.getVersion().getMinor().toInt() == 0) {

                        try {
                            if (strFacetID != null && strFacetID.startsWith("https")) {
                                for (strId in itemtrustFacet.getIds()) {
                                    if (strId.startsWith("http://")) {
                                        continue
                                    }
                                    if (Pattern.compile("(^https:\\/\\/)(?:([^.]+)\\.)?" + facetId!!.replace(
                                            ".", "\\.") + ".*$").matcher(strId).find() && strId == strFacetID
                                    ) {
                                        return true
                                    }
                                }
                            } else {
                                if (itemtrustFacet.getIds().contains(strFacetID)) {
                                    return true
                                }
                            }
                        } catch (e: Exception) {
                            throw FidoException(ErrorCode.UNTRUSTED_FACET_ID.code, false)
                        }

                    }
                }
            }
            return false
        }
    }

    abstract fun addSuppressed(cause: Throwable, exception: Throwable)
}
