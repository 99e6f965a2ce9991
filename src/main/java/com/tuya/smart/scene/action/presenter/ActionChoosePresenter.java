/*
 * Starting point for adding a scene action: each public method opens the screen for one kind of
 * action (delay, device function, manual or automation scene, push or phone notice) and passes
 * along the scene id read from the launching intent. The constructor registers on the SDK event
 * bus and onDestroy unregisters, so each presenter must be destroyed to stop receiving events.
 * While registered, a ScenePageCloseModel event finishes the hosting activity, which lets a later
 * step in the flow close this chooser too.
 */
package com.tuya.smart.scene.action.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.action.activity.ChooseSceneActivity;
import com.tuya.smart.scene.action.activity.DelayActivity;
import com.tuya.smart.scene.action.activity.DeviceChooseActivity;
import com.tuya.smart.scene.action.activity.PushOperatorActivity;
import com.tuya.smart.scene.base.event.ScenePageCloseEvent;
import com.tuya.smart.scene.base.event.model.ScenePageCloseModel;
import com.tuya.smart.sdk.TuyaSdk;

import java.io.Serializable;
import java.util.List;

import unnamed.ActivityLauncher;

/**
 * 选择动作
 */
public class ActionChoosePresenter extends BasePresenter implements ScenePageCloseEvent {
    /**
     * The constructor casts the given context, so it must be an Activity; onDestroy clears this
     * field.
     */
    public Activity mContext;
    public String mSceneId;

    public ActionChoosePresenter(Context context) {
        mContext = (Activity) context;
        // Copied from the launching intent and forwarded unchanged to every screen opened below;
        // null if that extra is absent.
        mSceneId = mContext.getIntent().getStringExtra("extra_scene_id");
        TuyaSdk.getEventBus().register(this);
    }

    /**
     * 添加延时
     */
    public void addDelay() {
        Intent intent = new Intent(mContext, DelayActivity.class);
        intent.putExtra("extra_scene_id", mSceneId);
        ActivityLauncher.startActivity(mContext, intent, 0, false);
    }

    /**
     * 设备选择
     */
    public void devicesChoose(int type, boolean isRnZigbee, boolean isAllDevices) {
        Intent intent = new Intent(mContext, DeviceChooseActivity.class);
        intent.putExtra("extra_scene_id", mSceneId);
        // For a gateway sub-device flow, the gateway id and the task data are relayed from this
        // screen's own intent rather than taken from the caller.
        if (isRnZigbee) {
            // 网关相关参数
            intent.putExtra("isRNZigbee", true);
            intent.putExtra("gwId", mContext.getIntent().getStringExtra("gwId"));
            intent.putExtra("taskDevDp", mContext.getIntent().getSerializableExtra("taskDevDp"));
        }
        // 全屋操作标记
        if (isAllDevices) {
            intent.putExtra("create_scene_is_all_devices", true);
        }
        // The type argument is passed through as given, so its meaning is set by the device
        // chooser.
        intent.putExtra("type", type);
        ActivityLauncher.startActivity(mContext, intent, 0, false);
    }

    /**
     * 添加普通场景
     */
    public void executeScene(List<SceneTask> scenes) {
        Intent intent = new Intent(mContext, ChooseSceneActivity.class);
        intent.putExtra("scenes", (Serializable) scenes);
        intent.putExtra("extra_scene_id", mSceneId);
        // Type 0 here and type 1 in touchSmart are the only difference between the two scene
        // pickers; both open the same activity with the same scene list.
        intent.putExtra("type", 0);
        intent.putExtra("extra_scene_id", mSceneId);
        ActivityLauncher.startActivity(mContext, intent, 0, false);
    }

    /**
     * 添加智能场景
     */
    public void touchSmart(List<SceneTask> scenes) {
        Intent intent = new Intent(mContext, ChooseSceneActivity.class);
        intent.putExtra("scenes", (Serializable) scenes);
        intent.putExtra("extra_scene_id", mSceneId);
        intent.putExtra("type", 1);
        intent.putExtra("extra_scene_id", mSceneId);
        ActivityLauncher.startActivity(mContext, intent, 0, false);
    }

    public void selectPushMsg() {
        Intent intent = new Intent(mContext, PushOperatorActivity.class);
        // Both flags default to false when this screen's intent does not carry them.
        intent.putExtra("isChoosePush", mContext.getIntent().getBooleanExtra("isChoosePush", false));
        intent.putExtra("isChoosePhone", mContext.getIntent().getBooleanExtra("isChoosePhone", false));
        intent.putExtra("extra_scene_id", mSceneId);
        ActivityLauncher.startActivity(mContext, intent, 0, false);
    }

    @Override
    public void onDestroy() {
        mContext = null;
        super.onDestroy();
        TuyaSdk.getEventBus().unregister(this);
    }

    @Override
    public void onEvent(ScenePageCloseModel closeModel) {
        mContext.finish();
    }
}
