/*
 * Builds session-bound requests against two cloud APIs at version 1.0 and hands them to the
 * Business base class's async helpers, which report to the caller's listener.
 */
package unnamed;

import com.alibaba.fastjson.JSON;
import com.ralranor.zhcommon.bean.SceneSystemTypeBean;
import com.ralranor.zhcommon.bean.ZhApiParams;
import com.tuya.smart.android.network.Business;

import java.util.List;

/**
 * The "system type" (category) of scenes: read for a list of scene ids, set for some scenes of a home.
 */
public class SceneTypeBusiness extends Business {
    public static final String API_SCENE_TYPE_LIST = "zh.m.scene.system.type.list";
    public static final String API_SCENE_TYPE_UPDATE = "zh.m.scene.system.type.update";

    public void getSceneSystemTypes(List<String> sceneIds, ResultListener<java.util.ArrayList<SceneSystemTypeBean>> listener) {
        ZhApiParams params = new ZhApiParams(API_SCENE_TYPE_LIST, "1.0");
        // The ids travel as one JSON array string, e.g. ["a","b"], not as repeated fields.
        params.putPostData("sceneIds", JSON.toJSONString(sceneIds));
        params.setSessionRequire(true);
        // The reply is parsed into a list of SceneSystemTypeBean.
        asyncArrayList(params, SceneSystemTypeBean.class, listener);
    }

    public void updateSceneSystemTypes(String homeId, List<String> sceneIds, int systemType, ResultListener<String> listener) {
        ZhApiParams params = new ZhApiParams(API_SCENE_TYPE_UPDATE, "1.0");
        params.putPostData("homeId", homeId);
        // The update sends the same JSON array form of the ids, together with the home id and the
        // numeric system type.
        params.putPostData("sceneIds", JSON.toJSONString(sceneIds));
        params.putPostData("systemType", systemType);
        params.setSessionRequire(true);
        // The reply body reaches the listener as a plain String.
        asyncRequest(params, String.class, listener);
    }
}
