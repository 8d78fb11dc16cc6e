/*
 * Opens the error log database with the name, version and SQL supplied by the repository. Creation
 * runs its create statement, and any version change drops the table and recreates it.
 */
package com.skt.tid.common.repository

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.skt.tid.common.utils.TidSecurityUtils

/**
 * Helper class for managing database creation and version management
 */
class ErrorDatabaseHelper(val repository: ErrorRepository, context: Context): SQLiteOpenHelper(context, repository.dbName, null, repository.dbVersion) {

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(repository.createTableSql)
        TidSecurityUtils.logCommon("Create Table completed")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // Stored logs are discarded on upgrade.
        db.execSQL(repository.dropTableSql)
        onCreate(db)
    }


}
