/*
 * Stores, looks up and lists rows in three tables keyed by dtl_id: saved stores, history entries
 * and saved discounts. Each write runs in its own transaction and, for the add methods, is an
 * upsert: it selects by dtl_id, then updates if a row is found and inserts otherwise. The list
 * queries filter by type_style plus extra conditions from QueryEntity, may also filter by distance
 * in Java, and sort newest time first. getInstance must run before any other method, because it is
 * the only place the static helper is set. Most methods close the database when done, and the next
 * call reopens it through the helper.
 */
package com.dalrevex.pay.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.unionpay.base.BaseHelper;
import com.unionpay.base.EmptyUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class DBManager {
/**
 * Static and set only inside getInstance; an instance built with the public constructor before
 * getInstance has run would find this null.
 */
public static DBHelper helper;
private static DBManager dbManager;

	/**
	 * The context is not kept here; the database comes from the shared static helper instead.
	 */
	public DBManager(Context context) {
	}
	
	// 得到一个dbManger 对象
	public static  DBManager getInstance(Context context) {
		// On the first call, both the manager and the helper singletons are made from this call's
		// context.
		if (dbManager == null) { // 判断是否存在dbManager,没有就创建
			dbManager = new DBManager(context); // 传递一个上下文
			helper =DBHelper.getInstance(context);
		}
		return dbManager; // 返回单例
	}

	/**
	 * 添加数据
	 */
	public  Boolean add(StoreBean bean,QueryEntity entity) {
		// Upserts the bean into the saved-stores table by dtl_id. Any exception returns false;
		// because setTransactionSuccessful is not reached, endTransaction rolls the write back. A
		// null dtl_id makes the query binding throw, which also ends here as false.
		SQLiteDatabase db = helper.getWritableDatabase();
		Boolean returnStr=true;
		db.beginTransaction(); // 开始执行事务
		try {
			String sql = "SELECT * FROM " + DBHelper.DBTABLE_COLLECT+" where dtl_id = ?";
			Cursor c = db.rawQuery(sql, new String[]{bean.dtl_id});
			ContentValues cv = new ContentValues();
			cv.put("dtl_id", bean.dtl_id);
			cv.put("title", bean.title);
			cv.put("distance", bean.distance);
			cv.put("like_num", bean.like_num);
			cv.put("type_style", bean.type_style);
			cv.put("content", bean.content);
			cv.put("time", bean.time);
			cv.put("pic_url", bean.pic_url);
			cv.put("has_discount", bean.has_discount);
			cv.put("fromType", bean.fromType);
			cv.put("cityName", bean.cityName);
			cv.put("typeName", bean.typeName);
			// Only the existence of a first row matters, and the cursor is closed before the write
			// so it does not stay open during the update or insert.
			boolean exists = c.moveToNext();
			c.close();
			if (exists) {
				db.update(DBHelper.DBTABLE_COLLECT, cv, "dtl_id = ?", new String[] { bean.dtl_id });
			} else {
				db.insert(DBHelper.DBTABLE_COLLECT, "", cv);
			}
			
			db.setTransactionSuccessful(); // 设置事务的标志为True
		} catch (Exception e) {
			// Returning from catch still runs finally, so the transaction is ended and the
			// database is closed before false reaches the caller.
			return false;
		} finally {
			db.endTransaction(); // 结束事务
			db.close();
		}
		return returnStr;
	}
	
	/**
	 * Same upsert as the store version, but against the history table, and the stack trace is
	 * printed before returning false.
	 */
	public  Boolean add(HistoryBean bean,QueryEntity entity) {
		SQLiteDatabase db = helper.getWritableDatabase();
		Boolean returnStr=true;
		db.beginTransaction(); // 开始执行事务
		try {
			String sql = "SELECT * FROM " + DBHelper.DBTABLE_HISTORY+" where dtl_id = ?";
			Cursor c = db.rawQuery(sql, new String[]{bean.dtl_id});
			ContentValues cv = new ContentValues();
			cv.put("dtl_id", bean.dtl_id);
			cv.put("title", bean.title);
			cv.put("distance", bean.distance);
			cv.put("like_num", bean.like_num);
			cv.put("type_style", bean.type_style);
			cv.put("content", bean.content);
			cv.put("time", bean.time);
			cv.put("pic_url", bean.pic_url);
			cv.put("has_discount", bean.has_discount);
			cv.put("fromType", bean.fromType);
			cv.put("cityName", bean.cityName);
			cv.put("typeName", bean.typeName);
			boolean exists = c.moveToNext();
			c.close();
			if (exists) {
				db.update(DBHelper.DBTABLE_HISTORY, cv, "dtl_id = ?", new String[] { bean.dtl_id });
			} else {
				db.insert(DBHelper.DBTABLE_HISTORY, "", cv);
			}
			
			db.setTransactionSuccessful(); // 设置事务的标志为True
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			db.endTransaction(); // 结束事务
			db.close();
		}
		return returnStr;
	}
	
	
	

	/**
	 * 更新数据
	 */
	private  boolean updateStore(StoreBean bean) {
		// Updates the saved-store row or rows with this dtl_id and never inserts. An update that
		// matches zero rows still returns true.
		boolean re = true;
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("dtl_id", bean.dtl_id);
		cv.put("title", bean.title);
		cv.put("distance", bean.distance);
		cv.put("like_num", bean.like_num);
		cv.put("type_style", bean.type_style);
		cv.put("content", bean.content);
		cv.put("time", bean.time);
		cv.put("pic_url", bean.pic_url);
		cv.put("has_discount", bean.has_discount);
		cv.put("fromType", bean.fromType);
		cv.put("cityName", bean.cityName);
		cv.put("typeName", bean.typeName);

		db.beginTransaction(); // 开始执行事务
		try {
			db.update(DBHelper.DBTABLE_COLLECT, cv, "dtl_id = ?", new String[] { bean.dtl_id });
			db.setTransactionSuccessful(); // 设置事务的标志为True
		} catch (Exception e) {
			re= false;
		} finally {
			db.endTransaction(); // 结束事务
			db.close();
		}
		return re;
	}
	
	
	/**
	 * Writes only the five discount columns and matches on dtl_id without rewriting it.
	 */
	private  boolean updateStoreDis(StoreBean bean) {
		boolean re = true;
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("title", bean.title);
		cv.put("like_num", bean.like_num);
		cv.put("time", bean.time);
		cv.put("pic_url", bean.pic_url);
		cv.put("has_discount", bean.has_discount);
		db.beginTransaction(); // 开始执行事务
		try {
			db.update(DBHelper.DBTABLE_MYDIS, cv, "dtl_id = ?", new String[] { bean.dtl_id });
			db.setTransactionSuccessful(); // 设置事务的标志为True
		} catch (Exception e) {
			re= false;
		} finally {
			db.endTransaction(); // 结束事务
			db.close();
		}
		return re;
	}
	
	/**
	 * Unlike updateStore, dtl_id is not put in the values; it serves only as the match key.
	 */
	private  boolean updateHistory(HistoryBean bean) {
		boolean re = true;
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("title", bean.title);
		cv.put("distance", bean.distance);
		cv.put("like_num", bean.like_num);
		cv.put("type_style", bean.type_style);
		cv.put("content", bean.content);
		cv.put("time", bean.time);
		cv.put("pic_url", bean.pic_url);
		cv.put("has_discount", bean.has_discount);
		cv.put("fromType", bean.fromType);
		cv.put("cityName", bean.cityName);
		cv.put("typeName", bean.typeName);
		db.beginTransaction(); // 开始执行事务
		try {
			db.update(DBHelper.DBTABLE_HISTORY, cv, "dtl_id = ?", new String[] { bean.dtl_id });
			db.setTransactionSuccessful(); // 设置事务的标志为True
		} catch (Exception e) {
			re= false;
		} finally {
			db.endTransaction(); // 结束事务
			db.close();
		}
		return re;
	}
	
	/**
	 * 删除数据
	 */
	public boolean delete(StoreBean storeBean) {
		// Removes every saved-store row with this dtl_id and returns true even when none matched.
		// String.valueOf turns a null dtl_id into the text "null", which matches only rows that
		// hold that literal.
		boolean re = true;
		SQLiteDatabase db = helper.getWritableDatabase();
		db.beginTransaction(); // 开始执行事务
		try {
			db.delete(DBHelper.DBTABLE_COLLECT, "dtl_id = ?", new String[] { String.valueOf(storeBean.dtl_id) });
			db.setTransactionSuccessful(); // 设置事务的标志为True
		} catch (Exception e) {
			re= false;
		} finally {
			db.endTransaction(); // 结束事务
			db.close();
		}
		return re;
	}
	
	/**
	 * History counterpart of the store delete, with the same true-on-no-match result.
	 */
	private boolean delete(HistoryBean storeBean) {
		boolean re = true;
		SQLiteDatabase db = helper.getWritableDatabase();
		db.beginTransaction(); // 开始执行事务
		try {
			db.delete(DBHelper.DBTABLE_HISTORY, "dtl_id = ?", new String[] { String.valueOf(storeBean.dtl_id) });
			db.setTransactionSuccessful(); // 设置事务的标志为True
		} catch (Exception e) {
			re= false;
		} finally {
			db.endTransaction(); // 结束事务
			db.close();
		}
		return re;
	}

	/**
	 * The bind array has one slot for type at index 0 and entity.getLength() slots after it, which
	 * entity.getS fills. The SQL appends entity.getKeyString(), so its placeholders must line up
	 * with those extra slots or the query cannot bind. This method does not close the database.
	 */
	public List<StoreBean> queryStore(String type,QueryEntity entity) {
		SQLiteDatabase db = helper.getReadableDatabase();
		ArrayList<StoreBean> storeBeans = new ArrayList<StoreBean>();
		
		//商店
		String[] s = new String[entity.getLength()+1];
		s[0]=type;
		s=entity.getS(s);
		String sql = "SELECT * FROM " + DBHelper.DBTABLE_COLLECT+" where type_style = ?"+entity.getKeyString();
		
		Cursor c = db.rawQuery(sql, s);
		while (c.moveToNext()) {
			StoreBean storeBean = new StoreBean();
			storeBean._id = c.getInt(c.getColumnIndex("_id"));
			storeBean.title = c.getString(c.getColumnIndex("title"));
			storeBean.distance = c.getString(c.getColumnIndex("distance"));
			storeBean.like_num = c.getString(c.getColumnIndex("like_num"));
			storeBean.dtl_id = c.getString(c.getColumnIndex("dtl_id"));
			storeBean.type_style = c.getString(c.getColumnIndex("type_style"));
			storeBean.content = c.getString(c.getColumnIndex("content"));
			storeBean.time = c.getLong(c.getColumnIndex("time"));
			storeBean.pic_url = c.getString(c.getColumnIndex("pic_url"));
			storeBean.has_discount = c.getString(c.getColumnIndex("has_discount"));
			storeBean.fromType = c.getString(c.getColumnIndex("fromType"));
			storeBean.cityName = c.getString(c.getColumnIndex("cityName"));
			storeBean.typeName = c.getString(c.getColumnIndex("typeName"));
			
			// Distance is compared in Java, after BaseHelper.RemoveUnitToInt converts both the
			// row's stored text and the limit. A row is kept when its value is at most the limit,
			// and an empty limit keeps every row.
			if(EmptyUtil.isEmpty(entity.distance)){
				storeBeans.add(storeBean);
			}else{
				if(BaseHelper.RemoveUnitToInt(storeBean.distance)<=BaseHelper.RemoveUnitToInt(entity.distance)){
					storeBeans.add(storeBean);
				}
			}
		}
		c.close();
		// Orders rows newest first: with times 100 and 200, compare returns 1, so the 200 row is
		// placed before the 100 row.
		Comparator comp = new Comparator() {
			public int compare(Object o1, Object o2) {
				int s = 0;
				StoreBean p1 = (StoreBean) o1;
				StoreBean p2 = (StoreBean) o2;
				if (p1.time < p2.time) {
					s = 1;
				} else if (p1.time == p2.time) {
					s = 0;
				} else if (p1.time > p2.time) {
					s = -1;
				}

				return s;
			}
		};
		// Collections.sort is stable, so rows with equal time keep the order the cursor returned
		// them in.
		Collections.sort(storeBeans, comp);
		return storeBeans;
	}
	


	/**
	 * Returns true when at least one saved-store row has this dtl_id; the loop exits after the
	 * first row, so it acts as a single check.
	 */
	public Boolean queryExist(String dtl_id){
		SQLiteDatabase db = helper.getReadableDatabase();
		String[] s = new String[1];
		s[0] = dtl_id;
		
		String sql;
		sql = "SELECT * FROM " + DBHelper.DBTABLE_COLLECT+" where dtl_id = ?";
		
		Boolean bl_re = false;
		Cursor c = db.rawQuery(sql, s); 
		try {
			while (c.moveToNext()) {
				bl_re = true;
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			// The database is closed only inside the cursor null-check, and any error while
			// closing is swallowed, so the result is still returned.
			try{
				if(c!=null){
					c.close();
					db.close();
				}
			}catch(Exception e){}
		}
		return bl_re;
	}
	
	/**
	 * Same existence check as queryExist, run against the history table.
	 */
	public Boolean queryExistHistory(String dtl_id){
		SQLiteDatabase db = helper.getReadableDatabase();
		String[] s = new String[1];
		s[0] = dtl_id;
		
		String sql;
		sql = "SELECT * FROM " + DBHelper.DBTABLE_HISTORY+" where dtl_id = ?";
		
		Boolean bl_re = false;
		Cursor c = db.rawQuery(sql, s); 
		try {
			while (c.moveToNext()) {
				bl_re = true;
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			try{
				if(c!=null){
					c.close();
					db.close();
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		return bl_re;
	}
	
	/**
	 * Same existence check, run against the discount table.
	 */
	public Boolean queryExistOffer(String dtl_id){
		SQLiteDatabase db = helper.getReadableDatabase();
		String[] s = new String[1];
		s[0] = dtl_id;
		
		String sql;
		sql = "SELECT * FROM " + DBHelper.DBTABLE_MYDIS+" where dtl_id = ?";
		
		Boolean bl_re = false;
		Cursor c = db.rawQuery(sql, s); 
		try {
			while (c.moveToNext()) {
				bl_re = true;
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			try{
				if(c!=null){
					c.close();
					db.close();
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		return bl_re;
	}
	
	/**
	 * Mirrors queryStore against the history table, with the same bind-array layout, distance
	 * filter and newest-first sort; the database is likewise left open.
	 */
	public List<HistoryBean> queryHistory(String type,QueryEntity entity) {
		SQLiteDatabase db = helper.getReadableDatabase();
		ArrayList<HistoryBean> storeBeans = new ArrayList<HistoryBean>();
		
		//历史
		String[] s = new String[entity.getLength()+1];
		s[0]=type;
		s=entity.getS(s);
		String sql = "SELECT * FROM " + DBHelper.DBTABLE_HISTORY+" where type_style = ?"+entity.getKeyString();
		Cursor c = db.rawQuery(sql, s);
		while (c.moveToNext()) {
			HistoryBean storeBean = new HistoryBean();
			storeBean._id = c.getInt(c.getColumnIndex("_id"));
			storeBean.title = c.getString(c.getColumnIndex("title"));
			storeBean.distance = c.getString(c.getColumnIndex("distance"));
			storeBean.like_num = c.getString(c.getColumnIndex("like_num"));
			storeBean.dtl_id = c.getString(c.getColumnIndex("dtl_id"));
			storeBean.type_style = c.getString(c.getColumnIndex("type_style"));
			storeBean.content = c.getString(c.getColumnIndex("content"));
			storeBean.time = c.getLong(c.getColumnIndex("time"));
			storeBean.pic_url = c.getString(c.getColumnIndex("pic_url"));
			storeBean.has_discount = c.getString(c.getColumnIndex("has_discount"));
			storeBean.fromType = c.getString(c.getColumnIndex("fromType"));
			storeBean.cityName = c.getString(c.getColumnIndex("cityName"));
			storeBean.typeName = c.getString(c.getColumnIndex("typeName"));
			
			if(EmptyUtil.isEmpty(entity.distance)){
				storeBeans.add(storeBean);
			}else{
				if(BaseHelper.RemoveUnitToInt(storeBean.distance)<=BaseHelper.RemoveUnitToInt(entity.distance)){
					storeBeans.add(storeBean);
				}
			}
		}
		c.close();
		Comparator comp = new Comparator() {
			public int compare(Object o1, Object o2) {
				int s = 0;
				HistoryBean p1 = (HistoryBean) o1;
				HistoryBean p2 = (HistoryBean) o2;
				if (p1.time < p2.time) {
					s = 1;
				} else if (p1.time == p2.time) {
					s = 0;
				} else if (p1.time > p2.time) {
					s = -1;
				}

				return s;
			}
		};
		Collections.sort(storeBeans, comp);
		return storeBeans;
	}
	
	
	
	
	/**
	 * Inner, non-static class, so an instance needs an enclosing DBManager, which querySel
	 * supplies.
	 */
	public class SelEntity{
		public HashMap<String,String> cityNameMap;
		public HashMap<String,String> typeNameMap;
	}
	
	//返回一个集合 添加了城市信息  和 分类信息
	public SelEntity querySel(String cOrH,String type){
		// cOrH chooses the table: "collect" or "history". Any other value leaves both maps empty,
		// and a null cOrH throws. Each map is keyed by the non-empty name and holds the dtl_id of
		// the last row read with it; for rows (A, Shanghai) and (B, Shanghai), the map gets
		// Shanghai→B. The same query runs twice, once to fill each map.
		SQLiteDatabase db = helper.getReadableDatabase();
		SelEntity selEntity = new SelEntity();
		selEntity.cityNameMap = new HashMap<String, String>();
		selEntity.typeNameMap = new HashMap<String, String>();
		String sql;
		Cursor c = null;
		if(cOrH.equals("collect")){
			//收藏
			sql = "SELECT * FROM " + DBHelper.DBTABLE_COLLECT+" where type_style = ?";
			c = db.rawQuery(sql, new String[]{type});
			while (c.moveToNext()) {
				String dtl_id  = c.getString(c.getColumnIndex("dtl_id"));
				String cityName = c.getString(c.getColumnIndex("cityName"));
				if(!EmptyUtil.isEmpty(cityName)){
					selEntity.cityNameMap.put(cityName, dtl_id);
				}
			}
			c.close();
			c = db.rawQuery(sql, new String[]{type});
			while (c.moveToNext()) {
				String dtl_id  = c.getString(c.getColumnIndex("dtl_id"));
				String typeName = c.getString(c.getColumnIndex("typeName"));
				if(!EmptyUtil.isEmpty(typeName)){
					selEntity.typeNameMap.put(typeName, dtl_id);
				}
			}
			c.close();
		}else if(cOrH.equals("history")){
			//历史
			sql = "SELECT * FROM " + DBHelper.DBTABLE_HISTORY+" where type_style = ?";
			c = db.rawQuery(sql, new String[]{type});
			while (c.moveToNext()) {
				String dtl_id  = c.getString(c.getColumnIndex("dtl_id"));
				String cityName = c.getString(c.getColumnIndex("cityName"));
				if(!EmptyUtil.isEmpty(cityName)){
					selEntity.cityNameMap.put(cityName, dtl_id);
				}
			}
			c.close();
			c = db.rawQuery(sql, new String[]{type});
			while (c.moveToNext()) {
				String dtl_id  = c.getString(c.getColumnIndex("dtl_id"));
				String typeName = c.getString(c.getColumnIndex("typeName"));
				if(!EmptyUtil.isEmpty(typeName)){
					selEntity.typeNameMap.put(typeName, dtl_id);
				}
			}
			c.close();
		}
		db.close();
		return selEntity;
	}

	/**
	 * 添加优惠数据
	 */
	public  Boolean addDis(StoreBean bean) {
		// Upserts into the discount table with its six columns only, using the same
		// select-then-update-or-insert transaction as add.
		SQLiteDatabase db = helper.getWritableDatabase();
		Boolean returnStr=true;
		db.beginTransaction(); // 开始执行事务
		try {
			String sql = "SELECT * FROM " + DBHelper.DBTABLE_MYDIS+" where dtl_id = ?";
			Cursor c = db.rawQuery(sql, new String[]{bean.dtl_id});
			ContentValues cv = new ContentValues();
			cv.put("title", bean.title);
			cv.put("like_num", bean.like_num);
			cv.put("dtl_id", bean.dtl_id);
			cv.put("time", bean.time);
			cv.put("pic_url", bean.pic_url);
			cv.put("has_discount", bean.has_discount);
			boolean exists = c.moveToNext();
			c.close();
			if (exists) {
				db.update(DBHelper.DBTABLE_MYDIS, cv, "dtl_id = ?", new String[] { bean.dtl_id });
			} else {
				db.insert(DBHelper.DBTABLE_MYDIS, "", cv);
			}
			
			db.setTransactionSuccessful(); // 设置事务的标志为True
		} catch (Exception e) {
			return false;
		} finally {
			db.endTransaction(); // 结束事务
			db.close();
		}
		return returnStr;
	}
	
	public List<StoreBean> queryDis() {
		// Reads every discount row with no filter and sets only the fields that table has, so the
		// bean's other fields keep their defaults. The result is sorted newest first, and the
		// database is closed before returning.
		SQLiteDatabase db = helper.getWritableDatabase();
		List<StoreBean> storeBeans = new ArrayList<StoreBean>();
		//优惠
		String sql = "SELECT * FROM " + DBHelper.DBTABLE_MYDIS;
		Cursor c = db.rawQuery(sql, null);
		while (c.moveToNext()) {
			StoreBean storeBean = new StoreBean();
			storeBean._id = c.getInt(c.getColumnIndex("_id"));
			storeBean.title = c.getString(c.getColumnIndex("title"));
			storeBean.like_num = c.getString(c.getColumnIndex("like_num"));
			storeBean.dtl_id = c.getString(c.getColumnIndex("dtl_id"));
			storeBean.time = c.getLong(c.getColumnIndex("time"));
			storeBean.pic_url = c.getString(c.getColumnIndex("pic_url"));
			storeBean.has_discount = c.getString(c.getColumnIndex("has_discount"));
			
			storeBeans.add(storeBean);
		}
		c.close();
		Comparator comp = new Comparator() {
			public int compare(Object o1, Object o2) {
				int s = 0;
				StoreBean p1 = (StoreBean) o1;
				StoreBean p2 = (StoreBean) o2;
				if (p1.time < p2.time) {
					s = 1;
				} else if (p1.time == p2.time) {
					s = 0;
				} else if (p1.time > p2.time) {
					s = -1;
				}

				return s;
			}
		};
		Collections.sort(storeBeans, comp);
		db.close();
		return storeBeans;
	}

	
	
}
