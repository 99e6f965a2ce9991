/*
 * One process-wide instance whose fields all callers share. Loads go through FusionWrapManager
 * callbacks, rebuild the cached fields first, and only then hand listeners copies of the lists.
 * The plain getters return the live fields instead, so they read empty until a load has succeeded
 * and change when a later load runs. Scene lists are swapped for new list objects on each load.
 * Recommendation, collection and appearance lists are cleared and refilled in place, so references
 * obtained earlier see the new content.
 */
package com.tuya.smart.scene.base.manager;

import android.text.TextUtils;

import com.tuya.iotfusion.api.scene.bean.RecommendSceneResp;
import com.tuya.iotfusion.api.scene.bean.SceneAppearance;
import com.tuya.iotfusion.api.scene.bean.SceneBean;
import com.tuya.smart.domain.api.callback.ITuyaSceneResultCallback;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneIdBean;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.utils.SceneUtil;
import com.tuya.smart.xhzj.scene.util.FusionWrapManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The scenes of the current home as last read from the cloud: every scene by id, the tap-to-run scenes
 * (no conditions), the automations (with conditions), collections, recommendations, the scene being
 * edited, and the covers/colours/icons a scene may take.
 */
public class SceneCacheDataManager {

    /** Tap-to-run scenes and automations. */
    public interface SceneDataRequestListener {
        void onSuc(List<SmartSceneBean> manualList, List<SmartSceneBean> smartList);

        void onError(String errorCode, String errorMsg);
    }

    /** The scenes the scene tab shows. */
    public interface SceneHomeDataRequestListener {
        void onSuc(List<SmartSceneBean> sceneBeans);

        void onError(String errorCode, String errorMsg);
    }

    /** One scene with its conditions and actions. */
    public interface SceneDataDetailRequestListener {
        void onSuc(SmartSceneBean bean);

        void onError(String errorCode, String errorMsg);
    }

    /** The cover icons a scene may take. */
    public interface SceneAppearanceListener {
        void onSuc(ArrayList<String> iconList);

        void onError(String errorCode, String errorMsg);
    }

    /**
     * Created eagerly with the class, so every caller of getInstance shares the same cache.
     */
    private static final SceneCacheDataManager INSTANCE = new SceneCacheDataManager();

    /**
     * Keyed by scene id; LinkedHashMap keeps the order in which scenes were added.
     */
    private final Map<String, SmartSceneBean> sceneBeanMap = new LinkedHashMap<>();
    /**
     * Not final: updateSceneList replaces these three lists, so a list returned earlier by a
     * getter keeps the old scenes.
     */
    private List<SmartSceneBean> manualSceneBeans = new ArrayList<>();
    private List<SmartSceneBean> smartSceneBeans = new ArrayList<>();
    private List<SmartSceneBean> homeSceneBeans = new ArrayList<>();
    /**
     * Final and refilled in place, so getters hand out the same list objects that later loads
     * change.
     */
    private final List<SmartSceneBean> recommendManualScenes = new ArrayList<>();
    private final List<SmartSceneBean> recommendSmartScenes = new ArrayList<>();
    private final List<SmartSceneBean> collections = new ArrayList<>();
    /**
     * Only onDestroy clears this; the getter exposes the map itself for callers to fill.
     */
    private final Map<String, SceneIdBean> currentGwIdBean = new HashMap<>();
    /**
     * Nothing in this class removes entries, so mappings live for the life of the process.
     */
    private final Map<String, String> sceneDevUiid = new HashMap<>();
    private final List<String> sceneBgs = new ArrayList<>();
    private final List<String> sceneColors = new ArrayList<>();
    private final List<String> sceneIcons = new ArrayList<>();
    private SmartSceneBean curEditSmartSceneBean;

    public static SceneCacheDataManager getInstance() {
        return INSTANCE;
    }

    /** A scene without conditions runs on a tap; one with conditions is an automation. */
    public static boolean isManual(SceneBean bean) {
        // A null and an empty condition list both count as tap-to-run.
        return bean.getConditions() == null || bean.getConditions().isEmpty();
    }

    public void getSceneListWithHomeId(long homeId, final SceneDataRequestListener listener) {
        loadScenes(homeId, new SceneHomeDataRequestListener() {
            @Override
            public void onSuc(List<SmartSceneBean> sceneBeans) {
                if (listener != null) {
                    // The sceneBeans argument is ignored; the split lists are read from the
                    // fields, which loadScenes has already rebuilt at this point.
                    listener.onSuc(new ArrayList<>(manualSceneBeans), new ArrayList<>(smartSceneBeans));
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                if (listener != null) {
                    listener.onError(errorCode, errorMsg);
                }
            }
        });
    }

    public void getSceneList(SceneDataRequestListener listener) {
        getSceneListWithHomeId(SceneUtil.getHomeId(), listener);
    }

    public void getSceneHomeListWithHomeId(long homeId, SceneHomeDataRequestListener listener) {
        loadScenes(homeId, listener);
    }

    private void loadScenes(long homeId, final SceneHomeDataRequestListener listener) {
        // The cache is rebuilt before the listener runs, so the listener sees fresh data. On error
        // the cache keeps its previous contents.
        FusionWrapManager.getInstance().getSimpleSceneList(homeId, new ITuyaResultCallback<List<SceneBean>>() {
            @Override
            public void onSuccess(List<SceneBean> result) {
                updateSceneList(result);
                if (listener != null) {
                    listener.onSuc(new ArrayList<>(homeSceneBeans));
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                if (listener != null) {
                    listener.onError(errorCode, errorMessage);
                }
            }
        });
    }

    public void updateCaches(List<SceneBean> list) {
        updateSceneList(list);
    }

    /**
     * Replaces the cached scenes of the home with the list the cloud gave, in new lists: a list handed out
     * before may still be read on another thread (a page making its cards from it).
     */
    public void updateSceneList(List<SceneBean> list) {
        List<SmartSceneBean> manual = new ArrayList<>();
        List<SmartSceneBean> smarts = new ArrayList<>();
        List<SmartSceneBean> home = new ArrayList<>();
        // The id map is cleared in place, unlike the lists. Two scenes with the same id leave only
        // the last in the map but both in the lists.
        sceneBeanMap.clear();
        // A null list empties the whole cache.
        for (SceneBean bean : list == null ? new ArrayList<SceneBean>() : list) {
            SmartSceneBean smart = new SmartSceneBean(bean);
            sceneBeanMap.put(smart.getId(), smart);
            home.add(smart);
            if (isManual(bean)) {
                manual.add(smart);
            } else {
                smarts.add(smart);
            }
        }
        // The new lists are assigned only after all of them are filled.
        manualSceneBeans = manual;
        smartSceneBeans = smarts;
        homeSceneBeans = home;
    }

    public void getDevSceneList(final String devId, final SceneDataRequestListener listener) {
        // Always loads the full scene list first, which also rebuilds the cache, then filters both
        // halves by device.
        getSceneList(new SceneDataRequestListener() {
            @Override
            public void onSuc(List<SmartSceneBean> manualList, List<SmartSceneBean> smartList) {
                if (listener != null) {
                    listener.onSuc(withDevice(manualList, devId), withDevice(smartList, devId));
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                if (listener != null) {
                    listener.onError(errorCode, errorMsg);
                }
            }
        });
    }

    /** The scenes whose conditions or actions name the device. */
    private static List<SmartSceneBean> withDevice(List<SmartSceneBean> list, String devId) {
        List<SmartSceneBean> out = new ArrayList<>();
        for (SmartSceneBean bean : list) {
            boolean found = false;
            if (bean.getActions() != null) {
                for (SceneTask task : bean.getActions()) {
                    // The loops keep scanning after a match; any action or condition whose entity
                    // id equals the device id is enough. A null device id matches only null entity
                    // ids.
                    found |= TextUtils.equals(task.getEntityId(), devId);
                }
            }
            if (bean.getConditions() != null) {
                for (SceneCondition condition : bean.getConditions()) {
                    found |= TextUtils.equals(condition.getEntityId(), devId);
                }
            }
            if (found) {
                out.add(bean);
            }
        }
        return out;
    }

    public void getSceneDetail(final String sceneId, final SceneDataDetailRequestListener listener) {
        FusionWrapManager.getInstance().getSceneDetail(SceneUtil.getHomeId(), sceneId, new ITuyaResultCallback<SceneBean>() {
            @Override
            public void onSuccess(SceneBean result) {
                SmartSceneBean smart = new SmartSceneBean(result);
                // Stored under the requested id, not the returned scene's id. The lists are not
                // updated, so afterwards the map and the lists may hold different objects for one
                // scene.
                sceneBeanMap.put(sceneId, smart);
                if (listener != null) {
                    listener.onSuc(smart);
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                if (listener != null) {
                    listener.onError(errorCode, errorMessage);
                }
            }
        });
    }

    public void getRecommedSceneList(SceneDataRequestListener listener) {
        getRecommedSceneListWithHomeId(SceneUtil.getHomeId(), listener);
    }

    public void getRecommedSceneListWithHomeId(long homeId, final SceneDataRequestListener listener) {
        FusionWrapManager.getInstance().getRecommendSceneList(homeId, new ITuyaResultCallback<List<RecommendSceneResp>>() {
            @Override
            public void onSuccess(List<RecommendSceneResp> result) {
                // Both recommendation lists are emptied before refilling; on error they keep their
                // old content.
                recommendManualScenes.clear();
                recommendSmartScenes.clear();
                if (result != null) {
                    for (RecommendSceneResp resp : result) {
                        // Each recommendation becomes a bare bean with the template id as its id,
                        // the name and the recommended flag. All of them go into the tap-to-run
                        // list, and the automation list is only cleared here.
                        SmartSceneBean bean = new SmartSceneBean();
                        bean.setId(resp.getTemplateId());
                        bean.setName(resp.getName());
                        bean.setRecommended(true);
                        recommendManualScenes.add(bean);
                    }
                }
                if (listener != null) {
                    listener.onSuc(new ArrayList<>(recommendManualScenes), new ArrayList<>(recommendSmartScenes));
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                if (listener != null) {
                    listener.onError(errorCode, errorMessage);
                }
            }
        });
    }

    public void getHomeRecommendList(long homeId, final ITuyaSceneResultCallback<List<SmartSceneBean>> callback) {
        getRecommedSceneListWithHomeId(homeId, new SceneDataRequestListener() {
            @Override
            public void onSuc(List<SmartSceneBean> manualList, List<SmartSceneBean> smartList) {
                // Merged with tap-to-run entries first, then automations.
                List<SmartSceneBean> all = new ArrayList<>(manualList);
                all.addAll(smartList);
                if (callback != null) {
                    callback.onSuccess(all);
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                if (callback != null) {
                    callback.onError(errorCode, errorMsg);
                }
            }
        });
    }

    public void getSceneAppearances(final SceneAppearanceListener listener) {
        FusionWrapManager.getInstance().getSceneAppearances(new ITuyaResultCallback<SceneAppearance>() {
            @Override
            public void onSuccess(SceneAppearance result) {
                // Cover pictures, colours and icons are all replaced together; null parts of the
                // reply leave their list empty. The listener receives only the icons.
                sceneBgs.clear();
                sceneColors.clear();
                sceneIcons.clear();
                if (result != null) {
                    if (result.getCoverPics() != null) sceneBgs.addAll(result.getCoverPics());
                    if (result.getCoverColors() != null) sceneColors.addAll(result.getCoverColors());
                    if (result.getCoverIconList() != null) sceneIcons.addAll(result.getCoverIconList());
                }
                if (listener != null) {
                    listener.onSuc(new ArrayList<>(sceneIcons));
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                if (listener != null) {
                    listener.onError(errorCode, errorMessage);
                }
            }
        });
    }

    public void addColloections(List<SmartSceneBean> list) {
        // Replaces the collections; null leaves them empty.
        collections.clear();
        if (list != null) {
            collections.addAll(list);
        }
    }

    public List<SmartSceneBean> getCollectionsManaul() {
        List<SmartSceneBean> out = new ArrayList<>();
        // Split with the same rule as isManual.
        for (SmartSceneBean bean : collections) if (isManual(bean)) out.add(bean);
        return out;
    }

    public List<SmartSceneBean> getCollectionsSmart() {
        List<SmartSceneBean> out = new ArrayList<>();
        for (SmartSceneBean bean : collections) if (!isManual(bean)) out.add(bean);
        return out;
    }

    public void clearMap() {
        // Only the id map is cleared; the scene lists keep their entries.
        sceneBeanMap.clear();
    }

    public void removeScene(String sceneId) {
        // The lists are touched only when the id was in the map, and the removal acts on the map's
        // bean object.
        SmartSceneBean bean = sceneBeanMap.remove(sceneId);
        if (bean != null) {
            manualSceneBeans.remove(bean);
            smartSceneBeans.remove(bean);
            homeSceneBeans.remove(bean);
        }
    }

    public void onDestroy() {
        // Clears the edited scene and the gateway map but keeps all cached scenes.
        curEditSmartSceneBean = null;
        currentGwIdBean.clear();
    }

    public SmartSceneBean getCurEditSmartSceneBean() {
        return curEditSmartSceneBean;
    }

    public void setCurEditSmartSceneBean(SmartSceneBean bean) {
        curEditSmartSceneBean = bean;
    }

    public Map<String, SceneIdBean> getCurrentGwIdBean() {
        return currentGwIdBean;
    }

    public String getSceneDevUiid(String devId) {
        return sceneDevUiid.get(devId);
    }

    public void saveSceneDevUiid(String devId, String uuid) {
        sceneDevUiid.put(devId, uuid);
    }

    /**
     * The live map and lists below are returned, not copies, so changes made through them alter
     * the cache.
     */
    public Map<String, SmartSceneBean> getSceneBeanMap() {
        return sceneBeanMap;
    }

    public List<SmartSceneBean> getHomeSceneBeans() {
        return homeSceneBeans;
    }

    public List<SmartSceneBean> getManualSceneBeans() {
        return manualSceneBeans;
    }

    public List<SmartSceneBean> getSmartSceneBeans() {
        return smartSceneBeans;
    }

    public List<SmartSceneBean> getRecommendManualScenes() {
        return recommendManualScenes;
    }

    public List<SmartSceneBean> getRecommendSmartScenes() {
        return recommendSmartScenes;
    }

    public List<String> getSceneBgs() {
        return sceneBgs;
    }

    public List<String> getSceneColors() {
        return sceneColors;
    }

    public List<String> getSceneIcons() {
        return sceneIcons;
    }
}
