// Stand-in for the cloud SDK's zigbee local scene (not in the first commit): the scene's tasks are data-point
// writes to its devices in the cloud store; writing or running the scene applies them to the devices that
// exist and are online.
package standin.cloud.sdk;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.home.sdk.api.ITuyaSceneManager;
import com.tuya.smart.home.sdk.api.ITuyaZigBeeConfigLocalSceneCallback;
import com.tuya.smart.home.sdk.api.ITuyaZigBeeLocalScene;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.cloud.Cloud;
import standin.cloud.Store;

/**
 * Imitates the SDK's zigbee local scene and its scene manager against the in-memory cloud store
 * rather than a gateway. Configuring a scene only reports which tasks name a device in the store.
 * Running a scene merges each task's data points into the devices that are online and announces
 * the change through SdkDevices.
 */
public final class SdkLocalScene implements ITuyaZigBeeLocalScene {
    public static final ITuyaSceneManager MANAGER = new ITuyaSceneManager() {
        @Override
        public ITuyaZigBeeLocalScene newTuyaZigBeeLocalScene(List<SceneTask> addTasks, List<SceneTask> deleteTasks) {
            // deleteTasks is ignored here, so only the tasks to add are kept, while the SDK also
            // takes deleteTasks as tasks to remove from the scene.
            return new SdkLocalScene(addTasks);
        }

        @Override
        public void removeRecommendScene(long homeId, String sceneId, com.tuya.smart.home.sdk.callback.ITuyaResultCallback<Boolean> callback) {
            synchronized (Store.get()) {
                Object removed = Store.get().settings.get("scene.recom.removed:" + homeId);
                com.alibaba.fastjson.JSONArray ids = removed instanceof com.alibaba.fastjson.JSONArray
                        ? (com.alibaba.fastjson.JSONArray) removed : new com.alibaba.fastjson.JSONArray();
                if (!ids.contains(sceneId)) {
                    ids.add(sceneId);
                }
                Store.get().settings.put("scene.recom.removed:" + homeId, ids);
            }
            Cloud.post(() -> callback.onSuccess(true));
        }

        @Override
        public void onDestroy() {
        }

        @Override
        public void getDeviceTaskFunctionListByGoup(String groupId,
                                                    com.tuya.smart.home.sdk.callback.ITuyaResultCallback<List<com.tuya.smart.home.sdk.bean.scene.FunctionListBean>> callback) {
            try {
                JSONObject group = Store.get().groups.get(groupId);
                com.alibaba.fastjson.JSONArray devIds = group == null ? null : group.getJSONArray("devIds");
                if (devIds == null || devIds.isEmpty()) {
                    throw new standin.cloud.CloudException("GROUP_NOT_FOUND", "no group " + groupId);
                }
                JSONObject call = new JSONObject();
                call.put("entityId", devIds.getString(0));
                Object answer = Cloud.call("scene.m.source.function", "1.0", call, null, true);
                final List<com.tuya.smart.home.sdk.bean.scene.FunctionListBean> list =
                        JSON.parseArray(JSON.toJSONString(answer), com.tuya.smart.home.sdk.bean.scene.FunctionListBean.class);
                Cloud.post(() -> callback.onSuccess(list));
            } catch (standin.cloud.CloudException e) {
                Cloud.post(() -> callback.onError(e.code, e.getMessage()));
            }
        }

        @Override
        public void recommendSceneRemove(long homeId, long id, String source, IResultCallback callback) {
            removeRecommendScene(homeId, String.valueOf(id), new com.tuya.smart.home.sdk.callback.ITuyaResultCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean result) {
                    callback.onSuccess();
                }

                @Override
                public void onError(String code, String error) {
                    callback.onError(code, error);
                }
            });
        }

        @Override
        public void recommendSceneTrigger(long homeId, long id, String source, IResultCallback callback) {
            List<SceneTask> actions = null;
            synchronized (Store.get()) {
                Object templates = Store.get().settings.get("scene.templates");
                if (templates instanceof com.alibaba.fastjson.JSONArray) {
                    for (Object o : (com.alibaba.fastjson.JSONArray) templates) {
                        JSONObject t = (JSONObject) o;
                        if (String.valueOf(id).equals(t.getString("id")) && t.getJSONObject("templateContent") != null) {
                            com.alibaba.fastjson.JSONArray list = t.getJSONObject("templateContent").getJSONArray("actions");
                            actions = list == null ? new ArrayList<SceneTask>() : list.toJavaList(SceneTask.class);
                        }
                    }
                }
            }
            if (actions == null) {
                Cloud.post(() -> callback.onError("SCENE_NOT_EXIST", "no recommended scene " + id));
                return;
            }
            final boolean all = run(actions);
            Cloud.post(() -> {
                if (all) callback.onSuccess();
                else callback.onError("SCENE_EXECUTE_PART", "some actions could not run");
            });
        }

        @Override
        public void getSceneLogDetail(long homeId, String eventId, long ruleId, long eventTime, int type,
                                      com.tuya.smart.home.sdk.callback.ITuyaResultCallback<java.util.ArrayList<com.tuya.smart.home.sdk.bean.scene.SceneLogDetailBean>> callback) {
            com.alibaba.fastjson.JSONObject call = new com.alibaba.fastjson.JSONObject();
            call.put("homeId", String.valueOf(homeId));
            call.put("eventId", eventId);
            try {
                Object answer = Cloud.call("scene.m.log.info.dev.query", "1.0", call, null, true);
                java.util.ArrayList<com.tuya.smart.home.sdk.bean.scene.SceneLogDetailBean> list = new java.util.ArrayList<>(
                        com.alibaba.fastjson.JSON.parseArray(com.alibaba.fastjson.JSON.toJSONString(answer), com.tuya.smart.home.sdk.bean.scene.SceneLogDetailBean.class));
                Cloud.post(() -> callback.onSuccess(list));
            } catch (standin.cloud.CloudException e) {
                Cloud.post(() -> callback.onError(e.code, e.getMessage()));
            }
        }
    };

    private final List<SceneTask> tasks;

    private SdkLocalScene(List<SceneTask> tasks) {
        this.tasks = tasks == null ? new ArrayList<SceneTask>() : tasks;
    }

    /** Which tasks reach a known device (the gateway keeps those). */
    private static void write(final List<SceneTask> list, final ITuyaZigBeeConfigLocalSceneCallback callback) {
        final List<SceneTask> ok = new ArrayList<>();
        final Map<String, Integer> errors = new HashMap<>();
        synchronized (Store.get()) {
            for (SceneTask task : list) {
                if (task.getEntityId() != null && Store.get().devices.containsKey(task.getEntityId())) {
                    ok.add(task);
                } else {
                    errors.put(String.valueOf(task.getEntityId()), 1);
                }
            }
        }
        Cloud.post(new Runnable() {
            @Override
            public void run() {
                callback.onLocalSceneConfigSuccess(ok, errors);
            }
        });
    }

    /** Applies each task's data points to its device; false when one could not be applied. */
    private static boolean run(List<SceneTask> list) {
        boolean all = true;
        for (SceneTask task : list) {
            Map<String, Object> dps = task.getExecutorProperty();
            JSONObject dev;
            synchronized (Store.get()) {
                dev = task.getEntityId() == null ? null : Store.get().devices.get(task.getEntityId());
                if (dev == null || dps == null || !dev.getBooleanValue("isOnline")) {
                    all = false;
                    continue;
                }
                JSONObject current = dev.getJSONObject("dps");
                if (current == null) {
                    current = new JSONObject();
                    dev.put("dps", current);
                }
                current.putAll(dps);
            }
            SdkDevices.INSTANCE.dpChanged(task.getEntityId(), JSON.toJSONString(dps));
        }
        return all;
    }

    @Override
    public void startConfigLocalScene(ITuyaZigBeeConfigLocalSceneCallback callback) {
        write(tasks, callback);
    }

    @Override
    public void retrySendCommandTask(List<SceneTask> list, ITuyaZigBeeConfigLocalSceneCallback callback) {
        // Nothing is resent in this stub: the retry repeats the same store check that
        // startConfigLocalScene makes.
        write(list, callback);
    }

    @Override
    public void executeLocalScene(List<SceneTask> list, IResultCallback callback) {
        if (run(list)) Calls.ok(callback); else Calls.fail(callback, "LOCAL_SCENE_EXECUTE_FAIL", "some tasks failed");
    }

    /**
     * meshId and sid are ignored, and this object's own tasks run instead. The SDK runs the scene
     * named by sid on that mesh.
     */
    @Override
    public void executeSceneOnline(String meshId, String sid, IResultCallback callback) {
        executeLocalScene(tasks, callback);
    }

    @Override
    public void executeNewLocalScene(String meshId, String sid, IResultCallback callback) {
        executeLocalScene(tasks, callback);
    }
}
