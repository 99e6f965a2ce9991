/*
 * Holds the outcome of configuring scene tasks on a Zigbee local scene: succeeded tasks, failed
 * tasks and error codes. getData loads these from a map keyed sucTasks, failTasks and errorCode,
 * and returns the successes followed by the failures. retryTask resends the failed tasks. When the
 * resend succeeds, it moves the returned tasks from the failed list to the succeeded list and
 * posts a fresh map as message 2001.
 */
package com.tuya.smart.scene.edit.model;

import android.content.Context;

import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.home.sdk.api.ITuyaZigBeeConfigLocalSceneCallback;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.base.utils.SceneZigbeeManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SceneZigbeeModel extends BaseModel implements ISceneZigbeeModel {
    public List<SceneTask> mSucTasks = new ArrayList<>();
    public List<SceneTask> mFailTasks = new ArrayList<>();
    public Map<String, Integer> mErrorCode = new HashMap<>();

    public SceneZigbeeModel(Context context) {
        super(context);
    }

    @Override
    public List<SceneTask> getData(Map<String, Object> data) {
        List<SceneTask> tasks = new ArrayList<>();
        // The fields take the map's own lists, so later retries change those same lists. Both task
        // lists must be present, because a missing key gives null and addAll then throws.
        mSucTasks = (List<SceneTask>) data.get("sucTasks");
        mFailTasks = (List<SceneTask>) data.get("failTasks");
        mErrorCode = (Map<String, Integer>) data.get("errorCode");
        tasks.addAll(mSucTasks);
        tasks.addAll(mFailTasks);
        return tasks;
    }

    @Override
    public Map<String, Integer> getErrorCode() {
        return mErrorCode;
    }

    @Override
    public List<SceneTask> getFailTasks() {
        return mFailTasks;
    }

    @Override
    public List<SceneTask> getSucTasks() {
        return mSucTasks;
    }

    @Override
    public void retryTask() {
        // A copy is sent, so removing tasks from mFailTasks in the callback does not touch the
        // list handed to the retry call.
        List<SceneTask> taskList = new ArrayList<>();
        taskList.addAll(mFailTasks);
        SceneZigbeeManager.getTuyaZigBeeLocalScene().retrySendCommandTask(taskList, new ITuyaZigBeeConfigLocalSceneCallback() {
            @Override
            public void onLocalSceneConfigSuccess(List<SceneTask> list, Map<String, Integer> map) {
                mSucTasks.addAll(list);
                // removeAll matches by equals. With failed [A,B] and returned [A], the succeeded
                // list gains A and the failed list becomes [B].
                mFailTasks.removeAll(list);
                Map data = new HashMap();
                data.put("sucTasks", mSucTasks);
                data.put("failTasks", mFailTasks);
                // The posted map carries the callback's error codes, while the mErrorCode field
                // keeps its earlier map.
                data.put("errorCode", map);
                resultSuccess(2001, data);
            }
        });
    }

    @Override
    public void onDestroy() {

    }
}
