/*
 * Encrypts and decrypts token strings with AES-GCM under a key tied to keyStoreAlias, and also
 * acts as a failure listener that logs the error and hands it to i. On API 23 and above the key
 * lives in the Android keystore and is generated the first time the alias is missing; below that
 * it is rebuilt on each call from the alias and the device ID. encrypt and decrypt fetch the key
 * on every call. The token format is Base64 URL-safe text of the IV followed by the ciphertext and
 * tag, and decrypt expects exactly that layout.
 */
package com.skt.tid.utils.blockstore

import android.content.Context
import android.os.Build
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64

import com.google.android.datatransport.runtime.i
import com.google.android.gms.tasks.OnFailureListener
import com.skt.tid.exception.TidAuthException
import com.skt.tid.exception.TidClientException
import com.skt.tid.utils.Debug
import com.skt.tid.utils.DeviceInfoGenerator

import java.security.GeneralSecurityException
import java.security.KeyStore

import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec


/** kind 1 en- and decrypts tokens; kind 0 is the Block Store write's failure listener. */
internal class BlockStoreCipher(private val context: Context, private val keyStoreAlias: String, private val kind: Int) : OnFailureListener {
    private fun createSecretKey(context: Context?): SecretKey? {
        var secretKey: SecretKey? = null
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            var keyStore: KeyStore? = null
            try {
                keyStore = KeyStore.getInstance("AndroidKeyStore")
                keyStore.load(null)
            } catch (e: Exception) {
                Debug.e("EncryptionCipher", e.message)
                // Keystore load errors are logged and rethrown unchanged; createSecretKey is
                // called outside the try blocks, so callers get the raw exception rather than a
                // Tid exception.
                throw e
            }
            if (keyStore != null) {
                try {
                    if (!keyStore.containsAlias(keyStoreAlias)) {
                        val keyGenerator = KeyGenerator.getInstance(
                            KeyProperties.KEY_ALGORITHM_AES,
                            "AndroidKeyStore"
                        )
                        val paramsBuilder = KeyGenParameterSpec.Builder(
                            keyStoreAlias,
                            KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
                        )
                        paramsBuilder.setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                        paramsBuilder.setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                        // Randomized encryption makes the keystore reject an IV supplied by the
                        // caller on encrypt, so encrypt lets the cipher choose one.
                        paramsBuilder.setRandomizedEncryptionRequired(true)
                        keyGenerator.init(paramsBuilder.build())
                        secretKey = keyGenerator.generateKey()
                    } else {
                        // An existing alias is reused so that tokens encrypted earlier still
                        // decrypt. The cast fails if the alias holds an entry that is not a secret
                        // key, and the catch below logs and rethrows that error.
                        val secretKeyEntry =
                            keyStore.getEntry(keyStoreAlias, null) as KeyStore.SecretKeyEntry
                        secretKey = secretKeyEntry.secretKey
                    }
                } catch (e: Exception) {
                    Debug.e("EncryptionKeyGenerator", e.message)
                    throw e
                }
            }
        } else {
            // Without the Android keystore the AES key is built from the alias and the device ID
            if (context != null) {
                var alias = "${keyStoreAlias}_${DeviceInfoGenerator.getDeviceInfo()?.deviceID}"
                // Example: alias "tid" with device ID "abc" gives "tid_abc", padded with '0' to 32
                // characters. Longer text is cut to its first 32 characters, which for ASCII is a
                // 32-byte AES-256 key.
                if (alias.length < 32) {
                    alias = alias.padEnd(32, '0')
                }
                val aesKey = SecretKeySpec(alias.substring(0, 32).toByteArray(Charsets.UTF_8), "AES")
                secretKey = aesKey
            }
        }
        return secretKey
    }

    fun decrypt(token: String): String {
        var decryptedString = ""
        val secretKey: SecretKey? = createSecretKey(context)
        // A null key skips the block, so the initial empty string is returned.
        secretKey?.let {
            try {
                // The first 12 bytes are the IV the cipher picked when it encrypted.
                val inputBytes = Base64.decode(token, Base64.URL_SAFE)
                val cipher = Cipher.getInstance(TRANSFORMATION)
                // doFinal checks the 128-bit GCM tag that encrypt appended. An altered byte raises
                // AEADBadTagException, a GeneralSecurityException, which is rethrown as
                // TidAuthException.
                cipher.init(Cipher.DECRYPT_MODE, secretKey, GCMParameterSpec(128, inputBytes, 0, IV_SIZE))
                val outBytes = cipher.doFinal(inputBytes, IV_SIZE, inputBytes.size - IV_SIZE)
                decryptedString = String(outBytes, Charsets.UTF_8)
            } catch (e: GeneralSecurityException) {
                Debug.exception(e)
                throw TidAuthException(e)
            }
        }
        return decryptedString
    }

    fun encrypt(token: String): String {
        var encryptedString = ""
        val secretKey: SecretKey? = createSecretKey(context)
        secretKey?.let {
            try {
                // The cipher picks a fresh IV, kept in front of the ciphertext.
                val cipher = Cipher.getInstance(TRANSFORMATION)
                cipher.init(Cipher.ENCRYPT_MODE, secretKey)
                val inputBytes = token.toByteArray(Charsets.UTF_8)
                // cipher.iv holds the IV the cipher chose, and decrypt reads it back as the first
                // IV_SIZE bytes. For example, a 5-byte token with a 12-byte IV gives 12 + 5 + 16
                // tag bytes = 33 bytes before Base64.
                val outputBytes = cipher.iv + cipher.doFinal(inputBytes)
                // decrypt decodes with the same URL_SAFE flag, so the two flags must stay in step.
                encryptedString = Base64.encodeToString(outputBytes, Base64.URL_SAFE)
            } catch (e: GeneralSecurityException) {
                Debug.exception(e)
                // Encryption failures surface as TidClientException, while decryption failures
                // surface as TidAuthException.
                throw TidClientException(e)
            }
        }
        return encryptedString
    }

    private companion object {
        const val TRANSFORMATION = "AES/GCM/NoPadding"
        /**
         * Length of the GCM IV that decrypt takes from the front of the decoded token.
         */
        const val IV_SIZE = 12
    }

    /**
     * Logs the error, then passes it to i together with the context, the alias and the code "01".
     */
    override fun onFailure(error: Exception) {
        Debug.exception(error)
        i.sendBlockStoreErrorLog(context, error, keyStoreAlias, "01")
    }
}
