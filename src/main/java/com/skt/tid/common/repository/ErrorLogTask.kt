package com.skt.tid.common.repository

import android.content.ContentValues
import android.provider.BaseColumns
import com.skt.tid.common.utils.TidSecurityUtils
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Database query collection for error logging.
 */
class ErrorLogTask(
    private val repository: ErrorRepository,
    private val payload: String,
) {

    /**
     * Deletes the logs whose ids are listed in [payload] (comma separated).
     * @return 1 when the deletion ran, -1 when [payload] is empty or the deletion failed
     */
    fun deleteErrorLogs(): Int {
        // An empty payload never touches the database and returns -1, which resend treats as a
        // failed send.
        return if (payload.isNotEmpty()) {
            synchronized("error_table") {

                try {
                    val db = repository.helper.writableDatabase

                    // The payload is placed as-is inside IN (...), so it must be a comma-separated
                    // list of ids. The empty loop steps the cursor so the statement is actually
                    // run.
                    db.rawQuery("DELETE FROM error_table WHERE ${BaseColumns._ID} IN (${payload})", null).apply {
                        while (moveToNext()) {
                        }
                        close()
                    }

                    db.close()
                } catch (e: Exception) {
                    TidSecurityUtils.logWithTag("_SSOCommon_", e.message)
                    return -1
                }
                1
            }
        } else {
            -1
        }

    }

    /**
     * Single log insertion & elimination.
     * Elimination logic: only the newest rows up to the repository's row limit are kept,
     * every older row is deleted before [payload] is inserted.
     */
    fun insertErrorLog(): Int {

        synchronized("error_table") {
            try {
                val db = repository.helper.writableDatabase

                // Recreates the table if it is missing, so the trim and insert below have a table
                // to work on.
                db.execSQL(repository.createTableSql)

                // With maxRows 99, "limit 99, 1" picks the 100th newest id, and it and all older
                // rows are deleted. That leaves 99 rows, or 100 after the insert. With 99 rows or
                // fewer the subquery is empty and nothing is deleted.
                db.rawQuery("DELETE FROM error_table WHERE ${BaseColumns._ID} <= (SELECT ${BaseColumns._ID} FROM (select * from error_table order by ${BaseColumns._ID} DESC limit ${repository.maxRows}, 1) A)", null).apply {
                    while (moveToNext()) {
                    }
                    close()
                }

                db.close()
            } catch (e: Exception) {
                TidSecurityUtils.logWithTag("_SSOCommon_", e.message)
            }
        }

        var insertedRow: Long? = null
        // Returns the new row id cut to Int, -1 if insert fails, and 0 for an empty payload or an
        // exception.
        return if (payload.isNotEmpty()) {
            try {
                synchronized("error_table") {
                    val timestamp: String = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(Date())
                    val db = repository.helper.writableDatabase

                    ContentValues().apply {
                        put("error_text", payload)
                        put("create_date", timestamp)
                    }.also {
                        insertedRow = db?.insert("error_table", null, it)
                    }
                    TidSecurityUtils.logCommon("insertedRow:${insertedRow.toString()}")
                    db?.close()
                    insertedRow?.toInt() ?: 0
                }
            } catch (e: Exception) {
                TidSecurityUtils.logWithTag("_SSOCommon_", e.message)
                0
            }
        } else {
            0
        }
    }

}
