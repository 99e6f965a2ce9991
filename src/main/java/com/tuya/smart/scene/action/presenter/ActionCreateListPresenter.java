/*
 * Shows the function list for one device or group and turns the chosen functions into scene tasks.
 * On confirm it checks that at least one function was picked, then takes one of two paths chosen
 * by the "keyCallback" intent extra. With no key, each task is written into the shared scene data
 * model, created or updated depending on edit mode, and an update event is sent. With a key, the
 * tasks are serialized to JSON with each entity's icon URL added and handed to a registered route
 * service. Both paths then leave the page through backActivity.
 */
package com.tuya.smart.scene.action.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.iotfusion.sdk.bean.FusionDeviceBean;
import com.tuya.iotfusion.sdk.scene.FusionSceneUtil;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.action.view.IFuncListView;
import com.tuya.smart.scene.api.AbsSceneRouteService;
import com.tuya.smart.scene.base.event.SceneEventSender;
import com.tuya.smart.scene.base.manager.SceneDataModelManager;
import com.tuya.smart.scene.biz.ui.R;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.uispecs.component.toast.TYToast;
import com.tuya.smart.uispecs.component.toast.core.ToastIcon;

import java.util.List;

/**
 * 多动作创建的展示页面
 */
public class ActionCreateListPresenter extends ActListPresenter {
    public IFuncListView mView;

    public ActionCreateListPresenter(Activity activity, IFuncListView view) {
        super(activity, view);
        mView = view;
    }

    /**
     * 获取设备的iconUrl
     */
    private String getDeviceIconUrl(String deviceId, boolean isGroup) {
        // For a group the entity id must parse as a long, or Long.parseLong throws
        // NumberFormatException. The group's own icon is preferred; if it is empty, the first
        // member device's icon is used. For example, a group with an empty icon and members [A, B]
        // yields A's icon. An empty string is returned when no bean or icon can be found.
        if (isGroup) {
            GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(Long.parseLong(deviceId));
            // GroupBean Icon在某些情况下返回空
            if (groupBean != null) {
                if (!TextUtils.isEmpty(groupBean.getIconUrl())) {
                    return groupBean.getIconUrl();
                }
                List<DeviceBean> list = groupBean.getDeviceBeans();
                if (list != null && list.size() > 0) {
                    DeviceBean deviceBean = list.get(0);
                    if (deviceBean != null) {
                        return deviceBean.getIconUrl();
                    }
                }
            }
        } else {
            FusionDeviceBean deviceBean = FusionSceneUtil.getDeviceBeanByFusionEntityId(deviceId);
            if (deviceBean != null) {
                return deviceBean.getIconUrl();
            }
        }
        return "";
    }

    /**
     * 获取添加了iconUrl的JSON序列
     */
    private String getJSONTaskArrayWithDeviceInfo(List<SceneTask> sceneTaskList) {
        // Round-tripping through JSON turns the tasks into plain objects, so an "iconUrl" field
        // can be added without touching the SceneTask objects.
        JSONArray jsonArray = JSON.parseArray(JSON.toJSONString(sceneTaskList));
        for (int i = 0; i < jsonArray.size(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            String deviceId = jsonObject.getString("entityId");
            String executor = jsonObject.getString("actionExecutor");
            // Entries without an entityId are left as they are and get no iconUrl field.
            if (!TextUtils.isEmpty(deviceId)) {
                // Only the "deviceGroupDpIssue" executor is looked up as a group; every other
                // executor is resolved as a single device.
                String iconUrl = getDeviceIconUrl(deviceId, TextUtils.equals("deviceGroupDpIssue", executor));
                jsonObject.put("iconUrl", iconUrl);
            }
        }
        return jsonArray.toJSONString();
    }

    /**
     * 写入场景数据模型
     */
    private void internalCallback(List<SceneTask> result) {
        // In edit mode each task updates the slot at mTempId; otherwise each task is appended. An
        // update event is sent after every task, not once for the whole batch.
        for (SceneTask sceneTask : result) {
            if (isEdit()) {
                SceneDataModelManager.getInstance().sceneTaskUpdate(mSceneId, sceneTask, mTempId);
            } else {
                SceneDataModelManager.getInstance().sceneTaskCreate(mSceneId, sceneTask);
            }
            SceneEventSender.updateSceneTask(-1, mView.getSuperScene());
        }
        backActivity();
    }

    /**
     * 添加读取设备信息的逻辑
     * 抽象接口,将Task传输给注册人保存
     */
    private void routeCallback(List<SceneTask> result) {
        AbsSceneRouteService service = MicroContext.findServiceByInterface(AbsSceneRouteService.class.getName());
        if (service != null) {
            // The launching intent is passed so the service can find its own callback data in it.
            // If no service is registered the tasks are dropped, but the page still closes.
            service.callbackSuccess(mContext.getIntent(), getJSONTaskArrayWithDeviceInfo(result));
        }
        backActivity();
    }

    @Override
    public void initList() {
        if (isGroup) {
            mModel.requestGroupActionList(groupId, mSceneTask);
        } else {
            mModel.requestActionList(mDevId, mSceneTask);
        }

    }

    @Override
    public void onTaskClick() {
        List<SceneTask> result = getActionData();
        // With nothing selected, the user sees a warning and stays on the page.
        if (result.isEmpty()) {
            TYToast.showIcon(mContext, mContext.getString(R.string.ty_scene_please_select_function), ToastIcon.ATTENTION);
            return;
        }
        String keyCallback = mContext.getIntent().getStringExtra("keyCallback");
        if (TextUtils.isEmpty(keyCallback)) {
            internalCallback(result);
        } else {
            routeCallback(result);
        }
    }
}
