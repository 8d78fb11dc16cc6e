package com.skt.tid.utils.blockstore

import android.content.Context
import android.os.Build
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64

import com.google.android.datatransport.runtime.i
import com.google.android.gms.tasks.OnFailureListener
import com.google.firebase.platforminfo.c
import com.skt.tid.exception.TidAuthException
import com.skt.tid.exception.TidClientException
import com.skt.tid.utils.Debug
import com.skt.tid.utils.DeviceInfoGenerator

import java.security.GeneralSecurityException
import java.security.KeyStore

import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.spec.SecretKeySpec

import kotlin.text.n

internal class BlockStoreCipher(private val context: Context, private val keyStoreAlias: String) : OnFailureListener {
    private fun createSecretKey(context: Context?): c? {
        var tinkKeyTemplate: c? = null
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            var keyStore: KeyStore? = null
            try {
                keyStore = KeyStore.getInstance("AndroidKeyStore")
                keyStore.load(null)
            } catch (e: Exception) {
                Debug.e("EncryptionCipher", e.message)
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
                        paramsBuilder.setRandomizedEncryptionRequired(true)
                        keyGenerator.init(paramsBuilder.build())
                        tinkKeyTemplate = c(keyGenerator.generateKey(), 25)
                    } else {
                        val secretKeyEntry =
                            keyStore.getEntry(keyStoreAlias, null) as KeyStore.SecretKeyEntry
                        tinkKeyTemplate = c(secretKeyEntry.secretKey, 25)
                    }
                } catch (e: Exception) {
                    Debug.e("EncryptionKeyGenerator", e.message)
                }
            }
        } else {
            // Without the Android keystore the AES key is built from the alias and the device ID
            if (context != null) {
                var alias = "${keyStoreAlias}_${DeviceInfoGenerator.getDeviceInfo()?.deviceID}"
                if (alias.length < 32) {
                    alias = alias.n()
                }
                val aesKey = SecretKeySpec(alias.substring(0, 32).toByteArray(Charsets.UTF_8), "AES")
                tinkKeyTemplate = c(aesKey, 25)
            }
        }
        return tinkKeyTemplate
    }

    fun decrypt(token: String): String {
        var decryptedString = ""
        val eToken: c? = createSecretKey(context)
        eToken?.let {
            try {
                val cipher = eToken.k(Cipher.DECRYPT_MODE)
                val inputBytes = Base64.decode(token, Base64.URL_SAFE)
                val outBytes = cipher.doFinal(inputBytes)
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
        val eToken: c? = createSecretKey(context)
        eToken?.let {
            try {
                val cipher = eToken.k(Cipher.ENCRYPT_MODE)
                val inputBytes = token.toByteArray(Charsets.UTF_8)
                val outputBytes = cipher.doFinal(inputBytes)
                encryptedString = Base64.encodeToString(outputBytes, Base64.URL_SAFE)
            } catch (e: GeneralSecurityException) {
                Debug.exception(e)
                throw TidClientException(e)
            }
        }
        return encryptedString
    }

    override fun onFailure(error: Exception) {
        Debug.exception(error)
        i.a(context, error, keyStoreAlias, "01")
    }
}
