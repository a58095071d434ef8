/*
 * Opens the SQLite database "DivinationDB" at schema version 5. onCreate makes complate_table,
 * whose columns hold order number, price, commodity name and function type, pay type, channel and
 * a completion status. onUpgrade does nothing, so a database from an older version keeps its
 * existing tables.
 */
package com.box.assistant.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

//使用SQLiteOpenHelper助手类
public class DivinationDbHelper extends SQLiteOpenHelper {
    public DivinationDbHelper(Context context) {
        super(context, "DivinationDB", null, 5);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // onCreate runs only when the database file does not exist yet; id is assigned
        // automatically on insert.
        db.execSQL("create table complate_table(id integer PRIMARY KEY AUTOINCREMENT NOT NULL,payType varchar(20),orderNumber varchar(50),insertDate varchar(20),price varchar(10),commodityName varchar(50),commodityFunctionType varchar(30),payComplateStatus int,payChannelType varchar(20),other TEXT)");

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
