/*
 * Singleton that caches scene system types per scene id and sends type changes for scenes in the
 * current home. loadSceneSystemTypes fills sceneMap from the service, and callers read it through
 * getSceneMap. updateSceneType only reports the remote result and leaves sceneMap unchanged, so
 * the cache shows the new type only after another load.
 */
package com.ralranor.zhcommon.manager;

import com.tuya.iotfusion.sdk.FusionSdk;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.ralranor.zhcommon.bean.SceneSystemTypeBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.SceneTypeBusiness;

public class NewSceneManager {
    /**
     * Created lazily by getInstance with double-checked locking.
     */
    public static NewSceneManager instance;
    public final SceneTypeBusiness sceneApi;

    //场景Id与系统类型
    public final Map<String, Integer> sceneMap = new HashMap<>();

    public NewSceneManager() {
        sceneApi = new SceneTypeBusiness();
    }

    public static NewSceneManager getInstance() {
        if (instance == null) {
            synchronized (NewSceneManager.class) {
                if (instance == null) {
                    instance = new NewSceneManager();
                }
            }
        }
        return instance;
    }

    /**
     * load system types of the given scenes
     *
     * @param sceneIds        scene ids
     * @param requestListener listener
     */
    public void loadSceneSystemTypes(List<String> sceneIds, RequestListener requestListener) {
        // Each returned bean is put into sceneMap, so duplicate scene ids keep the last value, and
        // old entries are never removed. A null or empty list still counts as success.
        this.sceneApi.getSceneSystemTypes(sceneIds, new Business.ResultListener<ArrayList<SceneSystemTypeBean>>() {
            @Override
            public void onFailure(BusinessResponse businessResponse,
                                  ArrayList<SceneSystemTypeBean> sceneSystemTypeBeans, String s) {
                if (requestListener != null) {
                    requestListener.onError(businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<SceneSystemTypeBean> sceneSystemTypeBeans,
                                  String s) {
                if (sceneSystemTypeBeans != null && !sceneSystemTypeBeans.isEmpty()) {
                    for (SceneSystemTypeBean bean : sceneSystemTypeBeans) {
                        sceneMap.put(bean.getSceneId(), bean.getSystemType());
                    }
                }
                if (requestListener != null) {
                    requestListener.onRequestSuccess();
                }
            }

        });
    }

    /**
     * Returns the live map, not a copy.
     */
    public Map<String, Integer> getSceneMap() {
        return sceneMap;
    }

    /**
     * 更新场景类型
     *
     * @param sceneId      场景Id
     * @param sceneTypeId  场景类型
     * @param onResponse   onResponse
     */
    public void updateSceneType(List<String> sceneId, int sceneTypeId, RequestListener onResponse) {
        // The update is scoped to the home currently selected in FusionSdk, sent as its decimal
        // string.
        long currentHomeId = FusionSdk.getHomeManagerInstance().getIotCurrentHomeId();
        this.sceneApi.updateSceneSystemTypes(currentHomeId + "", sceneId, sceneTypeId, new Business.ResultListener<String>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, String s, String s1) {
                // Both callbacks use onResponse without a null check, so callers must pass a
                // listener.
                onResponse.onError(businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, String s, String s1) {
                // Success means the response string contains "true"; anything else, such as
                // "false", reports "update failed".
                if (s.contains("true")) {
                    onResponse.onRequestSuccess();
                } else {
                    onResponse.onError("update failed");
                }
            }
        });
    }

    /**
     * Callback for the scene requests; onError gets the server message or a fixed text.
     */
    public interface RequestListener {
        /**
         * on request success
         */
        void onRequestSuccess();

        void onError(String msg);
    }
}
