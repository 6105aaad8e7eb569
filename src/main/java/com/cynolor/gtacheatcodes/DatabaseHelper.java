/*
 * Opens a SQLite file directly through a fixed path made from dbLocation and dbName, and reads
 * names from its "ps4" table. openDatabase does nothing while a connection is already open, so
 * repeated calls share one connection. getQuotes opens the database itself, logs each row's name
 * and codigo, and returns the names in cursor order; the connection stays open until closeDatabse.
 */
package com.cynolor.gtacheatcodes;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper {
    private Context context;
    private SQLiteDatabase mySqliteDatabase;
    static String dbLocation = "/data/data/com.cynolor.gtacheatcodes/assets";
    static String dbName = "databases/teste.db" ;

    public DatabaseHelper(Context context) {

        // The helper is registered with dbName as its name and version 1.
        super(context, dbName, null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public void openDatabase() {
        // For example "/data/data/com.cynolor.gtacheatcodes/assets/databases/teste.db".
        String dbPath = dbLocation + "/" + dbName;
        if (mySqliteDatabase != null && mySqliteDatabase.isOpen()) {
            return;
        }
        // Opens in read-write mode without a create flag, so the file must already exist at
        // dbPath.
        mySqliteDatabase = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE);
    }

    public void closeDatabse() {
        if (mySqliteDatabase != null) {
            mySqliteDatabase.close();
        }
    }

    public List<String> getQuotes() {
        List<String> quoteList = new ArrayList<>();
        openDatabase();

        // The query reads every column, but only "name" and "codigo" are used.
        Cursor cursor = mySqliteDatabase.rawQuery("SELECT * FROM ps4", null);
        int iName = cursor.getColumnIndex("name");
        int iCodigo= cursor.getColumnIndex("codigo");
        // On an empty table moveToFirst leaves the cursor past the end, so the loop is skipped and
        // an empty list is returned.
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {

            Log.i("Nome - ", cursor.getString(iName));
            Log.i("codigo - ", cursor.getString(iCodigo));
            quoteList.add(cursor.getString(iName));
            cursor.moveToNext();
        }
        cursor.close();
        return quoteList;
    }

}
