/*
 * Stores and reads table_l rows as LBean objects through the shared DataBaseHelper. Every method
 * that touches the database opens it and closes it again in a finally block, so the reference
 * count stays balanced even when a query throws. Those methods are static synchronized, so they
 * run one at a time per class. Failures are printed and returned as empty or partial lists, or as
 * DATABASE_ERROR, rather than thrown.
 */
package com.tuya.smart.stat.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class LSet {

    /**
     * Returns every row, oldest timestamp first, or an empty list when the table is empty or the
     * query fails.
     */
    public static synchronized ArrayList<LBean> findAllLBean() {
        SQLiteDatabase db = DataBaseHelper.getInstance().openDatabase();
        ArrayList<LBean> lbeans = new ArrayList<>();
        try {
            Cursor cursor = db.rawQuery("SELECT * FROM table_l ORDER BY timestamp ASC", null);
            LBean lbean;
            if (cursor.moveToFirst()) {
                do {
                    lbean = toLbean(cursor);
                    lbeans.add(lbean);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DataBaseHelper.getInstance().closeDatabase();
        }
        return lbeans;
    }

    /**
     * Same as findAllLBean, but with the newest timestamp first.
     */
    public static synchronized ArrayList<LBean> findAllLBeanByDesc() {
        SQLiteDatabase db = DataBaseHelper.getInstance().openDatabase();
        ArrayList<LBean> lbeans = new ArrayList<>();
        try {
            Cursor cursor = db.rawQuery("SELECT * FROM table_l ORDER BY timestamp DESC", null);
            LBean lbean;
            if (cursor.moveToFirst()) {
                do {
                    lbean = toLbean(cursor);
                    lbeans.add(lbean);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DataBaseHelper.getInstance().closeDatabase();
        }
        return lbeans;
    }

    /**
     * DATABASE_ERROR marks a failure. DEFAULT_RESULT also means "timestamp unset" in
     * toContentValues and is the starting value of the batch sum.
     */
    public static final int DATABASE_ERROR = -1;
    public static final int DEFAULT_RESULT = 0;

    /**
     * Runs the given SQL unchanged. Each result row needs id, eventId, timestamp and log columns
     * because toLbean reads them by name. Otherwise the exception is caught and the rows read so
     * far are returned.
     */
    public static synchronized ArrayList<LBean> findBySql(String sql) {
        SQLiteDatabase db = DataBaseHelper.getInstance().openDatabase();
        ArrayList<LBean> lbeans = new ArrayList<>();
        try {
            Cursor cursor = db.rawQuery(sql, null);
            if (cursor.moveToFirst()) {
                do {
                    lbeans.add(toLbean(cursor));
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DataBaseHelper.getInstance().closeDatabase();
        }
        return lbeans;
    }


    /**
     * The return inside try still runs finally, so closeDatabase happens before the row id reaches
     * the caller.
     */
    static public synchronized long insertL(LBean lbean) {
        ContentValues values = toContentValues(lbean);
        SQLiteDatabase db = DataBaseHelper.getInstance().openDatabase();
        try {
            return db.insert("table_l", null, values);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DataBaseHelper.getInstance().closeDatabase();
        }
        return DATABASE_ERROR;
    }

    /**
     * Only non-null fields and a nonzero timestamp are put. A missing id lets SQLite assign one,
     * and the other missing columns take the table defaults.
     */
    public static ContentValues toContentValues(LBean lbean) {
        ContentValues values = new ContentValues();
        if (null != lbean.getId())
            values.put("id", lbean.getId());
        if (null != lbean.getLog())
            values.put("log", lbean.getLog());
        if (DEFAULT_RESULT != lbean.getT())
            values.put("timestamp", Long.valueOf(lbean.getT()));
        if (null != lbean.getEventId())
            values.put("eventId", lbean.getEventId());
        return values;
    }

    public static LBean toLbean(Cursor cursor) {
        LBean l = new LBean();
        l.setId((long) cursor.getInt(cursor.getColumnIndex("id")));
        l.setEventId(cursor.getString(cursor.getColumnIndex("eventId")));
        l.setT(cursor.getLong(cursor.getColumnIndex("timestamp")));
        l.setLog(cursor.getString(cursor.getColumnIndex("log")));
        return l;
    }


    /**
     * Returns the sum of the new row ids, not a count: ids 5 and 6 give 11, and an empty list
     * gives 0. If an exception is thrown, setTransactionSuccessful is skipped, endTransaction
     * rolls back every row, and -1 is returned.
     */
    public static synchronized long insertL(List<LBean> lbeans) {
        SQLiteDatabase db = DataBaseHelper.getInstance().openDatabase();
        long lId = DEFAULT_RESULT;
        db.beginTransaction();
        try {
            for (LBean lbean : lbeans) {
                lId += db.insert("table_l", null, toContentValues(lbean));
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            lId = DATABASE_ERROR;
            e.printStackTrace();
        } finally {
            db.endTransaction();
            DataBaseHelper.getInstance().closeDatabase();
        }
        return lId;
    }



}
