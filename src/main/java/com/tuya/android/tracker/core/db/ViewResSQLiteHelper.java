/*
 * Opens the tracker's SQLite database from the application context, with one instance created by
 * the holder class on the first getInstance call. onCreate runs when the database file does not
 * yet exist and builds the single table, keyed by an autoincrement _id with text columns for the
 * URL and the view path.
 */
package com.tuya.android.tracker.core.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tuya.smart.api.MicroContext;

/**
 * Description :  View结果集数据库操作类
 */
public class ViewResSQLiteHelper extends SQLiteOpenHelper {
    public static final String RES_TABLE = "viewResInfo";
    public static final String VIEW_RES_URL = "resUrl";
    public static final String VIEW_PATH = "viewPath";
    public final static String DB_NAME = "ty_tracker.db";
    /**
     * Version handed to SQLiteOpenHelper; a higher value makes it call onUpgrade on existing files
     * instead of onCreate.
     */
    public final static int DB_VERSION = 1;

    private ViewResSQLiteHelper() {
        super(MicroContext.getApplication().getApplicationContext(),
                DB_NAME,
                null,
                DB_VERSION);
    }

    public final static ViewResSQLiteHelper getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public static class InstanceHolder {
        public static final ViewResSQLiteHelper INSTANCE = new ViewResSQLiteHelper();
    }

    /**
     * viewPath has no unique constraint, so one path can hold several rows.
     */
    public static final String CREATE_VIEW_RES_TABLE = "CREATE TABLE IF NOT EXISTS "
            + RES_TABLE + "(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + VIEW_RES_URL + " TEXT," + VIEW_PATH + " TEXT)";

    @Override
    public void onCreate(SQLiteDatabase db) {
        /**
         * viewPath : View路径
         * resUrl : 资源url
         */
        db.execSQL(CREATE_VIEW_RES_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
