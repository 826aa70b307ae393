/*
 * Creates the SQLite schema for stored clocks, one row each with time, repeat, switch state,
 * vibrate flag and creation time.
 */
package com.quavoto.countdown.view.clock;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库帮助类
 */
public class MyDatabaseHelper extends SQLiteOpenHelper {

    /**
     * The id column is autoincrement, so each row gets a new key that is never reused after a
     * delete.
     */
    public static final String CREATE_CLOCKS="create table clocks (" +
            "id integer primary key autoincrement, " +
            "time string," +
            "repeat string, " +
            "isSwitchOn int, " +
            " ifVibrate String," +
            "create_time string)";

    private Context mContext;

    public MyDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        mContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLiteOpenHelper calls this only when the database file does not exist yet.
        db.execSQL(CREATE_CLOCKS);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
