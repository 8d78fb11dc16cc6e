/*
 * Holds one payload in b_2 and an integer kind in a_2, and implements many unrelated library
 * callback and codec interfaces on top of them. Each method casts b_2 to the one type it needs, so
 * an instance only works for the methods that match the payload its constructor stored; any other
 * call fails on the cast. The constructors pick that payload from the kind: a latch, a TLV
 * builder, a thread pool, a connection pool, a set, a cache wrapper or a caller-given object.
 * Reply builders need kind 21, the latch callbacks need kind 18, and the TLV parser and cipher
 * factory need a byte order or secret key.
 */
package com.google.firebase.platforminfo

import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.Parcel
import android.util.Log
import com.bumptech.glide.load.d
import com.bumptech.glide.load.resource.bitmap.k
import com.bumptech.glide.load.resource.bitmap.l
import com.google.android.gms.common.api.internal.i
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.messaging.q
import com.skt.fido.uaf.tidclient.combolib.authenticator.AuthenticatorContext
import com.skt.fido.uaf.tidclient.combolib.authenticator.AuthenticatorFieldTag
import com.skt.fido.uaf.tidclient.combolib.authenticator.UafProtocolTag
import com.skt.fido.uaf.tidclient.combolib.authenticator.common.dict.MetadataStatement
import com.skt.fido.uaf.tidclient.combolib.authenticator.common.util.tlv.TlvField
import com.skt.fido.uaf.tidclient.combolib.authenticator.common.util.tlv.TlvOutputStream
import com.skt.fido.uaf.tidclient.util.ByteUtils
import com.skt.tid.view.browser.VersionNumber
import com.skt.tid.view.custom.CustomWebView
import com.skt.tid.view.webview.WebViewCallback
import com.skt.tid.view.webview.WebViewEvent
import com.weldano.tdeal.TdealConfig
import com.dordavel.channel.plugin.android.ChannelIO
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.io.UnsupportedEncodingException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.util.Collections
import java.util.HashMap
import java.util.HashSet
import java.util.Stack
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import javax.crypto.Cipher
import javax.crypto.NoSuchPaddingException
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.IvParameterSpec

/**
 * The constructor parameters are the initial payload and kind; init stores them before any
 * secondary constructor body runs and replaces b_2.
 */
class c(payload: Any?, kind: Int) : d, l,
    com.bumptech.glide.manager.l, com.google.android.datatransport.runtime.dagger.internal.b, i, OnSuccessListener<Any?>, OnFailureListener,
    com.google.android.gms.tasks.OnCanceledListener, com.google.android.play.core.appupdate.internal.c,
    WebViewCallback,
    com.google.android.gms.tasks.OnCompleteListener {
    @JvmField
    var b_2: Any? = null
    @JvmField
    val a_2: Int

    /**
     * Every case except 22 overwrites b_2. Kind 22 keeps a null payload. Unlisted kinds get an
     * empty HashSet, which n() later reads.
     */
    constructor(kind: Int) : this(null, kind) {
        when (this.a_2) {
            // A count of one means any single callback among onSuccess, onFailure or onCanceled
            // releases every thread waiting on the latch.
            18 -> b_2 = CountDownLatch(1)
            21 -> {
                val order = ByteOrder.LITTLE_ENDIAN
                // Kind 21 sets up the state the reply builders share: little-endian order, an
                // output stream, a two-byte array and an empty stack.
                val q = q()
                q.d = ByteArray(2)
                q.a_2 = TlvOutputStream()
                q.b = order
                q.c_2 = Stack<Any?>()
                b_2 = q
            }
            22 -> {
            }
            23 -> {
                val mainLooper = Looper.getMainLooper()
                // the handler is created but not kept
                Handler(mainLooper)
                // Kind 23 ends with a cached thread pool as its payload.
                b_2 = Executors.newCachedThreadPool()
            }
            // This OkHttp pool allows at most 5 idle connections, each kept alive for 5 minutes.
            29 -> b_2 = okhttp3.internal.connection.RealConnectionPool(okhttp3.internal.concurrent.TaskRunner.INSTANCE, 5, 5L, TimeUnit.MINUTES)
            else -> b_2 = HashSet<Any?>()
        }
    }

    constructor(context: Context) : this(null, 4) {
        // Kind 4 wraps the context so that d() can return it later.
        this.b_2 = com.bumptech.glide.load.engine.cache.AsmMessages(context, 0)
    }

    /**
     * Only the data object is kept as the payload, and accept() later writes it into the request
     * parcel; the client argument is not stored.
     */
    constructor(
        client: com.google.android.gms.internal.auth_blockstore.f,
        data: com.google.android.gms.auth.blockstore.a
    ) : this(data, 17)

    init {
        this.a_2 = kind
        this.b_2 = payload
    }



    override fun handleEvent(type: WebViewEvent, data: String?) {
    }

    /**
     * Sub-view events are forwarded to the web view held in b_2, along with their task type and
     * data.
     */
    override fun handleEventWithData(type: WebViewEvent, taskType: String, data: String?) {
        (this.b_2 as CustomWebView).handleSubWebView(taskType, data)
    }

    override fun onSuccess(o: Any?) {
        (this.b_2 as CountDownLatch).countDown()
    }

    /**
     * The parcel is built in this order: the interface token, the callback binder, then the int 1
     * before the flattened data. It is then handed to service.d with code 10. Once the service
     * answers, the callback holds the task source it can complete.
     */
    override fun accept(client: Any?, completion: Any?) {

        when (this.a_2) {
            else -> {
                val blockstoreClient = client as com.google.android.gms.internal.auth_blockstore.c
                val taskSource = completion as TaskCompletionSource
                val callback = com.google.android.gms.internal.auth_blockstore.e(taskSource, 0)
                val service = blockstoreClient.q() as com.google.android.gms.internal.auth_blockstore.d
                val parcel = Parcel.obtain()
                parcel.writeInterfaceToken("com.google.android.gms.auth.blockstore.internal.IBlockstoreService")
                parcel.writeStrongBinder(callback)
                val data = this.b_2 as com.google.android.gms.auth.blockstore.a
                parcel.writeInt(1)
                data.writeToParcel(parcel, 0)
                service.d(parcel, 10)
            }
        }
    }

    /**
     * This returns the payload only for kind 13 and null for every other kind.
     */
    override fun get(): Any? {
        when (this.a_2) {
            13 -> return this.b_2
            else -> return null
        }
    }

    @Throws(IOException::class)
    override fun getUInt8(): Short {
        // InputStream.read returns 0..255, or -1 at end of stream, and end of stream is turned
        // into a thrown k.
        val read = (this.b_2 as InputStream).read()
        if (read == -1) {
            throw k()
        }
        return read.toShort()
    }

    @Throws(IOException::class)
    override fun getUInt16(): Int {
        // The first byte is the high byte. For example, bytes 0x01 then 0x02 give (1 shl 8) or 2 =
        // 258.
        return getUInt8().toInt() shl 8 or getUInt8().toInt()
    }

    override fun onFailure(exception: Exception) {
        (this.b_2 as CountDownLatch).countDown()
    }

    override fun onCanceled() {
        (this.b_2 as CountDownLatch).countDown()
    }

    /**
     * This needs an instance built with the Context constructor, since only it stores the
     * AsmMessages payload.
     */
    override fun d(): Any? {
        return (this.b_2 as com.bumptech.glide.load.engine.cache.AsmMessages).context
    }

    /**
     * A failed task leaves the stored token and handler untouched.
     */
    override fun onComplete(task: Task) {
        if (task.isSuccessful()) {
            // The token is stored globally before the handler is notified. Code that reacts to
            // message 0 can therefore read it.
            TdealConfig.pushToken = task.getResult() as String?
            val msg = Message()
            msg.what = 0
            // The handler is optional: with a null payload, the token is still stored and passed
            // on, and no message is sent.
            if (this.b_2 != null) {
                (this.b_2 as Handler?)!!.sendMessage(msg)
            }
            com.google.android.gms.common.internal.service.b.a(">>>>>>> ChannelIO.initPushToken")
            // The token is then passed to the chat SDK's push initialisation, between two log
            // lines.
            ChannelIO.initPushToken(TdealConfig.pushToken)
            com.google.android.gms.common.internal.service.b.a(">>>>>>> ")
            return
        }
        task.getException()
    }

    /**
     * This copies the whole input stream into the file in chunks, through a 64 KiB buffer borrowed
     * from the array pool in b_2. It returns true only when every write and the close succeeded;
     * an IOException leaves it returning false.
     */
    override fun f(data: Any, file: File, options: com.bumptech.glide.load.j): Boolean {
        var outStream: OutputStream? = null
        val arrayPool = b_2 as com.bumptech.glide.load.engine.bitmap_recycle.g
        val buffer = arrayPool.f(65536, ByteArray::class.java) as ByteArray
        var success = false
        try {
            outStream = FileOutputStream(file)
            while (true) {
                val read = (data as InputStream).read(buffer)
                if (read == -1) {
                    break
                } else {
                    outStream.write(buffer, 0, read)
                }
            }
            // Closing here is what sets success, so a failure to flush or close also counts as a
            // failed copy. Closing the FileOutputStream again in finally then has no effect.
            outStream.close()
            success = true
        } catch (e: IOException) {
            if (Log.isLoggable("StreamEncoder", 3)) {
            }
        } finally {
            if (outStream != null) {
                try {
                    outStream.close()
                } catch (unused: IOException) {
                }
            }
            // The buffer goes back to the pool on every path, including failure.
            arrayPool.j(buffer)
        }
        return success
    }

    @Throws(IOException::class)
    override fun skip(count: Long): Long {
        // A negative count skips nothing and returns 0.
        if (count < 0) {
            return 0
        }
        var remaining = count
        while (remaining > 0) {
            // InputStream.skip may move fewer bytes than asked, or none at all. When it moves
            // none, one byte is read instead, so that real end of stream can be told apart from a
            // stall. For example, with count 10, if the first skip returns 0 and read returns a
            // byte, remaining drops to 9 and the loop tries skip again.
            val skip = (this.b_2 as InputStream).skip(remaining)
            if (skip <= 0) {
                if ((this.b_2 as InputStream).read() == -1) {
                    break
                }
                remaining--
            } else {
                remaining -= skip
            }
        }
        // The result is the number of bytes actually passed over, which is less than count only if
        // the stream ended.
        return count - remaining
    }


    /**
     * Locking on the set only guards creating the wrapper. The result is a live read-only view, so
     * later changes to the set show through it.
     */
    fun n(): Set<Any?> {
        val unmodifiableSet: Set<Any?>
        synchronized(this.b_2 as HashSet<Any?>) {
            unmodifiableSet = Collections.unmodifiableSet(this.b_2 as HashSet<Any?>)
        }
        return unmodifiableSet
    }

    override fun toString(): String {
        when (this.a_2) {
            // Kinds 11 and 12 add the held fragment object to the default text.
            11 -> return super.toString() + "{fragment=" + (this.b_2 as com.bumptech.glide.manager.j?) + "}"
            12 -> return super.toString() + "{fragment=" + (this.b_2 as com.bumptech.glide.manager.n?) + "}"
            26 -> {
                // A null version reads as "any version". The shared e_2 instance is built that
                // way, so it prints exactly that.
                val versionNumber = this.b_2 as VersionNumber?
                return if (versionNumber == null) "any version" else versionNumber.toString() + " or higher"
            }
            else -> return super.toString()
        }
    }

    /**
     * This parses a flat run of tag, length and value fields, using the byte order held in b_2.
     * Tag and length are unsigned 16-bit. For example, little-endian bytes 05 00 02 00 AA BB give
     * tag 5, length 2, offset 4 and value AA BB, and the loop stops at position 6. Null or empty
     * input throws IllegalArgumentException.
     */
    fun j(bytes: ByteArray?): ArrayList<TlvField> {
        if (bytes != null && bytes.size > 0) {
            val arrayList = ArrayList<TlvField>()
            val wrap = ByteBuffer.wrap(bytes)
            wrap.order(b_2 as ByteOrder)
            val length = bytes.size
            while (wrap.position() < length) {
                val tlvField = TlvField()
                tlvField.tag = wrap.getShort().toInt() and 65535
                tlvField.length = wrap.getShort().toInt() and 65535
                tlvField.offset = wrap.position()
                val offset = tlvField.offset
                // values of tags with bit 0x1000 set are not copied
                if ((tlvField.tag and 4096) == 0) {
                    val value = ByteArray(tlvField.length)
                    tlvField.value = value
                    System.arraycopy(bytes, offset, value, 0, tlvField.length)
                    wrap.position(wrap.position() + tlvField.length)
                }
                arrayList.add(tlvField)
            }
            return arrayList
        }
        throw IllegalArgumentException("dataBytes is null")
    }


    // Encryption leaves the IV to the cipher, a fresh one each time (read back through cipher.iv);
    // decryption takes the IV that was kept with the ciphertext.
    @Throws(
        InvalidAlgorithmParameterException::class,
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        NoSuchPaddingException::class
    )
    fun k(mode: Int, iv: ByteArray? = null): Cipher {
        val cipher : Cipher


        val transformation = "AES/GCM/NoPadding"
        // API 23 and up gets AES-GCM with a 128-bit tag. Older devices get AES-CBC with PKCS5
        // padding, and the IV is passed as a plain IvParameterSpec. The key comes from b_2 in both
        // branches.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            cipher = Cipher.getInstance(transformation)
            if (iv == null) cipher.init(mode, b_2 as SecretKey?) else cipher.init(
                mode,
                b_2 as SecretKey?,
                GCMParameterSpec(128, iv)
            )
        } else {
            cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
            if (iv == null) cipher.init(mode, b_2 as SecretKey?) else {
                val ivParams = IvParameterSpec(iv)
                cipher.init(mode, b_2 as SecretKey?, ivParams)
            }
        }
        return cipher
    }

    /**
     * The header is the two tag bytes from q.c, and the stack records the stream size before the
     * two bytes of q.d are written. The status code field follows, and q.d() closes the message
     * before q.b() returns the bytes.
     */
    fun statusReply(authenticatorContext: AuthenticatorContext, statusCode: Int): ByteArray {
        val tagBytes = (b_2 as q).c(authenticatorContext.value)
        ((b_2 as q).a_2 as TlvOutputStream).write(tagBytes, 0, 2)
        ((b_2 as q).c_2 as Stack<Any?>).push(((b_2 as q).a_2 as TlvOutputStream).size())
        ((b_2 as q).a_2 as TlvOutputStream).write((b_2 as q).d as ByteArray, 0, 2)
        (b_2 as q).a(AuthenticatorFieldTag.TAG_STATUS_CODE.value, ByteUtils.intToBytes(statusCode))
        (b_2 as q).d()
        return (b_2 as q).b()
    }

    /**
     * Each q.e call opens a nested level and is matched by a q.d call: one level for the response
     * and one per metadata statement. The final q.b() returns the built bytes.
     */
    @Throws(UnsupportedEncodingException::class)
    fun getInfoReply(
        arrayList: ArrayList<MetadataStatement>,
        statusCode: Int
    ): ByteArray {

        (b_2 as q).e(AuthenticatorContext.TAG_UAFV1_GETINFO_CMD_RESPONSE.value)
        (b_2 as q).a(AuthenticatorFieldTag.TAG_STATUS_CODE.value, ByteUtils.intToBytes(statusCode))
        (b_2 as q).a(AuthenticatorFieldTag.TAG_API_VERSION.value, ByteUtils.shortToBytes((1).toShort()))
        // Every statement in the list adds one authenticator-info group, in list order, with the
        // index and AAID first.
        val it = arrayList.iterator()
        while (it.hasNext()) {
            val metaData = it.next()
            (b_2 as q).e(AuthenticatorFieldTag.TAG_AUTHENTICATOR_INFO.value)
            (b_2 as q).a(
                AuthenticatorFieldTag.TAG_AUTHENTICATOR_INDEX.value,
                ByteUtils.shortToBytes(metaData.authenticatorIndex)
            )
            (b_2 as q).a(
                UafProtocolTag.TAG_AAID.value,
                metaData.aaid!!.toByteArray(charset("UTF-8"))
            )

            // The metadata blob packs set widths taken from the front of each ByteUtils
            // conversion: 2 + 1 + 4 + 2 + 2 + 2 + 2 = 15 bytes.
            val versionInfo = metaData.authenticatorMetadata

            val byteArrayOutputStream = ByteArrayOutputStream()
            byteArrayOutputStream.write(
                ByteUtils.intToBytes(versionInfo.authenticatorType),
                0,
                2
            )
            byteArrayOutputStream.write(
                ByteUtils.shortToBytes(versionInfo.maxKeyHandles),
                0,
                1
            )
            byteArrayOutputStream.write(ByteUtils.longToBytes(versionInfo.userVerification), 0, 4)
            byteArrayOutputStream.write(
                ByteUtils.intToBytes(versionInfo.keyProtection),
                0,
                2
            )
            byteArrayOutputStream.write(
                ByteUtils.intToBytes(versionInfo.matcherProtection),
                0,
                2
            )
            byteArrayOutputStream.write(
                ByteUtils.intToBytes(versionInfo.tcDisplay),
                0,
                2
            )
            byteArrayOutputStream.write(
                ByteUtils.intToBytes(versionInfo.authenticationAlgorithm),
                0,
                2
            )

            (b_2 as q).a(
                AuthenticatorFieldTag.TAG_AUTHENTICATOR_METADATA.value,
                byteArrayOutputStream.toByteArray()
            )

            // When tcDisplay is above zero, tcDisplayContentType must not be null, or the !!
            // throws NullPointerException. The PNG characteristics list is optional, and each of
            // its entries becomes a separate field.
            if (metaData.authenticatorMetadata.tcDisplay > 0) {
                (b_2 as q).a(
                    AuthenticatorFieldTag.TAG_TC_DISPLAY_CONTENT_TYPE.value,
                    metaData.tcDisplayContentType!!.toByteArray(charset("UTF-8"))
                )
                if (metaData.tcDisplayPngCharacteristics != null) {
                    for (png in metaData.tcDisplayPngCharacteristics!!) {
                        (b_2 as q).a(AuthenticatorFieldTag.TAG_TC_DISPLAY_PNG_CHARACTERISTICS.value, png.toBytes())
                    }
                }
            }
            (b_2 as q).a(
                AuthenticatorFieldTag.TAG_ASSERTION_SCHEME.value,
                metaData.assertionScheme.toByteArray(charset("UTF-8"))
            )
            // Each attestation type becomes its own field, and the same goes for each extension id
            // below it when that list is not null.
            val AlternativeAAIDs = metaData.attestationTypes.iterator()
            while (AlternativeAAIDs.hasNext()) {
                (b_2 as q).a(
                    AuthenticatorFieldTag.TAG_ATTESTATION_TYPE.value,
                    ByteUtils.intToBytes(
                        AlternativeAAIDs.next() as Int
                    )
                )
            }
            if (metaData.supportedExtensionIds != null) {
                for (str4 in metaData.supportedExtensionIds!!) {
                    (b_2 as q).a(
                        AuthenticatorFieldTag.TAG_SUPPORTED_EXTENSION_ID.value,
                        str4.toByteArray(charset("UTF-8"))
                    )
                }
            }
            (b_2 as q).d()
        }
        (b_2 as q).d()
        return (b_2 as q).b()
    }

    companion object {
        /**
         * The volatile field makes a write from one thread visible to readers on others.
         */
        @JvmField
        @Volatile
        var c: c? = null
        @JvmField
        var d_2: c? = null
        /**
         * e_2 is a kind 26 instance with no version; its toString gives "any version".
         */
        @JvmField
        val e_2 = c(null, 26)
    }
}
