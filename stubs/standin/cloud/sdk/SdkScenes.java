// Stand-in for the cloud SDK's scene list and scene run (TuyaHomeSdk.getSceneManagerInstance().getSceneList,
// TuyaHomeSdk.newSceneInstance(id).executeScene), not in the first commit: both go to the cloud stand-in's
// scene APIs ("scene.m.list.query", "scene.m.execute"); results reach the caller on the main looper.
package standin.cloud.sdk;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.home.sdk.api.ITuyaScene;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;

import java.util.List;

import standin.cloud.Cloud;
import standin.cloud.CloudException;

public final class SdkScenes {
    private SdkScenes() {
    }

    public static void list(long homeId, ITuyaResultCallback<List<SceneBean>> callback) {
        JSONObject post = new JSONObject();
        post.put("homeId", String.valueOf(homeId));
        try {
            Object answer = Cloud.call("scene.m.list.query", "2.0", post, null, true);
            List<SceneBean> list = JSON.parseArray(JSON.toJSONString(answer), SceneBean.class);
            Cloud.post(() -> callback.onSuccess(list));
        } catch (CloudException e) {
            Cloud.post(() -> callback.onError(e.code, e.getMessage()));
        }
    }

    public static ITuyaScene scene(String sceneId) {
        return callback -> {
            JSONObject post = new JSONObject();
            post.put("sceneId", sceneId);
            try {
                Cloud.call("scene.m.execute", "1.0", post, null, true);
                Cloud.post(callback::onSuccess);
            } catch (CloudException e) {
                Cloud.post(() -> callback.onError(e.code, e.getMessage()));
            }
        };
    }
}
