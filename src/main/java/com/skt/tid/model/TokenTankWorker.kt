/*
 * Reads or deletes the cached token row in the token_tank table, chosen by an integer mode.
 * execute sends the read path to a query that decrypts the access token, refresh token and code
 * verifier with BlockStoreCipher and builds a TokenInfo. Any other mode deletes row id 1000. Both
 * paths lock on the same string and close the database they open.
 */
package com.skt.tid.model

import com.skt.tid.network.response.TokenInfo
import com.skt.tid.utils.blockstore.BlockStoreCipher

internal const val GET_TOKEN = 0
/**
 * Any mode other than GET_TOKEN, not only this one, takes the delete branch in execute.
 */
internal const val DELETE_TOKEN = 1

private const val STORE = "token_tank"
private const val COL_ID = "id"
private const val COL_ACCESS_TOKEN = "access_token"
private const val COL_REFRESH_TOKEN = "refresh_token"
private const val COL_CODE_VERIFIER = "code_verifier"
private const val COL_EXPIRES_IN = "expires_in"
private const val COL_CREATE_DATE = "create_date"

class TokenTankWorker(
    private val mode: Int,
    private val store: TokenStore
) {
    fun execute(): Any? {
        return when (mode) {
            GET_TOKEN -> readTokenInfo()
            else -> deleteTokenInfo()
        }
    }

    private fun readTokenInfo(): TokenInfo? {
        // STORE is a compile-time string constant and therefore interned. Every worker in the
        // process shares this lock, so reads and deletes never overlap.
        synchronized(STORE) {
            val pkg = store.context.packageName
            val cipher = BlockStoreCipher(store.context, pkg, 1)
            val db = store.dbHelper.readableDatabase
            var tokenInfo: TokenInfo? = null
            // All filter and order arguments are null, so every row is returned. Only the first
            // one is used.
            db.query(
                STORE,
                arrayOf(
                    COL_ID,
                    COL_ACCESS_TOKEN,
                    COL_REFRESH_TOKEN,
                    COL_CODE_VERIFIER,
                    COL_EXPIRES_IN,
                    COL_CREATE_DATE
                ),
                null,
                null,
                null,
                null,
                null,
                null
            )?.run {
                try {
                    // On an empty table tokenInfo stays null.
                    if (moveToNext()) {
                        getInt(getColumnIndexOrThrow(COL_ID))
                        val at = cipher.decrypt(getString(getColumnIndexOrThrow(COL_ACCESS_TOKEN)))
                        val rt = cipher.decrypt(getString(getColumnIndexOrThrow(COL_REFRESH_TOKEN)))
                        val cv = cipher.decrypt(getString(getColumnIndexOrThrow(COL_CODE_VERIFIER)))
                        val ei = getInt(getColumnIndexOrThrow(COL_EXPIRES_IN))
                        val cd = getString(getColumnIndexOrThrow(COL_CREATE_DATE))
                        // expires_in comes back as an Int. create_date stays a plain string.
                        tokenInfo = TokenInfo(at, rt, ei, null, cv, createDate = cd)
                    }
                } finally {
                    // Cursor and database are closed only when query returned a cursor, also when
                    // a decryption throws.
                    close()
                    db.close()
                }
            }
            // This is null when the query gave no cursor or had no rows.
            return tokenInfo
        }
    }

    private fun deleteTokenInfo() {
        synchronized(STORE) {
            val db = store.dbHelper.writableDatabase
            // Only the row with id 1000 is removed. readTokenInfo takes the first row whatever its
            // id.
            db.delete(STORE, "${COL_ID}=?", arrayOf("1000"))
            db.close()
        }
    }
}
