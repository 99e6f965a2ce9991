/*
 * Opens one shared SQLite database holding the log table and counts how many callers are using it.
 * Each openDatabase must be paired with one closeDatabase, and the connection closes only when the
 * count returns to zero. The helper is created lazily from the SDK application context and
 * released by destroyInstance.
 */
package com.tuya.smart.stat.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tuya.smart.sdk.TuyaSdk;

import java.util.concurrent.atomic.AtomicInteger;

public class DataBaseHelper extends SQLiteOpenHelper {

  /**
   * Counts opens not yet matched by a close. It is stored on the instance, while mDatabase is
   * static.
   */
  public volatile AtomicInteger mReference = new AtomicInteger(0);
  public static SQLiteDatabase mDatabase;
  public static DataBaseHelper DBHelper;
  public static final String DATABASE_NAME = "syteno_l";
  public static final int DATABASE_VERSION = 1;
  public final static String TAG = "DataBaseHelper";

  public DataBaseHelper(Context context) {
    super(context, DATABASE_NAME, null, DATABASE_VERSION);
  }


  public static void destroyInstance() {
    if (DBHelper != null) {
      DBHelper.close();
      DBHelper = null;
    }
  }

  public static DataBaseHelper getInstance() {
    if (DBHelper==null) {
      synchronized (DataBaseHelper.class) {
        if (DBHelper==null) {
          DBHelper = new DataBaseHelper(TuyaSdk.getApplication());
        }
      }
    }
    return DBHelper;
  }

  /**
   * Two opens followed by two closes take the count 2, 1, 0, so only the second close shuts the
   * database. The check is repeated under the class lock before the database is closed and nulled.
   */
  public void closeDatabase() {
    mReference.decrementAndGet();
    if (mReference.get() == 0 && mDatabase != null) {
      synchronized (DataBaseHelper.class) {
        if (mReference.get() == 0 && mDatabase != null) {
          mDatabase.close();
          mDatabase = null;
        }
      }
    }

  }

  @Override
  public void onCreate(SQLiteDatabase db) {
    // Defaults of '' and 0 fill any column that toContentValues leaves out.
    db.execSQL("CREATE TABLE IF NOT EXISTS table_l (id INTEGER PRIMARY KEY," +
            "eventId" + " text DEFAULT '',"
            + "timestamp" + " INTEGER  DEFAULT 0,"
            + "log" + " text DEFAULT '');");
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    new UpgradeHelper(db,oldVersion,newVersion).exec();
  }

  @Override
  public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
  }

  /**
   * Reuses the shared connection unless it is null or closed, and counts every call, including
   * ones that reopen it.
   */
  public synchronized SQLiteDatabase openDatabase() {
    if (mDatabase == null || !mDatabase.isOpen()) {
      mDatabase = getWritableDatabase();
    }
    mReference.incrementAndGet();
    return mDatabase;
  }

}
