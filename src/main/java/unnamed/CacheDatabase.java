package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * A local table of cached items (JSON) keyed by id, with a time, a type, a source id, a read flag
 * and a page number, for lists that are shown before the cloud answers.
 */
public class CacheDatabase extends SQLiteOpenHelper {

    public static final String NAME = "zh_cache.db";
    public static final String TABLE = "cache_entry";

    public static class Entry {
        public String key;
        public long time;
        public int type;
        public String srcId;
        public int read;
        public String json;
        public int page;

        public Entry(String key, long time, int type, String srcId, int read, String json) {
            this.key = key;
            this.time = time;
            this.type = type;
            this.srcId = srcId;
            this.read = read;
            this.json = json;
        }
    }

    public CacheDatabase(Context context) {
        super(context, NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (key TEXT PRIMARY KEY, time INTEGER, type INTEGER, "
                + "src TEXT, read INTEGER, json TEXT, page INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void insert(String key, String value, int page) {
        Entry entry = new Entry(key, System.currentTimeMillis(), 0, "", 0, value);
        entry.page = page;
        ArrayList<Entry> entries = new ArrayList<>();
        entries.add(entry);
        insertAll(entries);
    }

    public void insertAll(ArrayList<Entry> entries) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (Entry entry : entries) {
                ContentValues values = new ContentValues();
                values.put("key", entry.key);
                values.put("time", entry.time);
                values.put("type", entry.type);
                values.put("src", entry.srcId);
                values.put("read", entry.read);
                values.put("json", entry.json);
                values.put("page", entry.page);
                db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Entries whose key or type is key (and, when srcId is not empty, whose source is srcId),
     * newest first, limit entries after skipping skip.
     */
    public ArrayList<Entry> query(String key, String srcId, int skip, int limit) {
        ArrayList<Entry> list = new ArrayList<>();
        String src = srcId == null ? "" : srcId;
        Cursor cursor = getReadableDatabase().rawQuery("SELECT key, time, type, src, read, json, page FROM " + TABLE
                        + " WHERE (key = ? OR CAST(type AS TEXT) = ?) AND (? = '' OR src = ?)"
                        + " ORDER BY time DESC LIMIT ? OFFSET ?",
                new String[]{key, key, src, src, String.valueOf(limit), String.valueOf(Math.max(0, skip))});
        try {
            while (cursor.moveToNext()) {
                Entry entry = new Entry(cursor.getString(0), cursor.getLong(1), cursor.getInt(2), cursor.getString(3),
                        cursor.getInt(4), cursor.getString(5));
                entry.page = cursor.getInt(6);
                list.add(entry);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    public void deleteByKey(String key) {
        getWritableDatabase().delete(TABLE, "key = ?", new String[]{key});
    }

    public void deleteByPage(int page) {
        getWritableDatabase().delete(TABLE, "page = ?", new String[]{String.valueOf(page)});
    }

    public void clear() {
        getWritableDatabase().delete(TABLE, null, null);
    }

    public void markTypeRead(int type) {
        ContentValues values = new ContentValues();
        values.put("read", 1);
        getWritableDatabase().update(TABLE, values, "type = ?", new String[]{String.valueOf(type)});
    }

    public void markKeysRead(String keys) {
        if (keys == null || keys.isEmpty()) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("read", 1);
        for (String key : keys.split(",")) {
            getWritableDatabase().update(TABLE, values, "key = ?", new String[]{key.trim()});
        }
    }

    /** Deletes the entries of this type whose key is one of keys, and those whose source is one of srcIds. */
    public void deleteEntries(String keys, String srcIds, int type) {
        if (keys != null && !keys.isEmpty()) {
            for (String key : keys.split(",")) {
                getWritableDatabase().delete(TABLE, "key = ? AND type = ?", new String[]{key.trim(), String.valueOf(type)});
            }
        }
        if (srcIds != null && !srcIds.isEmpty()) {
            for (String src : srcIds.split(",")) {
                getWritableDatabase().delete(TABLE, "src = ? AND type = ?", new String[]{src.trim(), String.valueOf(type)});
            }
        }
    }
}
