/*
 * Stores and looks up resource URLs keyed by view path in one SQLite table, through the helper's
 * shared writable database. Each of add, clear, query and update holds mLock, so calls from
 * different threads through this instance run one at a time. getDefault hands out one lazily
 * created instance, using double-checked locking on the volatile field.
 */
package com.tuya.android.tracker.core.db;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * View结果集数据库操作实现类
 */
public class ViewResDaoImpl implements ViewResDao {
    /**
     * Lock shared by all four operations; it orders only calls made through this DAO object.
     */
    public final Object mLock = new Object();
    @SuppressLint("StaticFieldLeak")
    public volatile static ViewResDaoImpl mInstance;

    public static ViewResDaoImpl getDefault() {
        if (mInstance == null) {
            synchronized (ViewResDaoImpl.class) {
                if (mInstance == null) {
                    mInstance = new ViewResDaoImpl();
                }
            }
        }
        return mInstance;
    }

    @Override
    public void add(ViewResBean viewResBean) {
        synchronized (mLock) {
            ContentValues values = new ContentValues();
            SQLiteDatabase db = ViewResSQLiteHelper
                    .getInstance().getWritableDatabase();
            values.put(ViewResSQLiteHelper.VIEW_PATH, viewResBean.getViewPath());
            values.put(ViewResSQLiteHelper.VIEW_RES_URL, viewResBean.getResUrl());
            // insert does not look for an existing row with the same path, so two add calls for
            // one path store two rows; update changes an existing row instead.
            db.insert(ViewResSQLiteHelper.RES_TABLE, null, values);
            values.clear();
        }
    }

    @Override
    public void clear() {
        synchronized (mLock) {
            SQLiteDatabase db = ViewResSQLiteHelper
                    .getInstance().getWritableDatabase();
            // A null where clause deletes every row in the table.
            db.delete(ViewResSQLiteHelper.RES_TABLE, null, null);
        }
    }

    @Override
    public ViewResBean query(String viewPath) {
        synchronized (mLock) {
            Cursor myCursor = null;
            SQLiteDatabase db = ViewResSQLiteHelper
                    .getInstance().getWritableDatabase();
            String[] selectionArgs = {viewPath};
            myCursor = db.query(ViewResSQLiteHelper.RES_TABLE,
                    null, "viewPath=?", selectionArgs, null, null, null);
            // A bean is returned even when nothing matches; its URL then stays unset, and its view
            // path is not filled by this method.
            ViewResBean ViewResBean = new ViewResBean();
            if (null != myCursor) {
                // When several rows share a path, each pass overwrites the URL, so the last row
                // the cursor yields wins.
                while (myCursor.moveToNext()) {
                    String resUrl = myCursor.getString(
                            myCursor.getColumnIndex(ViewResSQLiteHelper.VIEW_RES_URL));
                    ViewResBean.setResUrl(resUrl);
                }
                myCursor.close();
            }
            return ViewResBean;
        }
    }

    @Override
    public void update(ViewResBean viewResBean) {
        synchronized (mLock) {
            ContentValues values = new ContentValues();
            SQLiteDatabase db = ViewResSQLiteHelper
                    .getInstance().getWritableDatabase();
            values.put(ViewResSQLiteHelper.VIEW_PATH, viewResBean.getViewPath());
            values.put(ViewResSQLiteHelper.VIEW_RES_URL, viewResBean.getResUrl());
            String whereClause = "viewPath=?";
            String[] whereArgs = {viewResBean.getViewPath()};
            // Rows are matched by path only; if no row has this path, nothing is written, because
            // update does not insert.
            db.update(ViewResSQLiteHelper.RES_TABLE,
                    values, whereClause, whereArgs);
            values.clear();
        }
    }
}
