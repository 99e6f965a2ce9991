package com.tuya.iotfusion.sdk.scene.presenter;

import android.os.Handler;
import android.os.Looper;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.ITuyaZigBeeConfigLocalSceneCallback;
import com.tuya.smart.home.sdk.api.ITuyaZigBeeLocalScene;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Zigbee local scene of the fusion scene manager. Configuring sends every add task and every
 * delete task to its device (TuyaZigbeeLocalSceneCommand, which maps fusion device ids to Tuya
 * ones); the callback gets the tasks the devices accepted. Running a gateway scene by its scene id
 * goes through the Tuya SDK's zigbee local scene.
 */
public class TuyaZigBeeLocalScene implements ITuyaZigBeeLocalScene {

    public final List<SceneTask> mAddTasks;
    public final List<SceneTask> mDeleteTasks;
    public final Handler mHandler = new Handler(Looper.getMainLooper());

    public TuyaZigBeeLocalScene(List<SceneTask> addTasks, List<SceneTask> deleteTasks) {
        mAddTasks = addTasks == null ? new ArrayList<SceneTask>() : addTasks;
        mDeleteTasks = deleteTasks == null ? new ArrayList<SceneTask>() : deleteTasks;
    }

    @Override
    public void startConfigLocalScene(ITuyaZigBeeConfigLocalSceneCallback callback) {
        List<SceneTask> tasks = new ArrayList<>(mAddTasks);
        tasks.addAll(mDeleteTasks);
        new TuyaZigbeeLocalSceneCommand(tasks).startSendCommand(callback);
    }

    @Override
    public void retrySendCommandTask(List<SceneTask> tasks, ITuyaZigBeeConfigLocalSceneCallback callback) {
        new TuyaZigbeeLocalSceneCommand(new ArrayList<>(tasks)).startSendCommand(callback);
    }

    /**
     * Succeeds when every task was accepted by its device; otherwise reports how many were not.
     */
    @Override
    public void executeLocalScene(final List<SceneTask> tasks, final IResultCallback callback) {
        new TuyaZigbeeLocalSceneCommand(new ArrayList<>(tasks)).startSendCommand(new ITuyaZigBeeConfigLocalSceneCallback() {
            @Override
            public void onLocalSceneConfigSuccess(final List<SceneTask> successTasks, Map<String, Integer> errorMap) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback == null) {
                            return;
                        }
                        int failed = tasks.size() - successTasks.size();
                        if (failed <= 0) {
                            callback.onSuccess();
                        } else {
                            callback.onError("LOCAL_SCENE_EXECUTE_FAIL", failed + " of " + tasks.size() + " tasks failed");
                        }
                    }
                });
            }
        });
    }

    @Override
    public void executeSceneOnline(String meshId, String sid, IResultCallback callback) {
        TuyaHomeSdk.getSceneManagerInstance().newTuyaZigBeeLocalScene(mAddTasks, mDeleteTasks)
                .executeSceneOnline(meshId, sid, callback);
    }

    @Override
    public void executeNewLocalScene(String meshId, String sid, IResultCallback callback) {
        TuyaHomeSdk.getSceneManagerInstance().newTuyaZigBeeLocalScene(mAddTasks, mDeleteTasks)
                .executeNewLocalScene(meshId, sid, callback);
    }
}
