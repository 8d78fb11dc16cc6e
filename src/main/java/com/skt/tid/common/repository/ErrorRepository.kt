/*
 * Holds the error table's schema, its size limits and the database helper. It also routes execute
 * calls: a null message reads the oldest batch, and any other message is inserted.
 */
package com.skt.tid.common.repository

import android.content.Context
import android.provider.BaseColumns
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

class ErrorRepository(context: Context) {

    val scope = CoroutineScope(Dispatchers.IO)
    val dbName = "SSOErrorDB"
    val dbVersion = 1
    val maxRows = 99
    val queryLimit = "100"
    val createTableSql = "CREATE TABLE IF NOT EXISTS error_table (" +
            "${BaseColumns._ID} INTEGER PRIMARY KEY," +
            "error_text TEXT, " +
            "create_date VARCHAR(30))"

    val dropTableSql = "DROP TABLE IF EXISTS error_table"

    /**
     * This is declared after the fields the helper's constructor reads, so they are already set
     * when it runs.
     */
    val helper = ErrorDatabaseHelper(this, context)

    /** null reads the oldest batch of logs (ConvertData?); a message is stored (its row id). */
    fun execute(msg: String?): Any? =
        if (msg == null) ErrorLogLambda(0, this).run() else ErrorLogTask(this, msg).insertErrorLog()

}
