/*
 * Backs the voice-broadcast action editor: it loads suggested speech texts and saves the entered
 * text as a scene task. The constructor reads the device id and name, template id, scene id and an
 * optional serialized task from the intent; a non-empty task string turns on edit mode and shows
 * the task's current "text". saveOperators either updates that task's "text" property or creates a
 * new speech task for the device, then sends scene update events and launches the next screen.
 */
package com.tuya.smart.scene.action.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tuya.iotfusion.sdk.FusionSdk;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.network.error.api.NetworkErrorHandler;
import com.tuya.smart.scene.action.model.VoiceBroadcastModel;
import com.tuya.smart.scene.action.view.IVoiceBroadcastView;
import com.tuya.smart.scene.base.event.SceneEventSender;
import com.tuya.smart.scene.base.manager.SceneDataModelManager;
import com.tuya.smart.xhzj.scene.util.FusionWrapManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import unnamed.ActivityLauncher;

public class VoiceBroadcastPresenter extends BasePresenter {

    public Activity mContext;
    public VoiceBroadcastModel mModel;
    public IVoiceBroadcastView mView;
    public SceneTask mSceneTask;
    public String mDeviceName;
    public String mDevId;
    public int mTempId;
    public String mSceneId;

    /**
     * True only when the intent carried task data; it picks update versus create in saveOperators.
     */
    public boolean mIsEdit = false;

    public VoiceBroadcastPresenter(Activity context, IVoiceBroadcastView view) {
        mContext = context;
        mModel = new VoiceBroadcastModel(mContext);
        mView = view;

        mDevId = context.getIntent().getStringExtra("devId");
        mDeviceName = context.getIntent().getStringExtra("deviceName");
        // Defaults to -1 when absent; passed to sceneTaskUpdate to identify the edited task.
        mTempId = context.getIntent().getIntExtra("extra_task_temp_id", -1);
        mSceneId = context.getIntent().getStringExtra("extra_scene_id");

        String taskStr = context.getIntent().getStringExtra("extra_task_data");

        if(!TextUtils.isEmpty(taskStr)) {
            mIsEdit = true;
            // Parses the task with fastjson and shows its "text" executor property in the view.
            mSceneTask = JSON.parseObject(taskStr, SceneTask.class);
            Object text =  mSceneTask.getExecutorProperty().get("text");
            mView.showContentText(text.toString());
        }
    }

    public void querySpeechText() {
        // The loading indicator is hidden in both the failure and the success callback, so it
        // never stays on after an answer.
        mView.showLoading();
        mModel.querySpeechText(new Business.ResultListener<ArrayList<String>>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<String> strings, String s) {
                mView.hideLoading();
                // Shows a tip built from the response's error code and message.
                NetworkErrorHandler.showErrorTip(mContext, businessResponse.getErrorCode(), businessResponse.errorMsg);
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<String> strings, String s) {
                mView.hideLoading();
                mView.showSpeechText(strings);
            }
        });

    }

    public void saveOperators(String content) {
        if(mIsEdit) {
            Map<String, Object> hashMap = mSceneTask.getExecutorProperty();
            // A task with no property map gets a new one, so "text" is always set before the
            // update.
            if(hashMap == null) {
                hashMap = new HashMap<>();
            }
            hashMap.put("text", content);
            mSceneTask.setExecutorProperty(hashMap);
            SceneDataModelManager.getInstance().sceneTaskUpdate(mSceneId, mSceneTask, mTempId);
        } else {
            // The stored device id is converted through the fusion home manager before the speech
            // task is created.
            String devId = FusionSdk.getHomeManagerInstance().getFusionDevId(mDevId);
            SceneTask sceneTask = FusionWrapManager.getInstance().createSpeechTask(mDeviceName, devId, content);
            SceneDataModelManager.getInstance().sceneTaskCreate(mSceneId, sceneTask);
        }
        // After either branch listeners are told the scene tasks changed and earlier screens are
        // asked to close, then the launcher runs.
        SceneEventSender.updateSceneTask(-1, false);
        SceneEventSender.closeBeforeActivity();
        ActivityLauncher.launch(mContext);

    }
}
