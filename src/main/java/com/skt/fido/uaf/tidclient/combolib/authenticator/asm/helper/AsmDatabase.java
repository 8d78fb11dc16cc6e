/*
 * Wraps one SQLite database whose schema depends on kind: kind 0 creates key_information, kind 1
 * token_tank. getInstance hands out one shared kind-0 helper over the file AsmDB. query turns a
 * SELECT on key_information into RegistrationInfo objects, in the row order the SQL returns.
 */
package com.skt.fido.uaf.tidclient.combolib.authenticator.asm.helper;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.skt.fido.uaf.tidclient.combolib.authenticator.asm.obj.RegistrationInfo;

import java.util.ArrayList;

/**
 * The ASM's registrations, one row per key in table key_information (kind 0). The sign-in SDK opens
 * its own database through the same helper (kind 1).
 */
public final class AsmDatabase extends SQLiteOpenHelper {
    /**
     * Created lazily and kept for the process; it is built from the application context, so it
     * holds no Activity.
     */
    private static AsmDatabase instance;
    public final int kind;

    public AsmDatabase(Context context, String name, SQLiteDatabase.CursorFactory factory, int version, int kind) {
        super(context, name, factory, version);
        this.kind = kind;
    }

    public static synchronized AsmDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new AsmDatabase(context.getApplicationContext(), "AsmDB", null, 1, 0);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // onCreate runs only when the database file is first created, so the table for this kind
        // is made once; any other kind creates no table.
        if (kind == 0) {
            db.execSQL("CREATE TABLE key_information (authenticatoridx TEXT, appid TEXT, keyid TEXT, callerid TEXT,"
                    + " keyhandle TEXT, timestamp TEXT, userName TEXT)");
        } else if (kind == 1) {
            // The sign-in SDK's stored token: one row, tokens encrypted, expiry and date plain.
            db.execSQL("CREATE TABLE token_tank (id INTEGER PRIMARY KEY, access_token TEXT, refresh_token TEXT,"
                    + " code_verifier TEXT, expires_in INTEGER, create_date TEXT)");
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Runs a SELECT over key_information and maps each row to a RegistrationInfo. */
    public ArrayList<RegistrationInfo> query(String sql) {
        ArrayList<RegistrationInfo> list = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        try (Cursor cursor = db.rawQuery(sql, null)) {
            while (cursor.moveToNext()) {
                // Every row must have all seven columns, or getColumnIndexOrThrow throws
                // IllegalArgumentException. An authenticatoridx that isn't a decimal integer makes
                // parseInt throw NumberFormatException. Either failure ends the whole query with
                // no partial list.
                list.add(new RegistrationInfo(Integer.parseInt(cursor.getString(cursor.getColumnIndexOrThrow("authenticatoridx"))),
                        cursor.getString(cursor.getColumnIndexOrThrow("appid")), cursor.getString(cursor.getColumnIndexOrThrow("keyid")),
                        cursor.getString(cursor.getColumnIndexOrThrow("callerid")), cursor.getString(cursor.getColumnIndexOrThrow("keyhandle")),
                        cursor.getString(cursor.getColumnIndexOrThrow("timestamp")), cursor.getString(cursor.getColumnIndexOrThrow("userName"))));
            }
        }
        // With no matching rows the list is empty, never null.
        return list;
    }
}
