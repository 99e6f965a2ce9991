/*
 * Acts as the process-wide entry point for scene operations. Most calls pass straight to one
 * SceneManagerModel. The condition and action factories instead delegate to static builders on the
 * bean classes. Device and group lookups first turn the caller's id into a fusion id through the
 * home or group plugin, then query the model. Scene-update pushes arrive over MQTT in
 * onModelResult and fan out to the registered ISceneUpdateMqttListener instances. The MQTT
 * subscription is made lazily when the first such listener registers, and onDestroy drops it along
 * with the singleton itself.
 */
package com.tuya.iotfusion.sdk.scene;

import com.tuya.iotfusion.api.IResultCallBack;
import com.tuya.iotfusion.api.IResultListCallBack;
import com.tuya.iotfusion.api.IValidateCallback;
import com.tuya.iotfusion.api.plugin.FusionPluginManager;
import com.tuya.iotfusion.api.scene.FusionSceneLogResBean;
import com.tuya.iotfusion.api.scene.IFusionSceneManager;
import com.tuya.iotfusion.api.scene.ISceneResponseListener;
import com.tuya.iotfusion.api.scene.ISceneUpdateMqttListener;
import com.tuya.iotfusion.api.scene.SceneSupportDevGroupBean;
import com.tuya.iotfusion.api.scene.bean.EntityActionDpBean;
import com.tuya.iotfusion.api.scene.bean.EntityConditionDpBean;
import com.tuya.iotfusion.api.scene.bean.FusionConditionListBean;
import com.tuya.iotfusion.api.scene.bean.FusionPreCondition;
import com.tuya.iotfusion.api.scene.bean.FusionSceneAction;
import com.tuya.iotfusion.api.scene.bean.FusionSceneBean;
import com.tuya.iotfusion.api.scene.bean.FusionSceneCondition;
import com.tuya.iotfusion.api.scene.bean.RecommendSceneResp;
import com.tuya.iotfusion.api.scene.bean.SceneAppearance;
import com.tuya.iotfusion.api.scene.rule.Rule;
import com.tuya.iotfusion.interior.api.IFusionGroupPlugin;
import com.tuya.iotfusion.interior.api.IFusionHomePlugin;
import com.tuya.iotfusion.mqtt.api.IMqttModelMsgListener;
import com.tuya.iotfusion.mqtt.api.model.FMQ_16_SceneUpdateModel;
import com.tuya.iotfusion.mqtt.biz.FusionMqttPlugin;
import com.tuya.iotfusion.sdk.bean.FusionDeviceBean;
import com.tuya.iotfusion.sdk.scene.presenter.TuyaZigBeeLocalScene;
import com.tuya.smart.home.sdk.api.ITuyaZigBeeLocalScene;
import com.tuya.smart.home.sdk.bean.scene.PlaceFacadeBean;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Implements the public scene API and also serves as the MQTT listener for FMQ_16_SceneUpdateModel
 * pushes, so the instance registered with the MQTT controller is the same one that onDestroy
 * unregisters and discards.
 */
public class FusionSceneManager implements IFusionSceneManager, IMqttModelMsgListener<FMQ_16_SceneUpdateModel> {
    public static final String RECOMMEND_ACTION_REMOVE = "remove";
    public static final String RECOMMEND_ACTION_SAVE = "save";
    public static final String RECOMMEND_ACTION_TRIGGER = "trigger";
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built object.
     * onDestroy sets it back to null, so the next getInstance builds a new manager with empty
     * listener lists.
     */
    public static volatile FusionSceneManager mManager;
    public SceneManagerModel mSceneModel = new SceneManagerModel();
    /**
     * Copy-on-write so onModelResult iterates a snapshot, while listeners may register or
     * unregister from other threads or from inside their own callback without a
     * ConcurrentModificationException.
     */
    public List<ISceneUpdateMqttListener> mMqttListeners = new CopyOnWriteArrayList<>();
    /**
     * Handed by reference to the model in getSimpleSceneList. Registration rejects nulls and
     * duplicates.
     */
    public List<ISceneResponseListener> mRespListeners = new ArrayList<>();
    /**
     * Static guard so onStart registers with MQTT only once until onDestroy resets it. Because it
     * is static, it survives the singleton being replaced until onDestroy clears it.
     */
    public static volatile boolean registerMqtt = false;

    /**
     * Double-checked locking: the unlocked first check avoids synchronizing once the instance
     * exists. The second check inside the lock stops two threads that both saw null from each
     * creating a manager.
     */
    public static FusionSceneManager getInstance() {
        if (mManager == null) {
            synchronized (FusionSceneManager.class) {
                if (mManager == null) {
                    mManager = new FusionSceneManager();
                }
            }
        }
        return mManager;
    }

    @Override
    public void getSimpleSceneList(long familyId, IResultListCallBack<FusionSceneBean> apiCallBack) {
        // The request carries the live response-listener field, not a copy, so listeners added or
        // removed later are what the model sees when it reads the list.
        mSceneModel.getSimpleSceneList(familyId, apiCallBack, mRespListeners);
    }

    @Override
    public FusionSceneCondition createDevCondition(DeviceBean dev, String entityId, Rule rule) {
        // These condition and action factories only forward to static builders and read no manager
        // state, so they work before onStart and after onDestroy alike.
        return FusionSceneCondition.createDevCondition(dev, entityId, rule);
    }

    @Override
    public FusionSceneCondition createTimerCondition(String loops, String time, String timeZoneId, Rule rule) {
        return FusionSceneCondition.createTimerCondition(loops, time, timeZoneId, rule);
    }

    @Override
    public FusionSceneCondition createSunRiseSetTimerCondition(PlaceFacadeBean town, Rule rule) {
        return FusionSceneCondition.createSunRiseSetTimerCondition(town, rule);
    }

    @Override
    public FusionSceneCondition createWeatherCondition(PlaceFacadeBean cityInfo, String code, Rule rule) {
        return FusionSceneCondition.createWeatherCondition(cityInfo, code, rule);
    }

    @Override
    public FusionSceneAction createDelayAction(int unit, int time) {
        return FusionSceneAction.createDelayAction(unit, time);
    }

    @Override
    public FusionSceneAction createDpAction(String entityId, Map<String, Object> map) {
        return FusionSceneAction.createDpAction(entityId, map);
    }

    @Override
    public FusionSceneAction createIrDevDpAction(String entityId, Map<String, Object> map) {
        return FusionSceneAction.createIrDevDpAction(entityId, map);
    }

    @Override
    public FusionSceneAction createPushMessage(String msg) {
        return FusionSceneAction.createPushMessage(msg);
    }

    @Override
    public FusionSceneAction createSceneAction(FusionSceneBean scene) {
        return FusionSceneAction.createSceneAction(scene);
    }

    @Override
    public FusionSceneAction createSmsNotice(String msg, Map<String, List<String>> list) {
        return FusionSceneAction.createSmsNotice(msg, list);
    }

    @Override
    public FusionSceneAction createPhoneNotice(String msg, Map<String, List<String>> list) {
        return FusionSceneAction.createPhoneNotice(msg, list);
    }

    @Override
    public void createTemplateScene(long familyId, String templateId, IResultCallBack<FusionSceneBean> apiCallBack) {
        mSceneModel.createTemplateScene(familyId, templateId, apiCallBack);
    }

    @Override
    public void createScene(long familyId, String name, String background, List<FusionSceneCondition> conditions, List<FusionSceneAction> actions, int matchType, IResultCallBack<FusionSceneBean> apiCallBack) {
        // This shortest overload uses the bean factory variant that takes no enable flag.
        FusionSceneBean bean = FusionSceneBean.createSceneBean(name, background, conditions, actions, matchType);
        mSceneModel.createScene(familyId, bean, apiCallBack);
    }

    @Override
    public void createScene(long familyId, String name, boolean enable, String background, List<FusionSceneCondition> conditions, List<FusionSceneAction> actions, int matchType, IResultCallBack<FusionSceneBean> apiCallBack) {
        // The longer overloads pass null as the factory's second argument and add fields in a
        // fixed order: first enable, then preConditions, then the decision expression and scene
        // condition, and last effectiveTime. Every overload saves through the same createScene
        // model call.
        FusionSceneBean bean = FusionSceneBean.createSceneBean(name, null, enable, background, conditions, actions, matchType);
        mSceneModel.createScene(familyId, bean, apiCallBack);
    }

    @Override
    public void createScene(long familyId, String name, boolean enable, String background, List<FusionSceneCondition> conditions, List<FusionSceneAction> actions, List<FusionPreCondition> preConditions, int matchType, IResultCallBack<FusionSceneBean> apiCallBack) {
        FusionSceneBean bean = FusionSceneBean.createSceneBean(name, null, enable, background, conditions, actions, preConditions, matchType);
        mSceneModel.createScene(familyId, bean, apiCallBack);
    }

    @Override
    public void createScene(long familyId, String name, boolean enable, String background, String decisionExpr, String sceneCond, List<FusionSceneCondition> conditions, List<FusionSceneAction> actions, List<FusionPreCondition> preConditions, int matchType, IResultCallBack<FusionSceneBean> apiCallBack) {
        FusionSceneBean bean = FusionSceneBean.createSceneBean(name, null, enable, background, decisionExpr, sceneCond, conditions, actions, preConditions, matchType);
        mSceneModel.createScene(familyId, bean, apiCallBack);
    }

    @Override
    public void createScene(long familyId, String name, boolean enable, String background, String decisionExpr, String sceneCond, List<FusionSceneCondition> conditions, List<FusionSceneAction> actions, List<FusionPreCondition> preConditions, int matchType, long effectiveTime, IResultCallBack<FusionSceneBean> apiCallBack) {
        FusionSceneBean bean = FusionSceneBean.createSceneBean(name, null, enable, background, decisionExpr, sceneCond, conditions, actions, preConditions, matchType, effectiveTime);
        mSceneModel.createScene(familyId, bean, apiCallBack);
    }

    @Override
    public void requestRecomMore(long familyId, IResultCallback apiCallback) {
        mSceneModel.getRecommadSceneMore(familyId, apiCallback);
    }

    @Override
    public void getRecommendSceneList(long familyId, IResultListCallBack<RecommendSceneResp> apiCallBack) {
        mSceneModel.getRecommendSceneList(familyId, apiCallBack);

    }

    @Override
    public void saveRecommendScene(long familyId, String recommendId, FusionSceneBean scene, IResultCallBack<FusionSceneBean> apiCallBack) {
        mSceneModel.saveRecommendScene(familyId, recommendId, scene, apiCallBack);
    }

    @Override
    public void getRecommendSceneDetail(long familyId, String sceneId, IResultCallBack<FusionSceneBean> apiCallBack) {
        mSceneModel.getRecommendSceneDetail(familyId, sceneId, apiCallBack);
    }

    @Override
    public void sortSceneList(long familyId, List<String> sceneIds, IValidateCallback callback) {
        mSceneModel.sortSceneList(familyId, sceneIds, callback);
    }

    @Override
    public void onDestroy() {
        // Unsubscribes from scene-update MQTT before clearing the scene data manager. It then
        // resets the flag and drops the singleton, so a later getInstance followed by a listener
        // registration subscribes again from scratch.
        FusionMqttPlugin.getMqttController().unregisterMqttModelMsgListener(FMQ_16_SceneUpdateModel.class, this);
        FusionSceneDataManager.getInstance().onDestroy();
        registerMqtt = false;
        mManager = null;
    }


    /**
     * Nothing shown here calls this except registerSceneMqttListener, so the MQTT subscription
     * starts only when the first update listener is added, and later calls return at once.
     */
    public void onStart() {
        if (registerMqtt) {
            return;
        }
        registerMqtt = true;
        FusionMqttPlugin.getMqttController().registerMqttModelMsgListener(FMQ_16_SceneUpdateModel.class, this);
    }

    @Override
    public void getSceneDetail(long familyId, String sceneId, IResultCallBack<FusionSceneBean> apiCallBack) {
        mSceneModel.getSceneDetail(familyId, sceneId, apiCallBack);
    }

    @Override
    public void getDevConditionList(String deviceId, IResultListCallBack<EntityConditionDpBean> apiCallBack) {
        // The model expects a fusion device id, so the plain device id is mapped through the home
        // plugin. If no home plugin is registered, the model is called with an empty string
        // instead of the call failing here.
        IFusionHomePlugin homePlugin = FusionPluginManager.service(IFusionHomePlugin.class);
        String fusionDeviceId = "";
        if (homePlugin != null) {
            fusionDeviceId = homePlugin.getHomeManagerInstance().getFusionDevId(deviceId);
        }
        mSceneModel.getDevConditionList(fusionDeviceId, apiCallBack);
    }

    @Override
    public void getGroupConditionList(long groupId, IResultListCallBack<EntityConditionDpBean> apiCallBack) {
        // Maps the numeric group id to a fusion group id through the group plugin's cache before
        // querying the model.
        String fusionId = FusionPluginManager.service(IFusionGroupPlugin.class).getFusionGroupCacheManager().getFusionGroupId(groupId);
        mSceneModel.getGroupConditionList(fusionId, apiCallBack);
    }

    @Override
    public void getAllConditionList(long familyId, boolean ver2, IResultListCallBack<FusionConditionListBean> apiCallBack) {
        mSceneModel.getAllConditionList(familyId, ver2, apiCallBack);
    }

    @Override
    public void getAllConditionList(long familyId, boolean ver2, String excludeIds, IResultListCallBack<FusionConditionListBean> apiCallBack) {
        mSceneModel.getAllConditionList(familyId, ver2, excludeIds, apiCallBack);
    }

    @Override
    public void getActionDevList(long familyId, IResultListCallBack<FusionDeviceBean> apiCallBack) {
        mSceneModel.getActionDevList(familyId, apiCallBack);
    }

    @Override
    public void getActionDevGroupList(long familyId, IResultCallBack<SceneSupportDevGroupBean> apiCallBack) {
        mSceneModel.getActionDevGroupList(familyId, apiCallBack);
    }


    @Override
    public void getDevActionList(String deviceId, IResultListCallBack<EntityActionDpBean> apiCallBack) {
        // Uses the same id translation as getDevConditionList, including the empty-string fallback
        // when the home plugin is absent.
        IFusionHomePlugin homePlugin = FusionPluginManager.service(IFusionHomePlugin.class);
        String fusionDeviceId = "";
        if (homePlugin != null) {
            fusionDeviceId = homePlugin.getHomeManagerInstance().getFusionDevId(deviceId);
        }
        mSceneModel.getDevActionList(fusionDeviceId, apiCallBack);
    }

    @Override
    public void getGroupActionList(long groupId, IResultListCallBack<EntityActionDpBean> apiCallBack) {
        String fusionId = FusionPluginManager.service(IFusionGroupPlugin.class).getFusionGroupCacheManager().getFusionGroupId(groupId);
        mSceneModel.getGroupActionList(fusionId, apiCallBack);
    }


    @Override
    public void getConditionDevGroupList(long familyId, IResultCallBack<SceneSupportDevGroupBean> apiCallBack) {
        mSceneModel.getConditionDevGroupList(familyId, apiCallBack);
    }

    @Override
    public void getConditionDevList(long familyId, IResultListCallBack<FusionDeviceBean> apiCallBack) {
        mSceneModel.getConditionDevList(familyId, apiCallBack);
    }

    @Override
    public void getConditionDoorLockDevices(long familyId, IResultListCallBack<FusionDeviceBean> apiCallBack) {
        mSceneModel.getConditionDoorLockDevices(familyId, apiCallBack);
    }

    @Override
    public void getCityListByCountryCode(String countryCode, IResultListCallBack<PlaceFacadeBean> apiCallBack) {
        mSceneModel.getCityListByCountryCode(countryCode, apiCallBack);
    }

    @Override
    public void getCityByCityId(long cityId, IResultCallBack<PlaceFacadeBean> callBack) {
        mSceneModel.getCityByCityId(cityId, callBack);
    }

    @Override
    public void getCityByLatLng(String lat, String lng, IResultCallBack<PlaceFacadeBean> callBack) {
        mSceneModel.getCityByLatLng(lat, lng, callBack);
    }

    @Override
    public void getSceneAppearances(IResultCallBack<SceneAppearance> callback) {
        mSceneModel.getSceneAppearances(callback);
    }

    @Override
    public void getSceneBgs(IResultListCallBack<String> callback) {
        mSceneModel.getSceneBgs(callback);
    }

    @Override
    public void registerSceneMqttListener(ISceneUpdateMqttListener listener) {
        // onStart runs before the add, so the MQTT subscription exists by the time the listener is
        // in the list. The contains check keeps each listener once, so it receives each update
        // only once, and registering it again does nothing.
        if (listener != null && !mMqttListeners.contains(listener)) {
            onStart();
            mMqttListeners.add(listener);
        }
    }

    @Override
    public void unregisterSceneMqttListener(ISceneUpdateMqttListener listener) {
        if (listener != null) {
            // Removal never unsubscribes from MQTT, even when the list becomes empty. From then
            // on, onModelResult simply returns early for each push.
            mMqttListeners.remove(listener);
        }
    }

    @Override
    public void getSceneLogs(long familyId, int size, long start, long end, long sceneId, long lastRecordTime, IResultCallBack<FusionSceneLogResBean> logListener) {
        mSceneModel.getSceneLogs(familyId, size, start, end, sceneId, lastRecordTime, logListener);
    }

    @Override
    public void registerSceneResponseListener(ISceneResponseListener listener) {
        // Nulls and duplicates are ignored, so each listener appears only once in the list that
        // getSimpleSceneList hands to the model.
        if (listener != null && !mRespListeners.contains(listener)) {
            mRespListeners.add(listener);
        }
    }

    @Override
    public void unregisterSceneResponseListener(ISceneResponseListener listener) {
        if (listener != null) {
            mRespListeners.remove(listener);
        }
    }

    @Override
    public ITuyaZigBeeLocalScene newTuyaZigBeeLocalScene(List<SceneTask> ifTaskList, List<SceneTask> thenTaskList) {
        // Builds a new TuyaZigBeeLocalScene on each call from the given if and then task lists,
        // and keeps no reference to it on the manager.
        return new TuyaZigBeeLocalScene(ifTaskList, thenTaskList);
    }

    @Override
    public void onModelResult(FMQ_16_SceneUpdateModel model) {
        // A null model is dropped, and with no listeners registered there is nothing to deliver.
        if (model == null || mMqttListeners.isEmpty()) {
            return;
        }
        // Each listener gets only the update type, not the whole model.
        for (ISceneUpdateMqttListener listener : mMqttListeners) {
            listener.onSceneUpdate(model.getType());
        }
    }
}
