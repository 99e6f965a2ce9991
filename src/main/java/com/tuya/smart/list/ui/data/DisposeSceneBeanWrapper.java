/*
 * Turns raw scene lists into adapter wrapper lists off the UI thread and returns each result to an
 * ISceneListView on the UI thread, calling loadFinish and then refreshData. There are three
 * independent loads: scene, collections and recommend. Each copies its input into its own shared
 * list field and builds wrappers through constructSceneAdapterList. Each also keeps its own
 * Future, so a new call of the same kind first asks the pending one to cancel. The scene and
 * recommend loads build through reConstructAdapterList, which also writes the result to the disk
 * cache. onDestroy cancels all three.
 */
package com.tuya.smart.list.ui.data;

import android.content.Context;

import com.tuya.smart.android.common.task.TuyaExecutor;
import com.tuya.smart.list.ui.listener.ISceneListView;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.bean.SmartSceneBeanWrapper;
import com.tuya.smart.scene.biz.ui.R;
import com.tuya.smart.uispecs.component.util.UiThreadUtil;
import com.selvelio.xhzj.optimize.ZhCacheManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

public class DisposeSceneBeanWrapper {

    public Context mContext;

    //存放手动场景集合
    public final List<SmartSceneBean> mData = new ArrayList<>();

    //存放推荐场景集合
    public final List<SmartSceneBean> mRecomandData = new ArrayList<>();


    /**
     * 收藏数据
     */
    public final List<SmartSceneBean> mRecomandCollections = new ArrayList();

    /**
     * These are source tags passed to constructAdapterItemType. Any value other than the
     * collections or recommend tag falls to the default branch, the same as the normal tag.
     */
    public static final int SCENE_DATA_NORMAL_TYPE = 256;
    public static final int SCENE_DATA_COLLECTIONS_TYPE = 257;
    public static final int SCENE_DATA_RECOMMEND_TYPE = 258;

    /**
     * Each holds the latest submitted task for its kind of load, so a repeated load or onDestroy
     * can cancel it. Each is null until the first submit.
     */
    public Future mSceneTaskFuture;
    public Future mCollectionsTaskFuture;
    public Future mRecommendTaskFuture;

    public DisposeSceneBeanWrapper(Context mContext) {
        this.mContext = mContext;
    }


    /**
     * Entry point for the collections load: it cancels any pending collections task before
     * submitting a new one.
     */
    public void doCollectionsTaskFuture(final List<SmartSceneBean> datas, final ISceneListView listener, final int sceneType) {
        cancelFutureTask(mCollectionsTaskFuture);
        doCollectionsFutureTask(datas, listener, sceneType);
    }

    private void doCollectionsFutureTask(final List<SmartSceneBean> datas, final ISceneListView listener, final int sceneType) {
        cancelFutureTask(mCollectionsTaskFuture);
        mCollectionsTaskFuture = runAsyncTask(new Runnable() {
            @Override
            public void run() {
                // Replaces the collections snapshot on the worker thread. Here sceneType is the
                // page index used to pick item types. This list is built directly, so it is not
                // written to the disk cache.
                mRecomandCollections.clear();
                mRecomandCollections.addAll(datas);
                final List<SmartSceneBeanWrapper> wrapperList = constructSceneAdapterList(mRecomandCollections, SCENE_DATA_COLLECTIONS_TYPE, sceneType);
                UiThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.loadFinish();
                        // The second argument is false for collections and recommend, and true
                        // only for the scene load.
                        listener.refreshData(wrapperList, false);
                    }
                });
            }
        });
    }


    public void doRecommendTaskFuture(final List<SmartSceneBean> datas, final ISceneListView listener, final int sceneType) {
        cancelFutureTask(mRecommendTaskFuture);
        doRecommendFutureTask(datas, listener, sceneType);
    }

    private void doRecommendFutureTask(final List<SmartSceneBean> datas, final ISceneListView listener, final int sceneType) {
        mRecommendTaskFuture = runAsyncTask(new Runnable() {
            @Override
            public void run() {
                mRecomandData.clear();
                mRecomandData.addAll(datas);
                // reConstructAdapterList picks its source by sceneType. So a recommend load with
                // sceneType 0 or 1 renders mData rather than the data just stored in
                // mRecomandData.
                final List<SmartSceneBeanWrapper> wrapperList = reConstructAdapterList(sceneType);
                UiThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.loadFinish();
                        listener.refreshData(wrapperList, false);
                    }
                });
            }
        });
    }

    /**
     * sceneType 0 and 1 render mData with the normal tag. Any other value renders mRecomandData
     * with the recommend tag. Every rebuilt list is written to the disk cache under the key
     * "scene", replacing the previous entry, whether the scene or the recommend load produced it.
     * The collections load builds its list from mRecomandCollections instead.
     */
    private List<SmartSceneBeanWrapper> reConstructAdapterList(int sceneType) {
        final List<SmartSceneBeanWrapper> wrapperList = new ArrayList<>();
        if (sceneType == 0 || sceneType == 1) {
            wrapperList.addAll(constructSceneAdapterList(mData, SCENE_DATA_NORMAL_TYPE, sceneType));
        } else {
            wrapperList.addAll(constructSceneAdapterList(mRecomandData, SCENE_DATA_RECOMMEND_TYPE, sceneType));
        }

        ZhCacheManager.getInstance().saveToDisk("scene", wrapperList);
        return wrapperList;
    }


    public void doSceneTaskFuture(final List<SmartSceneBean> datas, final ISceneListView listener, final int sceneType) {
        cancelFutureTask(mSceneTaskFuture);
        doSceneFutureTask(datas, listener, sceneType);
    }

    private void doSceneFutureTask(final List<SmartSceneBean> datas, final ISceneListView listener, final int sceneType) {
        mSceneTaskFuture = runAsyncTask(new Runnable() {
            @Override
            public void run() {
                mData.clear();
                mData.addAll(datas);
                // With any sceneType other than 0 or 1, this renders mRecomandData rather than the
                // scene data just stored in mData.
                final List<SmartSceneBeanWrapper> wrapperList = reConstructAdapterList(sceneType);
                UiThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.loadFinish();
                        listener.refreshData(wrapperList, true);
                    }
                });
            }
        });
    }

    public void onDestroy() {
        //collections
        cancelFutureTask(mCollectionsTaskFuture);
        //recommend
        cancelFutureTask(mRecommendTaskFuture);
        //scene
        cancelFutureTask(mSceneTaskFuture);
    }


    /**
     * Requests cancellation with interruption unless the task is both cancelled and done. A task
     * that finished normally is still sent cancel, which has no effect on a completed Future.
     */
    private void cancelFutureTask(Future future) {
        if (future != null) {
            boolean cancelled = future.isCancelled();
            boolean isDone = future.isDone();
            if (!(cancelled && isDone)) {
                future.cancel(true);
            }
        }
    }


    /**
     * Submits the task to the shared executor and returns its Future. A null task yields a Future
     * that completes without doing anything.
     */
    private Future runAsyncTask(final Runnable task) {
        return TuyaExecutor.getInstance().getTuyaExecutorService().submit(new Runnable() {
            @Override
            public void run() {
                if (task != null) {
                    task.run();
                }
            }
        });
    }


    /**
     * Wraps each bean with its index and one item type computed for the whole list. For example,
     * three beans on page 1 with the collections tag give wrappers at indexes 0, 1 and 2, each of
     * type 18. An empty input yields one placeholder wrapper instead, whose tip, image and type
     * (32, 33 or 34) depend on whether the page index is 0, 1 or anything else.
     */
    private List<SmartSceneBeanWrapper> constructSceneAdapterList(List<SmartSceneBean> datas, int sceneType, int viewPagerType) {
        List<SmartSceneBeanWrapper> wrapperList = new ArrayList<>();
        int adapterItemType = constructAdapterItemType(sceneType, viewPagerType);
        for (int i = 0; i < datas.size(); i++) {
            SmartSceneBean bean = datas.get(i);
            SmartSceneBeanWrapper wp = new SmartSceneBeanWrapper(bean, i, adapterItemType);
            wrapperList.add(wp);
        }
        if (datas.isEmpty()) {
            if (viewPagerType == 0) {
                SmartSceneBeanWrapper wp = new SmartSceneBeanWrapper(mContext.getString(R.string.xhzj_scene_manual_empty_tip), R.drawable.scene_manual_empty, 32);
                wrapperList.add(wp);
            } else if (viewPagerType == 1) {
                SmartSceneBeanWrapper wp = new SmartSceneBeanWrapper(mContext.getString(R.string.xhzj_scene_smart_empty_tip), R.drawable.scene_smart_empty, 33);
                wrapperList.add(wp);
            } else {
                SmartSceneBeanWrapper wp = new SmartSceneBeanWrapper(mContext.getString(R.string.xhzj_scene_recommend_empty_tip), R.drawable.scene_smart_empty, 34);
                wrapperList.add(wp);
            }
        }
        return wrapperList;
    }

    /**
     * Maps a page index and source tag to an adapter item type. On page 0, collections gives 3,
     * recommend 2 and anything else 1. On page 1, collections gives 18, recommend 17 and anything
     * else 16. On any other page, recommend gives 17 and everything else, collections included,
     * gives 0. Every branch assigns a value, so the initial 17 is never returned as is.
     */
    private int constructAdapterItemType(int sceneType, int viewPagerType) {
        int type = 17;
        if (viewPagerType == 0) {
            switch (sceneType) {
                case SCENE_DATA_COLLECTIONS_TYPE:
                    type = 3;
                    break;
                case SCENE_DATA_RECOMMEND_TYPE:
                    type = 2;
                    break;
                default:
                    type = 1;
            }
        } else if (viewPagerType == 1) {
            switch (sceneType) {
                case SCENE_DATA_COLLECTIONS_TYPE:
                    type = 18;
                    break;
                case SCENE_DATA_RECOMMEND_TYPE:
                    type = 17;
                    break;
                default:
                    type = 16;
            }
        } else {
            switch (sceneType) {
                case SCENE_DATA_RECOMMEND_TYPE:
                    type = 17;
                    break;
                default:
                    type = 0;
            }
        }
        return type;
    }
}
