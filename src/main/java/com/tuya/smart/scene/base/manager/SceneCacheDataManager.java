package com.tuya.smart.scene.base.manager;

import android.text.TextUtils;

import com.tuya.iotfusion.api.scene.bean.SceneBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneIdBean;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.base.bean.SmartSceneBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The scenes of the current home as the scene screens last loaded them (updateSceneList): tap-to-run
 * scenes (no conditions) and automations, the ones marked as frequently used, the one being edited,
 * and the appearance choices. Requests answer from this cache.
 */
public class SceneCacheDataManager {

    public interface SceneDataRequestListener {
        void onSuc(List<SmartSceneBean> manualList, List<SmartSceneBean> smartList);

        void onError(String errorCode, String errorMsg);
    }

    public interface SceneDataDetailRequestListener {
        void onSuc(SmartSceneBean bean);

        void onError(String errorCode, String errorMsg);
    }

    public interface SceneAppearanceListener {
        void onSuc(ArrayList<String> iconList);

        void onError(String errorCode, String errorMsg);
    }

    private static final SceneCacheDataManager INSTANCE = new SceneCacheDataManager();

    private final Map<String, SmartSceneBean> sceneBeanMap = new LinkedHashMap<>();
    private final List<SmartSceneBean> collectionsManual = new ArrayList<>();
    private final List<SmartSceneBean> collectionsSmart = new ArrayList<>();
    private final List<SmartSceneBean> recommendManual = new ArrayList<>();
    private final List<SmartSceneBean> recommendSmart = new ArrayList<>();
    private final Map<String, SceneIdBean> currentGwIdBean = new HashMap<>();
    private final Map<String, String> devUiids = new HashMap<>();
    private final ArrayList<String> sceneIcons = new ArrayList<>();
    private final List<String> sceneBgs = new ArrayList<>();
    private final List<String> sceneColors = new ArrayList<>();
    private SmartSceneBean curEditSmartSceneBean;

    public static SceneCacheDataManager getInstance() {
        return INSTANCE;
    }

    private static boolean isManual(SmartSceneBean bean) {
        return bean.getConditions() == null || bean.getConditions().isEmpty();
    }

    private static List<SmartSceneBean> of(Iterable<SmartSceneBean> beans, boolean manual) {
        List<SmartSceneBean> list = new ArrayList<>();
        for (SmartSceneBean bean : beans) {
            if (isManual(bean) == manual) {
                list.add(bean);
            }
        }
        return list;
    }

    /** Replaces the cached scenes by the ones a scene list request returned. */
    public synchronized void updateSceneList(List<SceneBean> list) {
        sceneBeanMap.clear();
        if (list == null) {
            return;
        }
        for (SceneBean scene : list) {
            SmartSceneBean bean = new SmartSceneBean();
            bean.setId(scene.getId());
            bean.setName(scene.getName());
            bean.setArrowIconUrl(scene.getArrowIconUrl());
            bean.setActions(scene.getActions());
            bean.setConditions(scene.getConditions());
            bean.setPreConditions(scene.getPreConditions());
            sceneBeanMap.put(bean.getId(), bean);
        }
    }

    public synchronized Map<String, SmartSceneBean> getSceneBeanMap() {
        return sceneBeanMap;
    }

    public synchronized List<SmartSceneBean> getHomeSceneBeans() {
        return new ArrayList<>(sceneBeanMap.values());
    }

    public synchronized List<SmartSceneBean> getManualSceneBeans() {
        return of(sceneBeanMap.values(), true);
    }

    public synchronized List<SmartSceneBean> getSmartSceneBeans() {
        return of(sceneBeanMap.values(), false);
    }

    public void getSceneList(SceneDataRequestListener listener) {
        listener.onSuc(getManualSceneBeans(), getSmartSceneBeans());
    }

    /** The scenes whose actions or conditions use the device. */
    public void getDevSceneList(String devId, SceneDataRequestListener listener) {
        List<SmartSceneBean> uses = new ArrayList<>();
        synchronized (this) {
            for (SmartSceneBean bean : sceneBeanMap.values()) {
                if (uses(bean, devId)) {
                    uses.add(bean);
                }
            }
        }
        listener.onSuc(of(uses, true), of(uses, false));
    }

    private static boolean uses(SmartSceneBean bean, String devId) {
        if (bean.getActions() != null) {
            for (SceneTask task : bean.getActions()) {
                if (TextUtils.equals(task.getEntityId(), devId)) {
                    return true;
                }
            }
        }
        if (bean.getConditions() != null) {
            for (SceneCondition condition : bean.getConditions()) {
                if (TextUtils.equals(condition.getEntityId(), devId)) {
                    return true;
                }
            }
        }
        return false;
    }

    public void getSceneDetail(String sceneId, SceneDataDetailRequestListener listener) {
        SmartSceneBean bean;
        synchronized (this) {
            bean = sceneBeanMap.get(sceneId);
        }
        if (bean == null) {
            listener.onError("SCENE_NOT_EXIST", "no such scene: " + sceneId);
        } else {
            listener.onSuc(bean);
        }
    }

    public synchronized void removeScene(String sceneId) {
        SmartSceneBean removed = sceneBeanMap.remove(sceneId);
        collectionsManual.remove(removed);
        collectionsSmart.remove(removed);
    }

    public synchronized void addColloections(List<SmartSceneBean> list) {
        for (SmartSceneBean bean : list) {
            List<SmartSceneBean> target = isManual(bean) ? collectionsManual : collectionsSmart;
            if (!target.contains(bean)) {
                target.add(bean);
            }
        }
    }

    public synchronized List<SmartSceneBean> getCollectionsManaul() {
        return new ArrayList<>(collectionsManual);
    }

    public synchronized List<SmartSceneBean> getCollectionsSmart() {
        return new ArrayList<>(collectionsSmart);
    }

    public synchronized List<SmartSceneBean> getRecommendManualScenes() {
        return new ArrayList<>(recommendManual);
    }

    public synchronized List<SmartSceneBean> getRecommendSmartScenes() {
        return new ArrayList<>(recommendSmart);
    }

    public void getRecommedSceneList(SceneDataRequestListener listener) {
        listener.onSuc(getRecommendManualScenes(), getRecommendSmartScenes());
    }

    public synchronized void clearMap() {
        sceneBeanMap.clear();
        collectionsManual.clear();
        collectionsSmart.clear();
        recommendManual.clear();
        recommendSmart.clear();
    }

    public synchronized SmartSceneBean getCurEditSmartSceneBean() {
        return curEditSmartSceneBean;
    }

    public synchronized void setCurEditSmartSceneBean(SmartSceneBean bean) {
        curEditSmartSceneBean = bean;
    }

    public synchronized Map<String, SceneIdBean> getCurrentGwIdBean() {
        return currentGwIdBean;
    }

    public synchronized String getSceneDevUiid(String devId) {
        return devUiids.get(devId);
    }

    public synchronized void saveSceneDevUiid(String devId, String uuid) {
        devUiids.put(devId, uuid);
    }

    public void getSceneAppearances(SceneAppearanceListener listener) {
        listener.onSuc(getSceneIcons());
    }

    public synchronized ArrayList<String> getSceneIcons() {
        return new ArrayList<>(sceneIcons);
    }

    public synchronized List<String> getSceneBgs() {
        return new ArrayList<>(sceneBgs);
    }

    public synchronized List<String> getSceneColors() {
        return new ArrayList<>(sceneColors);
    }

    public void onDestroy() {
    }
}
