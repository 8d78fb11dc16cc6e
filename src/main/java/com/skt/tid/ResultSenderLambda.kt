/*
 * Delivers a finished authentication result to the caller's callback, or saves a token set to the
 * local database, depending on kind. invoke() casts the untyped owner, result and extra per
 * branch. Kind 0 needs a TidAuthLib, an AuthResult and an AuthFailResult. Any other kind needs a
 * TokenStore, a TokenInfo and an optional code verifier string. A mismatch throws
 * ClassCastException.
 */
package com.skt.tid

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase

import com.skt.tid.model.TokenStore
import com.skt.tid.network.response.AuthResult
import com.skt.tid.network.response.TokenInfo
import com.skt.tid.utils.Debug
import com.skt.tid.utils.blockstore.BlockStoreCipher
import com.skt.tid.view.AuthFailResult
import com.skt.tid.view.AuthLoginResult
import com.skt.tid.view.ILoginResult
import com.skt.tid.view.ResourceResult

import java.text.SimpleDateFormat
import java.util.Date

class ResultSenderLambda(
    private val owner: Any,
    private val result: Any,
    private val extra: Any?,
    private val kind: Int
) {
    operator fun invoke() {
        when (kind) {
            0 -> {
                val tidAuthLib = owner as TidAuthLib
                val response = result as AuthResult
                val loginResult = extra as AuthFailResult
                if (tidAuthLib.isSuccess(response)) {
                    // The is-checks run in order, so a callback that matches several types is
                    // handled by the first one. On success ILoginResult gets an empty string when
                    // result is null.
                    when (loginResult) {
                        is AuthLoginResult -> {
                            loginResult.onResponse(response.tokenInfo)
                        }
                        is ILoginResult -> {
                            loginResult.onResponse(response.result ?: "")
                        }
                        is ResourceResult -> {
                            loginResult.onResponse(response.resultMap, null)
                        }
                        else -> {
                            // A success whose callback is none of the three types is still
                            // reported through onFailure, with errorResponse preferred and
                            // internalError as the fallback.
                            loginResult.onFailure(response.errorResponse ?: response.internalError)
                        }
                    }
                    Debug.d("sendResult:$response")
                } else {
                    when (loginResult) {
                        is ResourceResult -> {
                            // On failure ResourceResult gets a null map plus the error, the
                            // reverse of the success call, which passes the map with a null error.
                            loginResult.onResponse(null, response.errorResponse)
                        }
                        else -> {
                            loginResult.onFailure(response.errorResponse ?: response.internalError)
                        }
                    }
                    Debug.d("sendResult:$response")
                }
            }
            else -> {
                val tokenStore = owner as TokenStore
                val tokenInfo = result as TokenInfo
                val mCodeVerifier = extra as String?
                synchronized("token_tank") {
                    val curDateTime = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date())
                    val sqlDB: SQLiteDatabase = tokenStore.dbHelper.writableDatabase
                    val mCipher = BlockStoreCipher(
                        tokenStore.context,
                        tokenStore.context.packageName,
                        1
                    )
                    val values = ContentValues()
                    values.put("id", 1000)
                    // accessToken and refreshToken must be non-null here or !! throws; a null code
                    // verifier is stored as an encrypted empty string.
                    values.put("access_token", mCipher.encrypt(tokenInfo.accessToken!!))
                    values.put("refresh_token", mCipher.encrypt(tokenInfo.refreshToken!!))
                    values.put("code_verifier", mCipher.encrypt(mCodeVerifier.orEmpty()))
                    values.put("expires_in", tokenInfo.expiresIn)
                    values.put("create_date", curDateTime)
                    // replace() performs INSERT OR REPLACE, so a row that clashes with the fixed
                    // id 1000 on a unique constraint is deleted first, and repeated saves can keep
                    // a single token row.
                    sqlDB.replace("token_tank", null, values)
                    sqlDB.close()
                }
            }
        }
    }
}
