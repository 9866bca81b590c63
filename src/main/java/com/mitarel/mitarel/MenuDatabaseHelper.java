/*
 * SQLite helper for the file elmamenus.db at schema version 1; it creates the ElmaMenus table,
 * with three text columns, when the file is first opened.
 */
package com.mitarel.mitarel;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Holds the ElmaMenus table, where Elma keeps the menus the engine sent.
 */
class MenuDatabaseHelper extends SQLiteOpenHelper
{
    MenuDatabaseHelper(Context context)
    {
        super(context, "elmamenus.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        db.execSQL("CREATE TABLE ElmaMenus (InMessage TEXT, OutMessage TEXT, UsageCount TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        // Any version change drops the table with all its rows and rebuilds it empty.
        db.execSQL("DROP TABLE IF EXISTS ElmaMenus");
        onCreate(db);
    }
}
