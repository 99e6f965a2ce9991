/*
 * Holds the widget's scene list and its icon bitmaps in one process-wide instance obtained through
 * getInstance. The scene list lives in mData and is mirrored into KeyValueCache as JSON plus a
 * size, so getData can restore it after the process restarts. Icons pass through three layers: an
 * in-memory LruCache of finished bitmaps, an icon path list kept in preferences that maps the MD5
 * of each URL to a PNG file, and a background Fresco download that writes that file. When a
 * download finishes, its entry is marked DONE, the list is saved, and a broadcast asks
 * SceneControlWidgetProvider to redraw icons. The static isRefresh flag records whether the
 * widget's grid layout must be rebuilt.
 */
package com.tuya.smart.scenewidget;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;

import com.alibaba.fastjson.JSON;
import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.tuya.smart.android.base.utils.PreferencesUtil;
import com.tuya.smart.android.common.utils.MD5Util;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.asynclib.schedulers.ThreadEnv;
import com.tuya.smart.scenewidget.bean.IconPathBean;
import com.tuya.smart.scenewidget.bean.WidgetItemBean;
import com.tuya.smart.scenewidget.presenter.SceneWidgetPresenter;
import com.tuya.smart.scenewidget.provider.SceneControlWidgetProvider;
import com.tuya.smart.scenewidget.utils.Constant;
import com.tuya.smart.scenewidget.utils.SceneUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.KeyValueCache;
import unnamed.StorageDirUtils;

public class SceneDataManager {
    /**
     * Key of the scene list JSON; the size key below is checked before this string is read back.
     */
    public static final String KEY_PRE_CACHE_BEANS = "key_pre_cache_beans_scene";

    public static final String KEY_PRE_CACHE_BEANS_SIZE = KEY_PRE_CACHE_BEANS + ".size";

    public static final String PREFERANCE_WIDGET_ICON_CONFIG = "preferance_scene_widget_icon_config";

    /**
     * Starts as a copy-on-write list, so iterating it while another thread replaces its contents
     * does not throw; checkAndRestoreData may swap in the list parsed from the cache.
     */
    public List<WidgetItemBean> mData = new CopyOnWriteArrayList<>();

    /**
     * One entry per icon, matched by the MD5 of its URL, holding the local PNG path and download
     * status; saveIconPathList writes it to preferences.
     */
    public List<IconPathBean> mIconPathList = new CopyOnWriteArrayList<>();

    /**
     * MD5 ids whose download is still running, so getIconPath does not start a second download for
     * a file that is not written yet.
     */
    private final Set<String> mDownloadingIds = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());

    /**
     * Main-looper handler that notifyUI uses to post and cancel the delayed redraw broadcast.
     */
    public Handler mHandler;

    public static String widgetTip;

    public static String widgetTitle;

    public LruCache<String, Bitmap> mLruCache;

    public static final String TAG = "SceneDataManager";

    /**
     * True means the widget must rebuild its grid layout rather than only refresh the grid's data;
     * it starts true so the first grid update builds the layout.
     */
    public static AtomicBoolean isRefresh = new AtomicBoolean(true);

    public static SceneDataManager sIconDataManager;

    /**
     * Created lazily under the class lock, so concurrent first calls share one instance.
     */
    public static synchronized SceneDataManager getInstance() {
        if (sIconDataManager == null) {
            sIconDataManager = new SceneDataManager();
        }
        return sIconDataManager;
    }

    public SceneDataManager() {
        // Heap limit in KB; the cache gets one eighth of it but at least 4096 KB, e.g. a 256 MB
        // heap gives 262144 KB and a 32768 KB cache. sizeOf also counts in KB, so both sides use
        // the same unit.
        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        int cacheSize = Math.max(maxMemory / 8, 4096);
        mHandler = new Handler(Looper.getMainLooper());
        mLruCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            public int sizeOf(String key, Bitmap bitmap) {
                return bitmap.getByteCount() / 1024;
            }
        };
    }

    /**
     * Restores only when the in-memory list is empty and a positive size was stored; a non-empty
     * in-memory list always wins, and a null parse result becomes an empty list.
     */
    public void checkAndRestoreData() {
        if (mData.size() != 0) return;
        if (KeyValueCache.getInt(KEY_PRE_CACHE_BEANS_SIZE) > 0) {
            String res = KeyValueCache.getString(KEY_PRE_CACHE_BEANS);
            mData = JSON.parseArray(res, WidgetItemBean.class);
            if (mData == null) mData = new CopyOnWriteArrayList<>();
        }

    }

    public List<WidgetItemBean> getData() {
        checkAndRestoreData();
        return mData;
    }


    /**
     * Read by SceneWidgetHelper.needRefreshLayout to decide whether to rebuild the layout.
     */
    public boolean isLayoutChanged() {
        return isRefresh.get();
    }

    /**
     * Showing the grid (true) clears the refresh flag; showing a tip (false) sets it, so the next
     * grid update rebuilds the layout.
     */
    public void setIsGridLayout(boolean status) {
        isRefresh.set(!status);
    }


    /**
     * Going from empty to non-empty or back sets the refresh flag, because the widget must switch
     * between the tip and the grid; a change between two non-empty lists leaves the flag as it is.
     * The contents are then replaced in place and persisted.
     */
    public void updateData(List<WidgetItemBean> data) {
        if (data == null) data = new ArrayList<>();
        if (mData.size() > 0 && data.size() == 0) {
            isRefresh.set(true);
        }
        if (mData.size() == 0 && data.size() > 0) {
            isRefresh.set(true);
        }
        mData.clear();
        mData.addAll(data);
        saveCache(data);
    }

    /**
     * getData runs first so that a list restored from the cache receives the statuses; beans with
     * no entry in the map keep their current status.
     */
    public void updateExecuteStatus(HashMap<String, SceneWidgetPresenter.ExecuteStatus> data) {
        if (data == null) data = new HashMap<>();
        getData();
        for (WidgetItemBean widgetItemBean : mData) {
            SceneWidgetPresenter.ExecuteStatus executeStatus = data.get(widgetItemBean.getId());
            if (executeStatus != null) {
                widgetItemBean.status = executeStatus;
            }

        }
    }


    /**
     * The size is written before the JSON; checkAndRestoreData reads the JSON only when that size
     * is above zero.
     */
    public void saveCache(List<WidgetItemBean> widgetItemBeans) {
        String result = JSON.toJSONString(widgetItemBeans);
        KeyValueCache.putInt(KEY_PRE_CACHE_BEANS_SIZE, widgetItemBeans.size());
        KeyValueCache.putString(KEY_PRE_CACHE_BEANS, result);
    }


    public void updateWidgetTip(String tip) {
        widgetTip = tip;
    }

    public void updateWidgetTitle(String title) {
        widgetTitle = title;
    }

    public String getWidgetTip() {
        return widgetTip;
    }

    public String getWidgetTitle() {
        return widgetTitle;
    }

    /**
     * The cache key joins the URL's MD5, the background colour and the overlay's hash code, so the
     * same icon drawn on another colour or overlay is cached apart. While the file is not yet DONE
     * this returns null; getIconPath has then started the download, and notifyUI later triggers a
     * redraw so the caller can ask again.
     */
    public Bitmap getBitmap(String url, int mRoundRectRadius, int size, int bgColor, Bitmap mHintOverlay) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        int hashCode = mHintOverlay.hashCode();
        Bitmap bitmap = mLruCache.get(MD5Util.md5AsBase64(url) + bgColor + hashCode);
        if (bitmap != null) {
            return bitmap;
        }
        IconPathBean iconPathBean = getIconPath(url);
        if (iconPathBean.getStatus() == IconPathBean.STATUS.DONE) {
            bitmap = SceneUtils.decodeSampledBitmapFrom(iconPathBean.getPath(), mRoundRectRadius, size, bgColor, mHintOverlay);
            if (bitmap != null) {
                mLruCache.put(MD5Util.md5AsBase64(url) + bgColor + hashCode, bitmap);
            }
            return bitmap;
        }
        return null;
    }

    /**
     * Draws only the rounded background with the overlay, with no URL; the key is the colour
     * followed by the overlay hash, e.g. colour -1 and hash 42 give "-142".
     */
    public Bitmap getBitmap(int size, int mRoundRectRadius, int bgColor, Bitmap mHintOverlay) {
        if (mHintOverlay == null) {
            return null;
        }
        int hashCode = mHintOverlay.hashCode();
        Bitmap bitmap = mLruCache.get("" + bgColor + hashCode);
        if (bitmap != null) {
            return bitmap;
        }
        bitmap = SceneUtils.roundBitmapByShader(size, size, mRoundRectRadius, bgColor, mHintOverlay);
        if (bitmap != null) {
            mLruCache.put("" + bgColor + hashCode, bitmap);
        }
        return bitmap;
    }

    /**
     * Keyed by the URL's MD5 alone, since the result depends only on the file and viewWidth.
     */
    public Bitmap getBitmapNoCrop(String url, int viewWidth) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Bitmap bitmap = mLruCache.get(MD5Util.md5AsBase64(url));
        if (bitmap != null) {
            return bitmap;
        }
        IconPathBean iconPathBean = getIconPath(url);
        if (iconPathBean.getStatus() == IconPathBean.STATUS.DONE) {
            bitmap = SceneUtils.decodeSampledBitmapFromNoCrop(iconPathBean.getPath(), viewWidth);
            if (bitmap != null) {
                mLruCache.put(MD5Util.md5AsBase64(url), bitmap);
            }
            return bitmap;
        }
        return null;
    }

    /**
     * SRC_ATOP with opaque white paints every non-transparent pixel white and keeps the source
     * alpha, giving a white silhouette of the icon on a new ARGB bitmap.
     */
    public Bitmap getBitmapWithColorFilter(Bitmap sourceBitmap) {
        Bitmap alphaBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(),
                sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(alphaBitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColorFilter(new PorterDuffColorFilter(0xffffffff, PorterDuff.Mode.SRC_ATOP));
        c.drawBitmap(sourceBitmap, 0, 0, paint);
        return alphaBitmap;
    }


    /**
     * Leaves the current list untouched when nothing is stored; a null parse result becomes an
     * empty list.
     */
    private void readIconPathList() {
        String json = PreferencesUtil.getString(PREFERANCE_WIDGET_ICON_CONFIG, "");
        if (TextUtils.isEmpty(json)) {
            return;
        }
        List<IconPathBean> parsed = JSON.parseArray(json, IconPathBean.class);
        mIconPathList = parsed != null ? new CopyOnWriteArrayList<>(parsed) : null;
        if (mIconPathList == null) {
            mIconPathList = new CopyOnWriteArrayList<>();
        }
    }

    private void saveIconPathList() {
        PreferencesUtil.set(PREFERANCE_WIDGET_ICON_CONFIG, JSON.toJSONString(mIconPathList));
    }


    /**
     * An empty URL yields a fresh bean that is not stored. Otherwise the list is loaded from
     * preferences when empty and searched by URL MD5. No entry starts a download; an entry whose
     * file exists is marked DONE; an entry with no file and no running download is dropped and
     * downloaded again; an entry with no file but a running download is returned as it is, still
     * DOWNLOADING.
     */
    public IconPathBean getIconPath(String iconUrl) {
        if (TextUtils.isEmpty(iconUrl)) {
            return new IconPathBean();
        }
        if (mIconPathList.isEmpty()) {
            readIconPathList();
        }
        IconPathBean iconPathResult = null;
        for (IconPathBean iconPathBean : mIconPathList) {
            if (TextUtils.equals(iconPathBean.getIdMd5(), MD5Util.md5AsBase64(iconUrl))) {
                iconPathResult = iconPathBean;
                break;
            }
        }
        if (iconPathResult == null) {
            iconPathResult = downloadIcon(iconUrl);
        } else {
            File file = new File(iconPathResult.getPath());
            if (file.exists()) {
                iconPathResult.setStatus(IconPathBean.STATUS.DONE);
            } else if (!mDownloadingIds.contains(iconPathResult.getIdMd5())) {
                mIconPathList.remove(iconPathResult);
                iconPathResult = downloadIcon(iconUrl);
            }
        }
        return iconPathResult;
    }

    /**
     * The entry is created as DOWNLOADING with path dir + MD5 + ".png", then added and persisted,
     * and returned at once, so callers see DOWNLOADING until the background save completes.
     */
    private IconPathBean downloadIcon(final String url) {
        IconPathBean iconPathBean = new IconPathBean();
        iconPathBean.setIdMd5(MD5Util.md5AsBase64(url));
        iconPathBean.setStatus(IconPathBean.STATUS.DOWNLOADING);
        mDownloadingIds.add(iconPathBean.getIdMd5());
        final String dirPath = StorageDirUtils.getDirPath();
        final String allPath = dirPath + iconPathBean.getIdMd5() + ".png";
        iconPathBean.setPath(allPath);
        ThreadEnv.io().execute(new Runnable() {
            @Override
            public void run() {
                saveImageFromDataSource(url, dirPath, allPath);

            }

        });

        addAIconPathBean2List(iconPathBean);
        return iconPathBean;
    }

    private void notifyUI() {
        // Cancels any pending broadcast, so a burst of finished downloads yields one redraw; while
        // any entry is still DOWNLOADING the broadcast waits 1000 ms, and each new completion
        // restarts that wait.
        mHandler.removeCallbacksAndMessages(null);
        long delay = isAllDownloadOver() ? 0 : 1000;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent updateUIIntent = new Intent(Constant.WIDGET_ACTION_UI_UPDATE);
                updateUIIntent.setClass(MicroContext.getApplication(), SceneControlWidgetProvider.class);
                updateUIIntent.putExtra(Constant.WIDGET_UI_UPDATE_KEY, Constant.WIDGET_UI_UPDATE_ICON);
                MicroContext.getApplication().sendBroadcast(updateUIIntent);
            }
        }, delay);
    }

    /**
     * Also true for an empty list.
     */
    private boolean isAllDownloadOver() {
        for (IconPathBean item : mIconPathList) {
            if (item.getStatus() == IconPathBean.STATUS.DOWNLOADING) {
                return false;
            }
        }
        return true;
    }

    /**
     * Fresco fetches and decodes the image, and CallerThreadExecutor runs the subscriber on the
     * thread that delivers the result. Only a non-null bitmap that is written to disk marks the
     * entry DONE, clears its in-flight mark, persists the list and schedules the redraw; any other
     * outcome removes the entry.
     */
    private void saveImageFromDataSource(final String url, final String dirPath, final String localSavePath) {
        Uri uri = Uri.parse(url);
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(uri)
                .setProgressiveRenderingEnabled(false).build();

        DataSource<CloseableReference<CloseableImage>>
                dataSource = Fresco.getImagePipeline().fetchDecodedImage(imageRequest, MicroContext.getApplication());

        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            public void onNewResultImpl(Bitmap bitmap) {
                String idMd5 = MD5Util.md5AsBase64(url);
                if (bitmap != null && saveBitmap(bitmap, dirPath, localSavePath)) {
                    updateDownloadStatus(idMd5);
                    mDownloadingIds.remove(idMd5);
                    saveIconPathList();
                    notifyUI();
                } else {
                    removeFailedDownload(idMd5);
                }
            }

            // A failed fetch drops its bean, so a later request starts a new download.
            @Override
            public void onFailureImpl(DataSource dataSource) {
                removeFailedDownload(MD5Util.md5AsBase64(url));
            }

        }, CallerThreadExecutor.getInstance());
    }

    /**
     * Marks only the first entry with this MD5.
     */
    private void updateDownloadStatus(String idMd5) {
        for (IconPathBean iconPathBean : mIconPathList) {
            if (iconPathBean.getIdMd5().equals(idMd5)) {
                iconPathBean.setStatus(IconPathBean.STATUS.DONE);
                break;
            }
        }
    }

    /**
     * Removes both the entry and its in-flight mark, then persists, so the next getIconPath for
     * this URL starts a fresh download.
     */
    private void removeFailedDownload(String idMd5) {
        for (IconPathBean iconPathBean : mIconPathList) {
            if (iconPathBean.getIdMd5().equals(idMd5)) {
                mIconPathList.remove(iconPathBean);
                break;
            }
        }
        mDownloadingIds.remove(idMd5);
        saveIconPathList();
    }

    private void addAIconPathBean2List(IconPathBean iconPathBean) {
        mIconPathList.add(iconPathBean);
        saveIconPathList();
    }

    /**
     * Synchronized on the instance, so concurrent saves run one at a time. An existing target file
     * counts as success without writing. The PNG is written to a ".tmp" file and then renamed, so
     * the final path, whose existence getIconPath treats as a finished download, never holds a
     * partial image; a failed compress, rename or stream returns false.
     */
    public synchronized Boolean saveBitmap(Bitmap picture,
                                           String dirPath, String localSavePath) {
        if (TextUtils.isEmpty(localSavePath)) {
            return false;
        }

        File dirFile = new File(dirPath);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }

        File file = new File(localSavePath);
        if (file.exists()) {
            return true;
        }
        File tmpFile = new File(localSavePath + ".tmp");
        try {
            // A failure here is only logged; opening the stream below then throws and returns
            // false.
            tmpFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            FileOutputStream outputStream = new FileOutputStream(tmpFile);
            boolean compressed;
            try {
                compressed = picture.compress(Bitmap.CompressFormat.PNG, 100,
                        outputStream);
                outputStream.flush();
            } finally {
                // Closed in finally so the stream is released even when compress or flush throws.
                outputStream.close();
            }
            if (!compressed || !tmpFile.renameTo(file)) {
                return false;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;

        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
