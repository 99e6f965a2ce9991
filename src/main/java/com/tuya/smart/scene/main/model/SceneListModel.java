/*
 * Backs the scene list screen. It fetches data and runs scene commands through FusionWrapManager,
 * SceneBusiness, SceneListUseCase and the home SDK, then reports outcomes through BaseModel's
 * resultSuccess and resultError using numeric codes: 2008 for the home count, 3001/3002 for
 * banners, 1236 for execution errors and 20003 for toggle errors. Scene details are not held here
 * but looked up by id in the shared SceneDataModelManager, which updateSmartEnable also writes to
 * after a successful toggle. The scene-count limit lives in TuyaCache under SCENE_NUM_LIMIT_KEY,
 * and getSceneNumLimit reads back what loadSceneNumLimit stored there.
 */
package com.tuya.smart.scene.main.model;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.iotfusion.api.scene.bean.SceneBean;
import com.tuya.iotfusion.sdk.bean.FusionDeviceBean;
import com.tuya.iotfusion.sdk.scene.FusionSceneUtil;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.common.utils.TuyaCache;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.domain.api.callback.ITuyaSceneResultCallback;
import com.tuya.smart.domain.manager.SceneListUseCase;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.home.sdk.callback.ITuyaGetHomeListCallback;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.scene.base.bean.BannerLeadListWrapper;
import com.tuya.smart.scene.base.bean.SceneMenuBean;
import com.tuya.smart.scene.base.bean.SceneNumLimitBean;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.business.SceneBusiness;
import com.tuya.smart.scene.base.manager.SceneDataModelManager;
import com.tuya.smart.scene.base.utils.SceneUtil;
import com.tuya.smart.scene.base.utils.SceneZigbeeManager;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.xhzj.scene.util.FusionWrapManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.GroupAnalyticsTracker;

public class SceneListModel extends BaseModel implements ISceneListModel {
    public static final String TAG = "SceneListModel";
    /**
     * getSceneMap hands out this map itself rather than a copy, so callers that change it change
     * this model's state.
     */
    public Map<String, SmartSceneBean> mSceneMap = new HashMap<>();
    public SceneBusiness mBussiness;
    public SceneListUseCase sceneListUseCase;
    public boolean hasTop = false;
    public ArrayList<SmartSceneBean> mSceneData = new ArrayList<>();
    public static final String SCENE_NUM_LIMIT_KEY = "SCENE_NUM_LIMIT_KEY";


    public SceneListModel(Context context, SafeHandler mHandler) {
        super(context, mHandler);
        mBussiness = new SceneBusiness();
        sceneListUseCase = SceneListUseCase.getInstance();

    }

    @Override
    public void loadSceneNumLimit(long homeId) {
        // Fire-and-forget request. Nothing is reported to the presenter; the only effect is the
        // cache write on success.
        mBussiness.getSceneNumLimit(new Business.ResultListener<SceneNumLimitBean>() {

            @Override
            public void onFailure(BusinessResponse businessResponse, SceneNumLimitBean populationCodeBean, String errorMsg) {
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, SceneNumLimitBean populationCodeBean, String errorMsg) {
                // Only a response whose isSuccess() is true replaces the cached limit. Failures
                // leave any earlier cached value untouched.
                if (businessResponse.isSuccess()) {
                    TuyaCache.getInstance().putKey(SCENE_NUM_LIMIT_KEY,populationCodeBean);
                }
            }
        },homeId);
    }

    @Override
    public SceneNumLimitBean getSceneNumLimit() {
        // Unchecked cast of the object stored under SCENE_NUM_LIMIT_KEY, which loadSceneNumLimit
        // writes as a SceneNumLimitBean.
        return (SceneNumLimitBean) TuyaCache.getInstance().getKey(SCENE_NUM_LIMIT_KEY);
    }

    /**
     * Classifies a scene's actions into a code: -1 for a null scene or null action list, 0 if at
     * least one action can run, 1 if the blockers are only offline devices, 2 if only deleted
     * devices, and 3 for offline plus deleted. For example, [online, deleted] gives 0, [offline,
     * offline] gives 1, and [offline, deleted] gives 3.
     */
    public static int analisysSceneCanExecute(SmartSceneBean item) {
        if (item == null) {
            return -1;//未知
        }
        if (item.getActions() == null) {
            return -1;//未知
        }

        int canExeTotal = 0;
        boolean hasOffLine = false;
        boolean hasDel = false;
        for (SceneTask sceneTask : item.getActions()) {
            // The device lookup runs for every task, including the group-type ones handled just
            // below.
            FusionDeviceBean deviceBean = FusionSceneUtil.getDeviceBeanByFusionEntityId(sceneTask.getEntityId());
            // Tasks with these three executors count as runnable without any device check. A
            // delete-marked one is not skipped; it falls through and is counted as deleted.
            boolean isGroup = TextUtils.equals(sceneTask.getActionExecutor(), "ruleEnable") || TextUtils.equals(sceneTask.getActionExecutor(), "ruleDisable") || TextUtils.equals(sceneTask.getActionExecutor(), "deviceGroupDpIssue");
            if (isGroup) {
                if (!sceneTask.isDevDelMark()) {
                    canExeTotal++;
                    continue;
                }
            }
            // A missing device and a delete mark are treated the same: both set hasDel, and
            // neither counts as runnable.
            if (deviceBean == null || sceneTask.isDevDelMark()) {//设备已删除  认为是  不可执行
                hasDel = true;
            } else if (deviceBean.getIsOnline()) {
                canExeTotal++;
            } else {
                hasOffLine = true;
            }
        }

        //部分可执行
        if (canExeTotal != 0) {
            // One runnable action is enough for 0, even when the other actions are offline or
            // deleted.
            return 0;
        }
        if (hasOffLine) {
            if (hasDel) {
                return 3;
            }
            //设备离线
            return 1;
        }
        if (hasDel)
        //删除
        {
            return 2;
        }
        // Reached only when no action was counted and no flag was set, which means an empty action
        // list. Such a scene reports 3, the same as the offline-plus-deleted case.
        return 3;
    }


    @Override
    public void requestFamilys() {
        // Reports how many homes remain after dropping those with status 1; only that count is
        // posted, not the list.
        TuyaHomeSdk.getHomeManagerInstance().queryHomeList(new ITuyaGetHomeListCallback() {
            @Override
            public void onSuccess(List<HomeBean> homeBeen) {
                List<HomeBean> sharedHomes = new ArrayList<>();
                if (homeBeen != null) {
                    for (HomeBean home : homeBeen) {
                        // Matching homes are collected first and removed from the SDK's list
                        // afterwards. Removing them inside the for-each loop would throw
                        // ConcurrentModificationException. Example: 4 homes, one with status 1,
                        // gives a count of 3.
                        if (home.getHomeStatus() == 1) {
                            sharedHomes.add(home);
                        }
                    }
                    if (!sharedHomes.isEmpty()) {
                        homeBeen.removeAll(sharedHomes);
                    }
                }
                // A null list is reported as 0 homes.
                resultSuccess(2008, homeBeen == null ? 0 : homeBeen.size());
            }

            @Override
            public void onError(String s, String s1) {

            }
        });
    }


    @Override
    public void getSceneGuideBanner() {
        mBussiness.getSceneGuideBanner(new Business.ResultListener<BannerLeadListWrapper>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, BannerLeadListWrapper bannerLeadListWrapper, String errorMsg) {
                resultError(3002, businessResponse.getErrorCode(), businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, BannerLeadListWrapper bannerLeadListWrapper, String errorMsg) {
                // Only the inner bannerLeadList is posted, not the wrapper.
                resultSuccess(3001, bannerLeadListWrapper.bannerLeadList);
            }
        });
    }


    @Override
    public int canSceneExecute(SceneMenuBean bean) {
        // When the id is not in SceneDataModelManager, item is null and the result is -1.
        SmartSceneBean item = getSceneInfo(bean);
        return analisysSceneCanExecute(item);
    }

    @Override
    public void execute(SceneMenuBean item) {
        // Only failures are reported, as 1236. A successful run posts nothing.
        FusionWrapManager.getInstance().executeScene(item.getId(), new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                resultError(1236, code, error);
            }

            @Override
            public void onSuccess() {
            }
        });
    }



    /**
     * Writes the enabled flag onto the bean SceneDataModelManager returns for this id. It does
     * nothing if no scene has that id.
     */
    private void refreshCacheSmartSceneEnable (String sceneId, boolean isEnable) {
        SmartSceneBean smartSceneBeanBySceneId = SceneDataModelManager.getInstance().getSmartSceneBeanBySceneId(sceneId);
        if (smartSceneBeanBySceneId != null) {
            smartSceneBeanBySceneId.setEnabled(isEnable);
        }
    }

    @Override
    public void enableSmart(String id) {
        // Both outcomes send the same GroupAnalyticsTracker.sendUIUpdateRequest, and no result
        // code is posted. disableSmart mirrors this with false.
        FusionWrapManager.getInstance().toggleScene(id, true, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                GroupAnalyticsTracker.sendUIUpdateRequest();
            }

            @Override
            public void onSuccess() {
                GroupAnalyticsTracker.sendUIUpdateRequest();
            }
        });

    }

    @Override
    public void disableSmart(String id) {

        FusionWrapManager.getInstance().toggleScene(id, false, new IResultCallback() {
            @Override
            public void onError(String code, String error) {

                GroupAnalyticsTracker.sendUIUpdateRequest();
            }

            @Override
            public void onSuccess() {
                GroupAnalyticsTracker.sendUIUpdateRequest();
            }
        });
    }

    @Override
    public void getHomeRecommendData(final long homeId, final ITuyaSceneResultCallback<List<SmartSceneBean>> listener) {
        // Runs two steps in order. The first call must succeed before the home recommendation list
        // is requested with the caller's listener. An error from the first step goes straight to
        // that listener, and the second call is skipped.
        sceneListUseCase.getMoreRecommendSceneListData(homeId, new ITuyaSceneResultCallback<Object>() {
            @Override
            public void onSuccess(Object o) {
                sceneListUseCase.getHomeRecommendSceneListData(homeId, listener);
            }

            @Override
            public void onError(String s, String s1) {
                listener.onError(s, s1);
            }
        });

    }

    @Override
    public void deleteRecommendScene(long homeId, String sceneId, ITuyaResultCallback<Boolean> listener) {
        // Plain delegation; the listener receives the use case's result unchanged.
        sceneListUseCase.removeRecommendScene(homeId, sceneId, listener);
    }


    @Override
    public void executeRecommend(SceneMenuBean item) {

        // The menu id must be a decimal number, or Long.parseLong throws NumberFormatException
        // before any request is sent.
        long devId = Long.parseLong(item.getId());
        // Uses the current home from SceneUtil rather than a passed-in id. Failures are posted as
        // 1236, like ordinary scene execution.
        TuyaHomeSdk.getSceneManagerInstance().recommendSceneTrigger(SceneUtil.getHomeId(), devId, null, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                resultError(1236, code, error);
            }

            @Override
            public void onSuccess() {
            }
        });
    }



    @Override
    public void updateSmartEnable(final SmartSceneBean smartSceneBean) {
        // Copies the smart scene into a SceneBean, but only its id and enabled flag are used
        // below. The bean's current enabled value is taken as the state to apply.
        final SceneBean sceneBean = new SceneBean();
        sceneBean.setActions(smartSceneBean.getActions());
        sceneBean.setBackground(smartSceneBean.getBackground());
        sceneBean.setCode(smartSceneBean.getCode());
        sceneBean.setConditions(smartSceneBean.getConditions());
        sceneBean.setEnabled(smartSceneBean.isEnabled());
        sceneBean.setStickyOnTop(smartSceneBean.isTop());
        sceneBean.setId(smartSceneBean.getId());
        sceneBean.setName(smartSceneBean.getName());
        if (sceneBean.isEnabled()) {


            FusionWrapManager.getInstance().toggleScene(sceneBean.getId(), true, new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    // On failure, 20003 is posted and the caller's bean has its flag inverted. A
                    // bean that read true before the call ends up false.
                    resultError(20003, code, error);
                    smartSceneBean.setEnabled(!smartSceneBean.isEnabled());
                }

                @Override
                public void onSuccess() {
                    // Updates the first scene in SceneDataModelManager's list with the same id and
                    // stops there. Duplicate ids beyond the first are left as they were.
                    for (int i = 0; i < SceneDataModelManager.getInstance().getSmartSceneBeans().size(); i++) {
                        SmartSceneBean smartSceneBean1 = SceneDataModelManager.getInstance().getSmartSceneBeans().get(i);
                        if (TextUtils.equals(smartSceneBean1.getId(), smartSceneBean.getId())) {
                            smartSceneBean1.setEnabled(true);
                            break;
                        }
                    }
                    // Also writes through the id lookup, so the bean returned by
                    // getSmartSceneBeanBySceneId agrees with the list entry.
                    refreshCacheSmartSceneEnable(smartSceneBean.getId(), true);
                }
            });
        } else {
            sceneBean.getConditions();

            FusionWrapManager.getInstance().toggleScene(sceneBean.getId(), false, new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    // Same rollback as the enable branch: post 20003 and invert the caller's flag.
                    resultError(20003, code, error);
                    smartSceneBean.setEnabled(!smartSceneBean.isEnabled());
                }


                @Override
                public void onSuccess() {
                    for (int i = 0; i < SceneDataModelManager.getInstance().getSmartSceneBeans().size(); i++) {
                        SmartSceneBean smartSceneBean1 = SceneDataModelManager.getInstance().getSmartSceneBeans().get(i);
                        if (TextUtils.equals(smartSceneBean1.getId(), smartSceneBean.getId())) {
                            smartSceneBean1.setEnabled(false);

                            break;
                        }
                    }

                    refreshCacheSmartSceneEnable(smartSceneBean.getId(), false);
                }


            });
        }

    }

    @Override
    public SmartSceneBean getSceneInfo(SceneMenuBean model) {
        // Returns null when SceneDataModelManager holds no scene with the menu item's id.
        return SceneDataModelManager.getInstance().getSmartSceneBeanBySceneId(model.getId());
    }

    @Override
    public void onDestroy() {
        // mBussiness is set in the constructor, so this check only matters if the field was
        // replaced with null.
        if (mBussiness != null) {
            mBussiness.onDestroy();
        }
    }

    @Override
    public Map<String, SmartSceneBean> getSceneMap() {
        return mSceneMap;
    }


    @Override
    public void executeLocalZigbee(List<SceneTask> actionList) {
        // SceneZigbeeManager is reset with two empty lists before each run, so no state from an
        // earlier configuration carries over into this execution.
        SceneZigbeeManager.init(new ArrayList<>(), new ArrayList<>());
        // The action list is converted to home-SDK SceneTask objects, because the local ZigBee
        // executor takes those. Failures are posted as 1236.
        List<com.tuya.smart.home.sdk.bean.scene.SceneTask> sceneTasks = FusionWrapManager.getInstance().convertFusionTuyaToTuyaSceneTasks(actionList);
        SceneZigbeeManager.getTuyaZigBeeLocalScene().executeLocalScene(sceneTasks, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                resultError(1236, code, error);
            }

            @Override
            public void onSuccess() {
            }
        });
    }
}
