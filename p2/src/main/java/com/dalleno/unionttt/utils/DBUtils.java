/*
 * Defines and creates the app's SQLite schema through SQLiteOpenHelper, handing out one shared
 * helper. The file is opened at schema version 1. onCreate builds all four tables the first time
 * the file is created, and later opens of an existing file do not run it again.
 */
package com.dalleno.unionttt.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * @Fuction: 数据库管理
 */


public class DBUtils extends SQLiteOpenHelper {
    private static DBUtils dbUtils = null;
    //收藏
    public static final String TABLE_FAVORITE = "union_offer_info_flag";
    public static final String TABLE_GLOBAL_CARD="union_global_card";
    public static final String TABLE_ELSE="union_else";
    public static final String TABLE_RECENTLY_BROWSE = "union_recently_browse";
    /**
     * Despite the constant's name, this is the database file name passed to the helper, not a
     * table.
     */
    private static final String TABLE_NAME = "Union.db";

    /**
     * Lazily creates the shared helper on the first call; contexts passed on later calls are
     * ignored.
     */
    public static DBUtils getInstance(Context context) {
        if (dbUtils == null) {
            dbUtils = new DBUtils(context);
        }
        return dbUtils;
    }
    public DBUtils(Context context) {
        super(context, TABLE_NAME, null, 1);
    }

    /**
     * 创建表格
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS makes each statement harmless when its table is already present.
        String sqlFavorite = "CREATE TABLE IF NOT EXISTS " +
                TABLE_FAVORITE + "(" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "content VARCHAR, " +
                "merchantIds VARCHAR, " +
                "offerIds VARCHAR, " +
                "linkUrl VARCHAR," +
                "fileUrl VARCHAR" +
                ")";

        String sqlGlobalCard = "CREATE TABLE IF NOT EXISTS " +
                TABLE_GLOBAL_CARD + "(" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "content VARCHAR, " +
                "linkUrl VARCHAR," +
                "fileUrl VARCHAR" +
                ")";

        String sqlElse = "CREATE TABLE IF NOT EXISTS " +
                TABLE_ELSE + "(" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "content VARCHAR, " +
                "linkUrl VARCHAR," +
                "fileUrl VARCHAR" +
                ")";

        // The history table has no merchantIds, offerIds or fileUrl columns; it holds only the two
        // fields that addRecentlyBrowse writes.
        String sqlRecentlybrowse = "CREATE TABLE IF NOT EXISTS " +
                TABLE_RECENTLY_BROWSE + "(" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "content VARCHAR, " +
                "linkUrl VARCHAR" +
                ")";
        db.execSQL(sqlFavorite);
        db.execSQL(sqlGlobalCard);
        db.execSQL(sqlElse);
        db.execSQL(sqlRecentlybrowse);
    }

    /**
     * 当版本发生了改变的时候执行
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
