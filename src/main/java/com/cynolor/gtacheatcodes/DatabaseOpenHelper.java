/*
 * Connection helper for GTAcodigosVersao1.db, version 1, built on SQLiteAssetHelper, which
 * provides a database shipped in the app's assets. DatabaseAccess obtains its writable connections
 * from this helper.
 */
package com.cynolor.gtacheatcodes;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

public class DatabaseOpenHelper extends SQLiteAssetHelper {
    private static final String  DATABASE_NAME = "GTAcodigosVersao1.db";
    private static final int DATABASE_VERSION = 1;

    public DatabaseOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
