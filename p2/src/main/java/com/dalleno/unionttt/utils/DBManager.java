/*
 * Reads and writes four local SQLite tables through the shared DBUtils helper: a recent-browsing
 * history and three favorite lists. getInstance must run first, because it creates the helper
 * stored in the static dbUtils that every other method uses. Each public method opens the
 * database, does its work inside a transaction, then ends the transaction and closes the database
 * before returning. Favorite adds act as upserts keyed by linkUrl. History adds remove one row
 * once the table reaches twenty-one rows, then insert. Queries return rows newest first by id.
 */
package com.dalleno.unionttt.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalleno.unionttt.bean.collect.BeanMyFavorite;
import com.dalleno.unionttt.bean.collect.BeanRecentlyBrowse;

import java.util.ArrayList;
import java.util.List;

/**
 * @Fuction:数据库操作 SqlLite
 */

public class DBManager {
    private static DBManager dbManager;
    /**
     * Static so that other code can reach the helper; it stays null until getInstance first runs.
     */
    public static DBUtils dbUtils;

    public DBManager(Context context) {
        /* 构造函数,因为没有其它需要传的参数,不写也可以 */
    }

    /**
     * Lazily creates the single manager; later calls ignore their context and return the first
     * instance.
     */
    public static DBManager getInstance(Context context) {
        if (dbManager == null) {
            dbManager = new DBManager(context);
            dbUtils = DBUtils.getInstance(context);
        }
        return dbManager;
    }

    /**
     * 插入一条浏览人的历史
     */
    public boolean addRecentlyBrowse(BeanMyFavorite beanMyFavorite) {
        /* 插入一条记录 */
        SQLiteDatabase db = dbUtils.getWritableDatabase();
        // 开始事务
        db.beginTransaction();
        //如果数据大于20条清除最早的一条，追加新的数据
        deteleData(db);
        try {
            ContentValues cv = new ContentValues();
            cv.put("content", beanMyFavorite.getContent());
            cv.put("linkUrl", beanMyFavorite.getLinkUrl());
            // Only content and linkUrl are stored, and a repeat visit to the same link adds a new
            // row rather than updating an existing one.
            db.insert(DBUtils.TABLE_RECENTLY_BROWSE, "", cv);
            // 设置事务执行成功
            db.setTransactionSuccessful();
        } catch (Exception e) {
            // Returning from the catch still runs finally; because the transaction was never
            // marked successful, endTransaction rolls the insert back and false is reported.
            return false;
        } finally {
            db.endTransaction();
            // 关闭数据库
            db.close();
        }
        return true;
    }

    /**
     * 插入一条活动凭证的历史
     */
    public boolean addOfferInfoFlag(BeanMyFavorite beanMyFavorite) {
        /* 插入一条记录 */
        SQLiteDatabase db = dbUtils.getWritableDatabase();
        // 开始事务
        db.beginTransaction();
        try {
            ContentValues cv = new ContentValues();
            cv.put("content", beanMyFavorite.getContent());
            cv.put("linkUrl", beanMyFavorite.getLinkUrl());
            cv.put("merchantIds", beanMyFavorite.getMerchantIds());
            cv.put("offerIds", beanMyFavorite.getOfferIds());
            // Upsert by linkUrl: an existing match is rewritten with all four fields, otherwise a
            // new row is added; the lookup shares this transaction.
            if (isOfferInfoFlagFavorite(db, beanMyFavorite)) {
                // Updates every row carrying this linkUrl, so earlier duplicates are all
                // overwritten together.
                db.update(DBUtils.TABLE_FAVORITE, cv, "linkUrl = ?", new
                        String[]{beanMyFavorite.getLinkUrl()});
            } else {
                db.insert(DBUtils.TABLE_FAVORITE, "", cv);
            }
            // 设置事务执行成功
            db.setTransactionSuccessful();
        } catch (Exception e) {
            return false;
        } finally {
            db.endTransaction();
            // 关闭数据库
            db.close();
        }
        return true;
    }

    /**
     * 插入一条中国银联国际卡的历史
     */
    public boolean addGlobalCard(BeanMyFavorite beanMyFavorite) {
        /* 插入一条记录 */
        SQLiteDatabase db = dbUtils.getWritableDatabase();
        // 开始事务
        db.beginTransaction();
        try {
            ContentValues cv = new ContentValues();
            cv.put("content", beanMyFavorite.getContent());
            cv.put("linkUrl", beanMyFavorite.getLinkUrl());
            // Same linkUrl upsert as addOfferInfoFlag, but only content and linkUrl are kept for
            // this table.
            if (isGlobalCardFavorite(db, beanMyFavorite)) {
                db.update(DBUtils.TABLE_GLOBAL_CARD, cv, "linkUrl = ?", new
                        String[]{beanMyFavorite.getLinkUrl()});
            } else {
                db.insert(DBUtils.TABLE_GLOBAL_CARD, "", cv);
            }
            // 设置事务执行成功
            db.setTransactionSuccessful();
        } catch (Exception e) {
            return false;
        } finally {
            db.endTransaction();
            // 关闭数据库
            db.close();
        }
        return true;
    }

    /**
     * 插入一条全球生活圈的历史
     */
    public boolean addElse(BeanMyFavorite beanMyFavorite) {
        /* 插入一条记录 */
        SQLiteDatabase db = dbUtils.getWritableDatabase();
        // 开始事务
        db.beginTransaction();
        try {
            ContentValues cv = new ContentValues();
            cv.put("content", beanMyFavorite.getContent());
            cv.put("linkUrl", beanMyFavorite.getLinkUrl());
            // Same linkUrl upsert, applied to the else table.
            if (isElseFavorite(db, beanMyFavorite)) {
                db.update(DBUtils.TABLE_ELSE, cv, "linkUrl = ?", new
                        String[]{beanMyFavorite.getLinkUrl()});
            } else {
                db.insert(DBUtils.TABLE_ELSE, "", cv);
            }
            // 设置事务执行成功
            db.setTransactionSuccessful();
        } catch (Exception e) {
            return false;
        } finally {
            db.endTransaction();
            // 关闭数据库
            db.close();
        }
        return true;
    }

    public List<BeanRecentlyBrowse> queryRecentlyBrowse() {
        List<BeanRecentlyBrowse> browsesList = new ArrayList<>();
        SQLiteDatabase db = dbUtils.getWritableDatabase();
        // 开始事务
        db.beginTransaction();
        // "where id" keeps rows whose id is non-zero and non-null, which AUTOINCREMENT ids
        // starting at 1 always are; ordering by id desc with limit 0, 21 returns up to the 21
        // newest entries.
        String sql = "SELECT * FROM " + DBUtils.TABLE_RECENTLY_BROWSE + " where id order by id desc limit 0 , 21";
        Cursor cursor = db.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            BeanRecentlyBrowse beanRecentlyBrowse = new BeanRecentlyBrowse();
            beanRecentlyBrowse.setId(String.valueOf(cursor.getInt(cursor.getColumnIndex("id"))));
            beanRecentlyBrowse.setContent(cursor.getString(cursor.getColumnIndex("content")));
            beanRecentlyBrowse.setLinkUrl(cursor.getString(cursor.getColumnIndex("linkUrl")));
            browsesList.add(beanRecentlyBrowse);
        }
        cursor.close();
        // Nothing was written, so ending the transaction without marking it successful discards no
        // data; the transaction only brackets the read.
        db.endTransaction();
        db.close();
        return browsesList;
    }

    public List<BeanMyFavorite> queryOfferInfoFlag() {
        List<BeanMyFavorite> browsesList = new ArrayList<>();
        SQLiteDatabase db = dbUtils.getWritableDatabase();
        // 开始事务
        db.beginTransaction();
        // No limit here, so every favorite row is returned, newest id first.
        String sql = "SELECT * FROM " + DBUtils.TABLE_FAVORITE + " where id order by id desc";
        Cursor cursor = db.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            BeanMyFavorite beanMyFavorite = new BeanMyFavorite();
            beanMyFavorite.setId(String.valueOf(cursor.getInt(cursor.getColumnIndex("id"))));
            beanMyFavorite.setContent(cursor.getString(cursor.getColumnIndex("content")));
            beanMyFavorite.setLinkUrl(cursor.getString(cursor.getColumnIndex("linkUrl")));
            beanMyFavorite.setMerchantIds(cursor.getString(cursor.getColumnIndex("merchantIds")));
            beanMyFavorite.setOfferIds(cursor.getString(cursor.getColumnIndex("offerIds")));
            browsesList.add(beanMyFavorite);
        }
        cursor.close();
        db.endTransaction();
        db.close();
        return browsesList;
    }

    /**
     * Reads the global-card table using only id, content and linkUrl; merchantIds and offerIds are
     * not columns of that table.
     */
    public List<BeanMyFavorite> queryGlobalCard() {
        List<BeanMyFavorite> browsesList = new ArrayList<>();
        SQLiteDatabase db = dbUtils.getWritableDatabase();
        // 开始事务
        db.beginTransaction();
        String sql = "SELECT * FROM " + DBUtils.TABLE_GLOBAL_CARD + " where id order by id desc";
        Cursor cursor = db.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            BeanMyFavorite beanMyFavorite = new BeanMyFavorite();
            beanMyFavorite.setId(String.valueOf(cursor.getInt(cursor.getColumnIndex("id"))));
            beanMyFavorite.setContent(cursor.getString(cursor.getColumnIndex("content")));
            beanMyFavorite.setLinkUrl(cursor.getString(cursor.getColumnIndex("linkUrl")));
            browsesList.add(beanMyFavorite);
        }
        cursor.close();
        db.endTransaction();
        db.close();
        return browsesList;
    }

    public List<BeanMyFavorite> queryElse() {
        List<BeanMyFavorite> browsesList = new ArrayList<>();
        SQLiteDatabase db = dbUtils.getWritableDatabase();
        // 开始事务
        db.beginTransaction();
        String sql = "SELECT * FROM " + DBUtils.TABLE_ELSE + " where id order by id desc";
        Cursor cursor = db.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            BeanMyFavorite beanMyFavorite = new BeanMyFavorite();
            beanMyFavorite.setId(String.valueOf(cursor.getInt(cursor.getColumnIndex("id"))));
            beanMyFavorite.setContent(cursor.getString(cursor.getColumnIndex("content")));
            beanMyFavorite.setLinkUrl(cursor.getString(cursor.getColumnIndex("linkUrl")));
            browsesList.add(beanMyFavorite);
        }
        cursor.close();
        db.endTransaction();
        db.close();
        return browsesList;
    }

    private boolean isOfferInfoFlagFavorite(SQLiteDatabase db, BeanMyFavorite beanMyFavorite) {
        String sql = "SELECT * FROM " + DBUtils.TABLE_FAVORITE + " where linkUrl = ?";
        // String.valueOf turns a null linkUrl into the text "null", so the lookup compares against
        // that text rather than against SQL NULL.
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(beanMyFavorite.getLinkUrl())});
        int count = cursor.getCount();
        cursor.close();
        // Duplicates count as well: two rows with this linkUrl still give true.
        if (count >= 1) {
            return true;
        } else {
            return false;
        }
    }

    private boolean isGlobalCardFavorite(SQLiteDatabase db, BeanMyFavorite beanMyFavorite) {
        String sql = "SELECT * FROM " + DBUtils.TABLE_GLOBAL_CARD + " where linkUrl = ?";
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(beanMyFavorite.getLinkUrl())});
        int count = cursor.getCount();
        cursor.close();
        if (count >= 1) {
            return true;
        } else {
            return false;
        }
    }

    private boolean isElseFavorite(SQLiteDatabase db, BeanMyFavorite beanMyFavorite) {
        String sql = "SELECT * FROM " + DBUtils.TABLE_ELSE + " where linkUrl = ?";
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(beanMyFavorite.getLinkUrl())});
        int count = cursor.getCount();
        cursor.close();
        if (count >= 1) {
            return true;
        } else {
            return false;
        }
    }

    private void deteleData(SQLiteDatabase db) {

        // There is no ORDER BY, so the row removed below is whichever one the cursor returns
        // first.
        String sql = "SELECT * FROM " + DBUtils.TABLE_RECENTLY_BROWSE + " where id ";
        Cursor cursors = db.rawQuery(sql, null);
        int count = cursors.getCount();
        // The check runs before the insert: at 21 rows one is deleted and the insert brings the
        // count back to 21, so once full the table holds 21 rows.
        if (count >= 21) {
            if (cursors.moveToFirst()) {
                long idStr = cursors.getInt(cursors.getColumnIndex("id"));
                db.delete(DBUtils.TABLE_RECENTLY_BROWSE, "id = ?", new
                        String[]{String.valueOf(idStr)});
            }
        }
        cursors.close();
    }

    /**
     * Deletes the row with a matching id from the named table and returns how many rows were
     * removed: 1 on a match, 0 when nothing matches or when the delete throws, in which case the
     * transaction rolls back.
     */
    public int deteleItme(String tableFavorite, BeanMyFavorite beanMyFavorite) {
        int state = 0;
        SQLiteDatabase db = dbUtils.getWritableDatabase();
        // 开始事务
        db.beginTransaction();
        try {
            state = db.delete(tableFavorite, "id = ?", new
                    String[]{String.valueOf
                    (beanMyFavorite.getId())});
            db.setTransactionSuccessful();
        } catch (Exception e) {
            return 0;
        } finally {
            db.endTransaction();
            db.close();
        }
        return state;
    }
}
