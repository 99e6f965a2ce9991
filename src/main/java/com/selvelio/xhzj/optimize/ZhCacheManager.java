/*
 * Caches values in four stores: a synchronized in-process map, a SharedPreferences file named
 * "cache_manager" that holds Gson JSON strings, JSON files in the app's external files directory
 * "http", and a CacheDatabase. All database work and file reads and writes are queued on one
 * single-thread executor, so they run one at a time in the order they were submitted. The read
 * methods report through AsyncListen, usually on that worker thread. putCache writes to memory and
 * preferences together. getCacheBean and getCacheList read memory first and fall back to the
 * preferences. clearAll wipes all four stores.
 */
package com.selvelio.xhzj.optimize;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.sdk.TuyaSdk;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.CacheDatabase;
import unnamed.ListTypeToken;

/**
 * 保存和读取数据
 */
public class ZhCacheManager {
    /**
     * This is the single worker thread. Because tasks run in submission order, a disk write queued
     * before a disk read of the same key finishes first.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * The synchronized wrapper makes each put, get and clear atomic across threads. Values are
     * kept as the same objects that were passed in, not serialized, so a later change to such an
     * object is visible to readers.
     */
    public final Map<String, Object> memoryCache = Collections.synchronizedMap(new HashMap<>());
    public final Gson gson;
    public static ZhCacheManager instance;

    /**
     * Double-checked locking. The outer check skips the lock once the instance exists, and the
     * inner check stops two racing threads from each building one.
     */
    public static ZhCacheManager getInstance() {
        if (null == instance) {
            synchronized (ZhCacheManager.class) {
                if (null == instance) {
                    instance = new ZhCacheManager();
                }
            }
        }
        return instance;
    }

    public ZhCacheManager() {
        GsonBuilder builder = new GsonBuilder();
        // When JSON is read into Object or Map values, numbers become LazilyParsedNumber instead
        // of Double, so a long such as 12345678901234567890 keeps all its digits.
        builder.setObjectToNumberStrategy(ToNumberPolicy.LAZILY_PARSED_NUMBER);
        gson = builder.create();
    }

    // 保存到内存
    public void saveToMemory(String key, Object value) {
        memoryCache.put(key, value);
    }

    // 读取内存
    public Object getFromMemory(String key) {
        Object value = memoryCache.get(key);
        return value;
    }

    public <T> void saveDbItem(final String key, final String value,final int page, AsyncListen<T> asyncListen) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // A new CacheDatabase is opened on the worker thread for each task, using the
                // MicroContext application.
                new CacheDatabase(MicroContext.getApplication()).insert(key, value, page);
            }
        });
    }

    public String toJson(Object object) {
        return gson.toJson(object);
    }

    /**
     * Runs the query on the worker thread, then turns each row's json into clazz, keeping the row
     * order. The listener gets an empty list when the query returns no rows.
     */
    public <T> void queryDbList(final String key,final String time,final int page,final int offset, final Class<T> clazz, ZhCacheManager.AsyncListen<ArrayList<T>> listener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                ArrayList<CacheDatabase.Entry> list = new CacheDatabase(MicroContext.getApplication()).query(key, time,page, offset);
                ArrayList<T> result = new ArrayList<>();
                for (CacheDatabase.Entry entry : list) {
                    result.add(gson.fromJson(entry.json, clazz));
                }
                if (listener != null) {
                    listener.onSuccess(result);
                }
            }
        });
    }

    /**
     * Queues one insertAll for the whole list, so it does not start until earlier queued tasks
     * have finished.
     */
    public <T> void saveDbEntries(final ArrayList<CacheDatabase.Entry> entries, AsyncListen<T> asyncListen) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                new CacheDatabase(MicroContext.getApplication()).insertAll(entries);
            }
        });
    }

    public <T> void deleteDbEntry(final String key, AsyncListen<T> asyncListen) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                new CacheDatabase(MicroContext.getApplication()).deleteByKey(key);
            }
        });
    }

    public <T> void deleteDbPage(final int page, AsyncListen<T> asyncListen) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                new CacheDatabase(MicroContext.getApplication()).deleteByPage(page);
            }
        });
    }

    // 保存到文件
    public void saveToDisk(String key, Object value) {
        File cacheDir = getCacheDir();
        if (cacheDir != null) {
            final File f = new File(cacheDir, key);
            if (!f.exists()) {
                try {
                    // The file is created right away on the caller's thread. If this fails, the
                    // queued write still opens the path itself.
                    f.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Serialization happens inside the task, so any change made to value before the task
            // runs ends up in the file.
            executor.execute(() -> writeFile(f.getAbsolutePath(), gson.toJson(value)));
        }
    }

    // 保存到文件
    public final void writeFile(String cacheDirPath, String data) {
        // Passing false truncates the file, so a shorter new JSON leaves no tail of old content.
        // UTF-8 is set explicitly.
        try (OutputStreamWriter outWriter = new OutputStreamWriter(new FileOutputStream(cacheDirPath, false), StandardCharsets.UTF_8)) {
            outWriter.write(data);
            outWriter.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // 读取文件
    public <T> void loadFromDisk(final String key, final Class<T> clazz, final AsyncListen<T> asyncListen) {
        final File cacheDir = getCacheDir();
        if (cacheDir != null) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    File f = new File(cacheDir.getAbsolutePath(), key);
                    if (f.isFile()) {
                        String fileData = readTextFile(f);
                        if (!TextUtils.isEmpty(fileData)) {
                            T data = gson.fromJson(fileData, clazz);
                            if (asyncListen != null) {
                                asyncListen.onSuccess(data);
                            }
                        } else {
                            if (asyncListen != null) {
                                asyncListen.onFailed("empty");
                            }
                        }
                    } else {
                        if (asyncListen != null) {
                            asyncListen.onFailed("empty");
                        }
                    }
                }
            });
        } else {
            if (asyncListen != null) {
                asyncListen.onFailed("empty");
            }
        }
    }

    // 保存到sp
    public void saveToPrefs(String key, Object value) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putString(key, gson.toJson(value));
        // apply returns before the write reaches disk. A null value is stored as the text "null",
        // which getFromPrefs reads back as null.
        editor.apply();
    }

    // 读取sp
    public <T> T getFromPrefs(String key, Class<T> clazz) {
        // getPrefString returns "" for a missing key, so this check covers both an absent key and
        // a stored empty string.
        String strJson = getPrefString(key);
        if (!TextUtils.isEmpty(strJson)) {
            return gson.fromJson(strJson, clazz);
        }
        return null;
    }

    // 读取文件
    public <T> void loadListFromDisk(final String key, final Class<T> clazz, final AsyncListen<ArrayList<T>> asyncListen) {
        final File cacheDir = getCacheDir();
        if (cacheDir != null) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    File f = new File(cacheDir.getAbsolutePath(), key);
                    if (f.isFile()) {
                        String fileData = readTextFile(f);
                        ListTypeToken listType = new ListTypeToken(clazz);
                        // The cast is unchecked. The element type comes from the token built from
                        // clazz.
                        ArrayList<T> data = (ArrayList<T>) gson.fromJson(fileData, listType);
                        if (asyncListen != null) {
                            asyncListen.onSuccess(data);
                        }
                    } else {
                        if (asyncListen != null) {
                            asyncListen.onFailed("empty");
                        }
                    }
                }
            });
        } else {
            if (asyncListen != null) {
                asyncListen.onFailed("empty");
            }
        }
    }

    // 读取sp
    public <T> ArrayList<T> getListFromPrefs(final String key, final Class<T> clazz) {
        String strJson = getPrefString(key);
        if (!TextUtils.isEmpty(strJson)) {
            ListTypeToken listType = new ListTypeToken(clazz);
            return (ArrayList<T>) gson.fromJson(strJson, listType);
        }
        return null;
    }

    // 读取sp
    public String getPrefString(String key) {
        SharedPreferences preferences = getPrefs();
        return preferences.getString(key, "");
    }

    /**
     * Memory, preferences and the database are cleared inside this single task. clearDiskCache
     * queues a second task on the same executor, so file deletion runs only after the database
     * clear.
     */
    public void clearAll() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                //清内存
                clearMemory();
                //清sp
                clearPrefs();
                //清本地文件
                clearDiskCache();
                //清db
                new CacheDatabase(MicroContext.getApplication()).clear();
            }
        });
    }

    // 清除缓存目录中的所有文件
    public void clearDiskCache() {
        // The cache directory itself is deleted as well. getCacheDir asks the platform again on
        // the next call, and the platform recreates the directory when it is needed.
        File cacheDir = getCacheDir();
        if (cacheDir != null && cacheDir.exists()) {
            executor.execute(() -> {
                deleteRecursively(cacheDir);
            });
        }
    }

    public void clearMemory() {
        memoryCache.clear();
    }

    // 清除所有SP储存数据
    public void clearPrefs() {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.clear();
        // commit writes synchronously, unlike apply in saveToPrefs, so the file is cleared by the
        // time this returns.
        editor.commit();
    }

    /**
     * Callback for the asynchronous reads. onFailed receives the text "empty" for every miss.
     */
    public interface AsyncListen<T> {
        void onSuccess(T data);
        void onFailed(String error);
    }

    public final SharedPreferences getPrefs() {
        Application application = TuyaSdk.getApplication();
        Context context = application.getApplicationContext();
        // Android keeps one SharedPreferences object per name, so calling this each time reuses
        // the same store.
        return context.getSharedPreferences("cache_manager", Context.MODE_PRIVATE);
    }

    /**
     * Callers treat null as "no disk cache" and skip the write, or report failure for reads.
     */
    public final File getCacheDir() {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return TuyaSdk.getApplication().getApplicationContext().getExternalFilesDir("http");
        } else {
            return null;
        }
    }

    /**
     * readLine removes line breaks and the lines are joined with nothing between them. This keeps
     * JSON valid because raw newlines only appear as whitespace between tokens. If an IOException
     * occurs, whatever was read so far is returned, possibly "".
     */
    public final String readTextFile(File f) {
        StringBuilder stringBuilder = new StringBuilder();
        InputStreamReader isr = null;
        BufferedReader reader = null;
        try {
            isr = new InputStreamReader(new FileInputStream(f));
            reader = new BufferedReader(isr);
            String line;
            while ((line = reader.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
                if (isr != null) {
                    isr.close();
                }
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
        return stringBuilder.toString();
    }

    // 递归删除
    public final void deleteRecursively(File file) {
        if (file.isFile()) {
            String message = "delete file --> " + file.getAbsolutePath();
            file.delete();
        } else if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files == null || files.length == 0) {
                String message = "delete file --> " + file.getAbsolutePath();
                file.delete();
            } else {
                for (File f : files) {
                    deleteRecursively(f);
                }
                String message = "delete file --> " + file.getAbsolutePath();
                file.delete();
            }
        }
    }


    /**
     * Keeps value in memory for this run and in the preferences for later runs.
     */
    public void putCache(String key, Object value) {
        saveToMemory(key, value);
        saveToPrefs(key, value);
    }

    /**
     * The value kept in memory this run, or null.
     */
    public Object getCache(String key) {
        return getFromMemory(key);
    }

    /**
     * The value kept under key as clazz: from memory this run, else from the preferences.
     */
    public <T> T getCacheBean(String key, Class<T> clazz) {
        // isInstance is false for null or for a value of another type, so either case falls back
        // to the preferences. For example, if memory holds an Integer and clazz is String, the
        // JSON stored in preferences is parsed.
        Object value = getFromMemory(key);
        if (clazz.isInstance(value)) {
            return clazz.cast(value);
        }
        return getFromPrefs(key, clazz);
    }

    /**
     * The list kept under key: from memory this run, else from the preferences.
     */
    @SuppressWarnings("unchecked")
    public <T> ArrayList<T> getCacheList(String key, Class<T> clazz) {
        Object value = getFromMemory(key);
        // Any ArrayList in memory is returned without checking its element type.
        if (value instanceof ArrayList) {
            return (ArrayList<T>) value;
        }
        return getListFromPrefs(key, clazz);
    }

    /** Marks every cached entry of this type read. */
    public <T> void markDbTypeRead(final int type, AsyncListen<T> asyncListen) {
        executor.execute(() -> new CacheDatabase(MicroContext.getApplication()).markTypeRead(type));
    }

    /** Marks the cached entries with these comma-separated ids read. */
    public <T> void markDbEntriesRead(final String ids, AsyncListen<T> asyncListen) {
        executor.execute(() -> new CacheDatabase(MicroContext.getApplication()).markKeysRead(ids));
    }

    /** Deletes the cached entries of this type with these comma-separated ids and/or source ids. */
    public <T> void deleteDbEntries(final String ids, final String srcIds, final int type, AsyncListen<T> asyncListen) {
        executor.execute(() -> new CacheDatabase(MicroContext.getApplication()).deleteEntries(ids, srcIds, type));
    }
}
