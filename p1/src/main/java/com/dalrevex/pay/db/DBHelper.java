/*
 * Creates and opens the app's SQLite database, which holds three tables: store_discount,
 * history_table and dis_table. Callers share one helper through getInstance, and the Context of
 * the first call is the one kept. The store_discount and history_table tables have the same
 * columns, while dis_table keeps only a subset of them. When the version rises, onUpgrade drops
 * all three tables and builds them again, so every stored row is lost.
 */
package com.dalrevex.pay.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DBHelper extends SQLiteOpenHelper {
	/**
	 * Raising this number makes the platform call onUpgrade on the next open, and that call wipes
	 * all three tables.
	 */
	public static final int DATABASE_VERSION = 1;// 表的版本
	public static final String DATABASE_NAME = "unionpay_cn.db";// 数据库的名字
	
	public static final String DBTABLE_COLLECT = "store_discount";// 数据库中的收藏的表的名字
	public static final String DBTABLE_MYDIS = "dis_table";// 数据库中的优惠券的表的名字
	public static final String DBTABLE_HISTORY = "history_table";// 数据库中的历史的表的名字

	/**
	 * 需要数据库连接上下文
	 */
	public Context mContext;

	/**
	 * 构造方法
	 */
	private DBHelper(Context context) {
		// The null cursor factory selects the platform's default cursor.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.mContext = context;
	}

	private static DBHelper dbHelper; // 声明一个dbhelper对象

	/**
	 * 得到一个帮助类的单例
	 */
	public static DBHelper getInstance(Context context) {
		// The helper is made lazily on the first call; later calls return it unchanged and ignore
		// their own context argument.
		if (dbHelper == null) { // 判断是否存在sqlhelper,没有就创建
			dbHelper = new DBHelper(context); // 传递一个上下文
		}
		return dbHelper; // 返回单例
	}

	/**
	 * 获得一个可读的数据库
	 */
	@Override
	public synchronized SQLiteDatabase getReadableDatabase() {
		// Synchronized on this helper, so concurrent callers open or reuse the connection one at a
		// time.
		return super.getReadableDatabase();
	}

	/**
	 * 获得一个可写的数据库
	 */
	@Override
	public synchronized SQLiteDatabase getWritableDatabase() {
		return super.getWritableDatabase();
	}

	@Override
	public void onOpen(SQLiteDatabase db) {

		Log.d("DB\u76f8\u5173", "onOpen");

		super.onOpen(db);
	}

	/**
	 * 数据库第一次创建的时候会调用的方法
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		Log.d("DB\u76f8\u5173", "onCreate");
		// IF NOT EXISTS lets onUpgrade call this again after dropping the tables without failing
		// on a table that survived. The store_discount and history_table definitions must stay
		// column-for-column identical, because DBManager writes and reads both with the same
		// column names.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + DBTABLE_COLLECT
						+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT, title VARCHAR, distance VARCHAR, like_num VARCHAR"
						+",dtl_id VARCHAR"
						+",type_style VARCHAR"
						+",content VARCHAR"
						+",time LONG"
						+",pic_url VARCHAR"
						+",has_discount VARCHAR"
						+",fromType VARCHAR"
						+",cityName VARCHAR"
						+",typeName VARCHAR"+")");
		
		db.execSQL("CREATE TABLE IF NOT EXISTS " + DBTABLE_HISTORY
				+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT, title VARCHAR, distance VARCHAR, like_num VARCHAR"
				+",dtl_id VARCHAR"
				+",type_style VARCHAR"
				+",content VARCHAR"
				+",time LONG"
				+",pic_url VARCHAR"
				+",has_discount VARCHAR"
				+",fromType VARCHAR"
				+",cityName VARCHAR"
				+",typeName VARCHAR"+")");

		// This table has only title, like_num, dtl_id, time, pic_url and has_discount, matching
		// what addDis writes and queryDis reads.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + DBTABLE_MYDIS
				+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT, title VARCHAR, like_num VARCHAR"
				+",dtl_id VARCHAR"
				+",time LONG"
				+",pic_url VARCHAR"
				+",has_discount VARCHAR"+")");
		
	}

	/**
	 * 如果数据库需要升级 则使用新添加的表替换旧的表
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		// The upgrade ignores oldVersion and newVersion; it always drops everything and recreates
		// it, with no migration of rows.
		Log.d("DB\u76f8\u5173", "onUpgrade");

		// Drop all of our tables that currently exist
		dropAllTables(db);
		// Create all of our tables back
		onCreate(db);
	}

	/**
	 * Each DROP uses IF EXISTS, so a table that is already missing does not abort the upgrade.
	 */
	private void dropAllTables(SQLiteDatabase db) {
		db.execSQL("DROP TABLE IF EXISTS " + DBTABLE_COLLECT);
		db.execSQL("DROP TABLE IF EXISTS " + DBTABLE_HISTORY);
		db.execSQL("DROP TABLE IF EXISTS " + DBTABLE_MYDIS);
	}

}
