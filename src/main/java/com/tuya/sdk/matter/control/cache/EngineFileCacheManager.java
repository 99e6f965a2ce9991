/*
 * Keeps track of downloaded DP engine files for each product. Two lookups are kept: product id to
 * file key, and file key to local path. Each lives in a memory map and in the MMKV store from
 * MatterCacheStorage. checkFile calls downloadEngineJsonFile only when no file key is known for
 * the product. downloadEngineJsonFile asks the Matter model for the product's cloud file list for
 * the current DP engine version and starts one download per usable entry. When a download
 * finishes, putFilePath records both lookups. Reads check memory first and then the store.
 */
package com.tuya.sdk.matter.control.cache;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tuya.sdk.core.PluginManager;
import com.tuya.sdk.matter.api.IMatterModel;
import com.tuya.sdk.matter.control.TuyaMatterController;
import com.tuya.sdk.matterlib.MatterCacheStorage;
import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.base.mmkv.manager.MMKVManager;
import com.tuya.smart.android.base.utils.PreferencesUtil;
import com.tuya.smart.android.network.api.IDownloader;
import com.tuya.smart.android.network.util.OkHttpDownloader;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.api.ITuyaMatterDevicePlugin;
import com.tuya.smart.sdk.bean.ProductCloudFileBean;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public enum EngineFileCacheManager {
    INSTANCE;

    public static String TAG = "dp_engine";

    /**
     * Maps file key to local file path. Each entry is also written to mFileManager, keyed by the
     * file key itself, and both are filled by putFilePath.
     */
    public Map<String, String> mFilePathMap = new HashMap<>();
    /**
     * Maps product id to file key. Each entry is also written to mFileManager, keyed by the
     * product id.
     */
    public Map<String, String> mFileKeyMap = new HashMap<>();

    /**
     * Product ids whose cloud file lookup has already started. A repeat downloadEngineJsonFile
     * call for one of them returns at once.
     */
    public Set<String> mProductIdSet = new HashSet<>();

    public MMKVManager mFileManager = MatterCacheStorage.getFileManager();

    /**
     * With a known base directory the result ends in a separator, so base "/x/files" gives
     * "/x/files/dp_engine/". With no base it falls back to a fixed external path.
     */
    public static String getCacheDirectory() {
        String dpCacheDirectory = getTuyaCacheDirectory();
        if (TextUtils.isEmpty(dpCacheDirectory)) {
            return "/sdcard/" + "dp_engine";
        }
        return dpCacheDirectory + File.separator + "dp_engine" + File.separator;
    }

    /**
     * The first successful lookup saves the app files directory in preferences, so later calls
     * return the saved value. Returns "" when neither source yields a path.
     */
    public static String getTuyaCacheDirectory() {
        String path = PreferencesUtil.getString("tuya_cache_internal_directory");
        String dir;
        if (!TextUtils.isEmpty(path)) {
            return path;
        } else {
            dir = TuyaSmartSdk.getApplication().getFilesDir().getAbsolutePath();
            if (!TextUtils.isEmpty(dir)) {
                PreferencesUtil.set("tuya_cache_internal_directory", dir);
                return dir;
            }
            return "";
        }
    }

    /**
     * Directories count as absent as well as missing paths, so a cached path that no longer points
     * at a regular file gives false.
     */
    private boolean isFileExist(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        return file.exists() && file.isFile();
    }

    /**
     * The cache directory is passed as the download target. The path stored is the one the
     * listener reports on finish, so the key maps to the file the downloader actually wrote.
     * Errors and progress leave both caches unchanged.
     */
    private void startDownloadFile(String productId, String fileKey, String url, String filePath, long fileSize) {
        OkHttpDownloader okHttpDownloader = new OkHttpDownloader(TuyaSmartSdk.getApplication());
        okHttpDownloader.setListener(new IDownloader.OnDownloaderListener() {
            @Override
            public void onDownloadFinish(String filePath) {
                // 下载成功触发回调事件
                if (!TextUtils.isEmpty(filePath)) {
                    INSTANCE.putFilePath(productId, fileKey, filePath);
                }

            }

            @Override
            public void onDownloadError(int status, String error) {
            }

            @Override
            public void onDownloadProgress(int progress) {
            }
        });
        okHttpDownloader.download(url, filePath, fileSize);
    }

    public void checkFile(final String productId) {
        if (TextUtils.isEmpty(productId)) {
            return;
        }

        // A stored key, whether in memory or in mFileManager, counts as present. Whether its file
        // still exists is not checked here.
        String fileKey = getFileKey(productId);
        if (TextUtils.isEmpty(fileKey)) {
            downloadEngineJsonFile(productId);
        }
    }

    public void downloadEngineJsonFile(final String productId) {
        if (TextUtils.isEmpty(productId)) {
            return;
        }

        if (mProductIdSet.contains(productId)) {
            return;
        }

        ITuyaMatterDevicePlugin matterDevicePlugin = PluginManager.service(ITuyaMatterDevicePlugin.class);
        if (matterDevicePlugin == null) {
            return;
        }

        IMatterModel matterModel = matterDevicePlugin.newMatterModel();
        if (matterModel == null) {
            return;
        }

        // Added only after the plugin and the model were found, so a call that returned early
        // above can try again later.
        mProductIdSet.add(productId);

        String dpEngineVersion = TuyaMatterController.INSTANCE.getDpEngineVersion();
        // The result arrives asynchronously. Each entry with a non-empty url and name starts its
        // own download, and empty or null lists start nothing.
        matterModel.getPKFileUrlInfo(productId, dpEngineVersion, null, new ITuyaDataCallback<ArrayList<ProductCloudFileBean>>() {
            @Override
            public void onSuccess(ArrayList<ProductCloudFileBean> productCloudFileBeans) {
                if (productCloudFileBeans == null || productCloudFileBeans.isEmpty()) {
                } else {
                    String.format("result=%s", JSON.toJSONString(productCloudFileBeans));

                    for (ProductCloudFileBean item : productCloudFileBeans) {
                        if (item == null || TextUtils.isEmpty(item.getUrl()) || TextUtils.isEmpty(item.getName())) {
                            continue;
                        }

                        String name = item.getName();
                        // The key is the name up to its last underscore, so "abc_def_1" gives
                        // "abc_def". A name without an underscore makes lastIndexOf return -1, and
                        // substring then throws.
                        String fileKey = name.substring(0, name.lastIndexOf("_"));
                        String url = item.getUrl();
                        String cacheDirectory = getCacheDirectory();
                        long fileSize = item.getSize();

                        startDownloadFile(productId, fileKey, url, cacheDirectory, fileSize);
                    }
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                String.format("errorCode=%s;errorMsg=%s", errorCode, errorMsg);

            }
        });
    }


    /**
     * Checks memory first, then the persistent store. A hit in the store is not copied back into
     * mFileKeyMap.
     */
    public String getFileKey(String productId) {
        if (TextUtils.isEmpty(productId)) {
            return null;
        }

        String fileKey = mFileKeyMap.get(productId);
        if (TextUtils.isEmpty(fileKey)) {
            return mFileManager.getString(productId, null);
        }

        return fileKey;
    }

    /**
     * Returns null unless the cached path resolves to an existing regular file, so null means no
     * usable local file.
     */
    public String getFilePathByFileKey(String fileKey) {
        if (TextUtils.isEmpty(fileKey)) {
            return null;
        }
        String filePath = mFilePathMap.get(fileKey);
        if (TextUtils.isEmpty(filePath)) {
            filePath = mFileManager.getString(fileKey, null);
        }

        if (TextUtils.isEmpty(filePath)) {
            return null;
        }

        if (isFileExist(filePath)) {
            return filePath;
        }

        return null;
    }

    /**
     * Each mapping is written only when both of its parts are non-empty. Memory and mFileManager
     * are updated together, so the mapping outlives a restart.
     */
    public void putFilePath(String productId, String fileKey, String path) {

        if (!TextUtils.isEmpty(fileKey) && !TextUtils.isEmpty(path)) {
            mFilePathMap.put(fileKey, path);
            mFileManager.putString(fileKey, path);
        }

        if (!TextUtils.isEmpty(productId) && !TextUtils.isEmpty(fileKey)) {
            mFileKeyMap.put(productId, fileKey);
            mFileManager.putString(productId, fileKey);
        }
    }

}
