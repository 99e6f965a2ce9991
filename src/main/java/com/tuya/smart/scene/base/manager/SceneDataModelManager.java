/*
 * A single shared object that the scene screens call for every scene data operation, which it
 * passes on unchanged to other managers. Cache reads, network requests and the current edit bean
 * go to SceneCacheDataManager. Condition edits go to SceneConditionManager, precondition edits to
 * ScenePreConditionManager and task edits to SceneTaskManager. The task and precondition edits
 * shown check the given scene id against the bean stored by setCurEditSmartSceneBean and do
 * nothing when it differs, so that bean has to be set before editing. No state is kept here; only
 * hasGwIdBeanForCurrentEditScene, sceneConditionUpdate, getSmartSceneBeanBySceneId and
 * updateSceneBeanMap add logic of their own.
 */
package com.tuya.smart.scene.base.manager;

import com.tuya.iotfusion.api.scene.bean.SceneBean;
import com.tuya.smart.home.sdk.bean.scene.PreCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneIdBean;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.base.bean.SmartSceneBean;

import java.util.List;
import java.util.Map;

/**
 * 场景数据模型管理器
 */
public class SceneDataModelManager {

    /**
     * Holder class whose static field is created by the JVM the first time getInstance touches it,
     * giving a lazily built instance without explicit locking.
     */
    public static class SingleInstance {
        public static final SceneDataModelManager INSTANCE = new SceneDataModelManager();
    }

    public static SceneDataModelManager getInstance() {
        return SingleInstance.INSTANCE;
    }

    //添加常用场景到缓存中
    public void addColloections(List<SmartSceneBean> list) {
        SceneCacheDataManager.getInstance().addColloections(list);
    }
    //清除场景缓存
    public void clearSceneMap() {
        SceneCacheDataManager.getInstance().clearMap();
    }
    //查找手动场景缓存中的常用场景
    public List<SmartSceneBean> getCollectionsManual() {
        return SceneCacheDataManager.getInstance().getCollectionsManaul();
    }
    //查找智能场景缓存中的常用场景
    public List<SmartSceneBean> getCollectionsSmart() {
        return SceneCacheDataManager.getInstance().getCollectionsSmart();
    }
    //获取当前正在编辑的场景
    public SmartSceneBean getCurEditSmartSceneBean() {
        return SceneCacheDataManager.getInstance().getCurEditSmartSceneBean();
    }
    //获取当前网关id信息
    public Map<String, SceneIdBean> getCurrentGwIdBean() {
        return SceneCacheDataManager.getInstance().getCurrentGwIdBean();
    }
    //根据设备id获取场景列表
    public void getDevSceneList(String devId, SceneCacheDataManager.SceneDataRequestListener listener) {
        SceneCacheDataManager.getInstance().getDevSceneList(devId, listener);
    }
    //获取首页场景缓存
    public List<SmartSceneBean> getHomeSceneBeans() {
        return SceneCacheDataManager.getInstance().getHomeSceneBeans();
    }
    //获取手动场景缓存
    public List<SmartSceneBean> getManualSceneBeans() {
        return SceneCacheDataManager.getInstance().getManualSceneBeans();
    }
    //获取推荐场景列表
    public void getRecommedSceneList(SceneCacheDataManager.SceneDataRequestListener listener) {
        SceneCacheDataManager.getInstance().getRecommedSceneList(listener);
    }
    //获取推荐的手动场景缓存列表
    public List<SmartSceneBean> getRecommendManualScenes() {
        return SceneCacheDataManager.getInstance().getRecommendManualScenes();
    }
    //获取推荐的智能场景缓存列表
    public List<SmartSceneBean> getRecommendSmartScenes() {
        return SceneCacheDataManager.getInstance().getRecommendSmartScenes();
    }
    //获取场景外观配置信息
    public void getSceneAppearances(SceneCacheDataManager.SceneAppearanceListener listener) {
        SceneCacheDataManager.getInstance().getSceneAppearances(listener);
    }
    //获取所有场景bean列表
    public Map<String, SmartSceneBean> getSceneBeanMap() {
        return SceneCacheDataManager.getInstance().getSceneBeanMap();
    }
    //获取场景背景信息
    public List<String> getSceneBgs() {
        return SceneCacheDataManager.getInstance().getSceneBgs();
    }
    //获取场景背景色
    public List<String> getSceneColors() {
        return SceneCacheDataManager.getInstance().getSceneColors();
    }
    //获取场景详情
    public void getSceneDetail(String sceneId, SceneCacheDataManager.SceneDataDetailRequestListener listener) {
        SceneCacheDataManager.getInstance().getSceneDetail(sceneId, listener);
    }
    //获取联动设备UUid
    public String getSceneDevUiid(String devid) {
        return SceneCacheDataManager.getInstance().getSceneDevUiid(devid);
    }
    //获取场景icon
    public List<String> getSceneIcons() {
        return SceneCacheDataManager.getInstance().getSceneIcons();
    }
    //获取首页场景列表
    public void getSceneList(SceneCacheDataManager.SceneDataRequestListener listener) {
        SceneCacheDataManager.getInstance().getSceneList(listener);
    }
    //根据id获取场景缓存bean
    public SmartSceneBean getSmartSceneBeanBySceneId(String sceneId) {
        // Reads the cached id-to-bean map directly; Map.get yields null for an id that is not
        // cached, so callers must handle a null bean.
        return SceneCacheDataManager.getInstance().getSceneBeanMap().get(sceneId);
    }
    //获取首页所有智能场景缓存
    public List<SmartSceneBean> getSmartSceneBeans() {
        return SceneCacheDataManager.getInstance().getSmartSceneBeans();
    }
    //判断当前编辑的场景是否有网关id信息
    public boolean hasGwIdBeanForCurrentEditScene() {
        // SceneTaskManager uses this same map, keyed by a sub-device's mesh id, to attach gateway
        // ids to device tasks.
        Map<String, SceneIdBean> hashMap = getCurrentGwIdBean();
        // True only when the map exists and holds at least one entry; a null map and an empty map
        // both give false.
        return (hashMap != null && !hashMap.isEmpty());
    }
    //多个条件删除
    public void multiConditionDelete(String sceneId, String codtionId) {
        SceneConditionManager.getInstance().sceneMultiConditionDelete(sceneId, codtionId);
    }
    //多个条件更新
    public void multiConditionUpdate(String sceneId, List<SceneCondition> conditions, int multiType) {
        SceneConditionManager.getInstance().multiConditionUpdate(sceneId, conditions, multiType);
    }
    //多个任务更新
    public void multiTaskUpdate(String sceneId, List<SceneTask> tasks, int multiType) {
        SceneTaskManager.getInstance().multiTaskUpdate(sceneId, tasks, multiType);
    }
    //page退出时的回调用
    public void onDestroy() {
        SceneCacheDataManager.getInstance().onDestroy();
    }
    //移除某个场景
    public void removeScene(String sceneId) {
        SceneCacheDataManager.getInstance().removeScene(sceneId);
    }
    //保存场景联动设备的uuid
    public void saveSceneDevUiid(String devId, String uuid) {
        SceneCacheDataManager.getInstance().saveSceneDevUiid(devId, uuid);
    }
    //场景条件更新，位置小于0时新建条件
    public void sceneConditionUpdate(String sceneId, SceneCondition condition, int sceneType) {
        // The sign of the third argument picks the operation: -1 or any lower value creates a new
        // condition and ignores the index, while 0 or higher is forwarded as the position to
        // update, e.g. 2 updates the third condition.
        if (sceneType > -1) {
            SceneConditionManager.getInstance().sceneConditionUpdate(sceneId, condition, sceneType);
        } else {
            SceneConditionManager.getInstance().sceneConditionCreate(sceneId, condition);
        }
    }
    //场景条件删除
    public void sceneCondtionDelete(String sceneId, int position) {
        SceneConditionManager.getInstance().sceneConditionDelete(sceneId, position);
    }
    //预约条件更新
    public void scenePreConditionUpdate(String sceneId, PreCondition preCondition) {
        ScenePreConditionManager.getInstance().scenePreConditionUpdate(sceneId, preCondition);
    }
    //预约条件创建
    public List<PreCondition> scenePreCondtionCreate(String sceneId) {
        // Returns null when no scene is being edited or its id differs from sceneId, so the caller
        // must check before using the list.
        return ScenePreConditionManager.getInstance().scenePreCondtionCreate(sceneId);
    }
    //场景任务创建
    public void sceneTaskCreate(String sceneId, SceneTask task) {
        SceneTaskManager.getInstance().sceneTaskCreate(sceneId, task);
    }
    //场景任务删除
    public void sceneTaskDelete(String sceneId, int position) {
        // A position at or past the end of the action list is ignored by the task manager rather
        // than removing anything.
        SceneTaskManager.getInstance().sceneTaskDelete(sceneId, position);
    }
    //场景任务更新
    public void sceneTaskUpdate(String sceneId, SceneTask task, int position) {
        // The position is used as a list index: the task at that index is replaced in place,
        // keeping the order of the other actions.
        SceneTaskManager.getInstance().sceneTaskUpdate(sceneId, task, position);
    }
    //设置当前编辑的场景
    public void setCurEditSmartSceneBean(SmartSceneBean bean) {
        SceneCacheDataManager.getInstance().setCurEditSmartSceneBean(bean);
    }
    //更新场景map
    public void updateSceneBeanMap(SmartSceneBean bean) {
        // Writes into the map returned by the cache manager under the bean's own id, so an
        // existing entry with the same id is overwritten and the bean must have a non-null id to
        // be findable later.
        Map<String, SmartSceneBean> map = SceneCacheDataManager.getInstance().getSceneBeanMap();
        map.put(bean.getId(), bean);
    }
    //更新场景列表
    public void updateSceneList(List<SceneBean> list) {
        SceneCacheDataManager.getInstance().updateSceneList(list);
    }
}
