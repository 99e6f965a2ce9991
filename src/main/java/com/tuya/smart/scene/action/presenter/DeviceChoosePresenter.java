/*
 * Drives a device-picking screen used while editing a scene. It reads scene options from the
 * launching Activity's intent and asks the model for device lists, and it sends a picked device
 * either to a device panel or to an action-list screen. The model is built with this presenter's
 * handler, and handleMessage consumes the list messages: it sorts the devices and passes them to
 * the view. The presenter registers on the SDK event bus in its constructor and unregisters in
 * onDestroy, and a page-close event finishes the host Activity. Condition screens are delegated to
 * a condition service looked up once at construction.
 */
package com.tuya.smart.scene.action.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.iotfusion.sdk.FusionSdk;
import com.tuya.iotfusion.sdk.bean.FusionDeviceBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.network.error.api.NetworkErrorHandler;
import com.tuya.smart.panelcaller.api.AbsPanelCallerService;
import com.tuya.smart.scene.action.activity.ActionCreateListActivity;
import com.tuya.smart.scene.action.activity.VoiceBroadcastActivity;
import com.tuya.smart.scene.action.model.DeviceChooseModel;
import com.tuya.smart.scene.action.model.IDeviceChooseModel;
import com.tuya.smart.scene.action.view.IDeviceChooseView;
import com.tuya.smart.scene.base.bean.SceneDeviceBean;
import com.tuya.smart.scene.base.event.SceneFaceConditionsSendEvent;
import com.tuya.smart.scene.base.event.ScenePageCloseEvent;
import com.tuya.smart.scene.base.event.model.SceneFaceConditionsSendModel;
import com.tuya.smart.scene.base.event.model.ScenePageCloseModel;
import com.tuya.smart.scene.base.manager.SceneDataModelManager;
import com.tuya.smart.scene.biz.ui.R;
import com.tuya.smart.scene.condition.api.AbsSceneConditionService;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.utils.ToastUtil;

import java.io.Serializable;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import unnamed.ActivityLauncher;

public class DeviceChoosePresenter extends BasePresenter implements SceneFaceConditionsSendEvent, ScenePageCloseEvent {

    /**
     * Message.what codes that handleMessage tells apart; any other code is only forwarded to the
     * base class.
     */
    public static final int WHAT_DEV_LIST_SUC = 0;
    public static final int WHAT_DEV_LIST_FAIL = 1;
    public Activity mContext;
    public IDeviceChooseModel mModel;
    public String mSceneId;
    public boolean isRnZigbee;
    public boolean isAllDevices;
    public IDeviceChooseView mView;
    public AbsSceneConditionService mSceneConditionService;

    /**
     * The context is cast to Activity, so passing any other Context throws ClassCastException.
     * Missing boolean extras default to false and a missing scene id stays null.
     */
    public DeviceChoosePresenter(Context context, IDeviceChooseView view) {
        mContext = (Activity) context;
        mModel = new DeviceChooseModel(context, mHandler);
        mSceneId = mContext.getIntent().getStringExtra("extra_scene_id");
        isRnZigbee = mContext.getIntent().getBooleanExtra("isRNZigbee", false);
        isAllDevices = mContext.getIntent().getBooleanExtra("create_scene_is_all_devices", false);
        mView = view;
        TuyaSdk.getEventBus().register(this);
        // Holds whatever the service manager returns for the interface name; the three condition
        // goto methods call it directly.
        mSceneConditionService = MicroContext.getServiceManager().findServiceByInterface(AbsSceneConditionService.class.getName());
    }

    /**
     * Only forwards to the model, which was given this presenter's handler; list results are
     * consumed in handleMessage.
     */
    public void getDevList(int needSortType) {
        mModel.getDevList(needSortType);

    }

    public void getSpeechDevList(String nlpTaskId) {
        mModel.getSpeechDevList(nlpTaskId);
    }

    /**
     * @param parentId 网关id
     */
    public void getZigbeeDevList(String parentId) {
        mModel.getZigbeeDevList(parentId);
    }

    /**
     * Does nothing when the fusion cache has no bean for devId. An offline Zigbee sub-device is
     * refused with a toast, but only when the selection is not a group.
     */
    public void gotoActionActivity(String groupName, String devId, String roomName, boolean isGroup, long groupId) {
        Map taskDevDp = (Map) mContext.getIntent().getSerializableExtra("taskDevDp");
        Intent intent = new Intent(mContext, ActionCreateListActivity.class);
        FusionDeviceBean deviceBean = FusionSdk.getDataInstance().getDeviceBean(devId);
        if (deviceBean != null) {
            if (deviceBean.isZigBeeSubDev() && !deviceBean.getIsOnline() && !isGroup) {
                ToastUtil.shortToast(mContext, R.string.scene_zigbee_offline);
                return;
            }
            // A non-empty panel UI id from the model picks the panel route; an empty or null one
            // falls through to the action-list screen.
            String panelUiid = mModel.getPanelUiid(devId);
            if (!TextUtils.isEmpty(panelUiid)) {
                AbsPanelCallerService absPanelCallerService = MicroServiceManager.getInstance().findServiceByInterface(AbsPanelCallerService.class.getName());
                // The fusion bean is converted to a DeviceBean by a JSON round trip, so only
                // fields whose JSON names match carry over.
                String jsonString = JSON.toJSONString(deviceBean);
                DeviceBean bean = JSON.parseObject(jsonString, DeviceBean.class);
                SceneDataModelManager.getInstance().saveSceneDevUiid(devId, panelUiid);
                if (!TextUtils.isEmpty(panelUiid)) {
                    try {
                        // Rewrites the UI string as id + "_" + android_online, for example id
                        // "abc" and android_online "1" give "abc_1". If parsing fails, the stack
                        // trace is printed and the panel still opens with the bean's existing UI
                        // value.
                        JSONObject jsonObject = JSON.parseObject(panelUiid);
                        String idu = (String) jsonObject.get("id");
                        String android_online = (String) jsonObject.get("android_online");
                        String configuration = idu + "_" + android_online;
                        bean.getProductBean().getUiInfo().setUi(configuration);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (absPanelCallerService != null) {
                    absPanelCallerService.goPanel(mContext, bean);
                }
            } else {
                // Forwards the scene context from this Activity's own intent, so the next screen
                // sees the same callback key, source type, panel type (default 1) and bounded
                // flag.
                intent.putExtra("devId", devId);
                intent.putExtra("extra_room_name", roomName);
                intent.putExtra("extra_is_group", isGroup);
                intent.putExtra("extra_group_id", groupId);
                intent.putExtra("extra_group_name", groupName);
                intent.putExtra("extra_scene_id", mSceneId);
                intent.putExtra("keyCallback", mContext.getIntent().getStringExtra("keyCallback"));
                intent.putExtra("createSceneSourceType", mContext.getIntent().getStringExtra("createSceneSourceType"));
                intent.putExtra("panelType", mContext.getIntent().getIntExtra("panelType", 1));
                intent.putExtra("boundedPanel", mContext.getIntent().getBooleanExtra("boundedPanel", false));
                // Previously chosen data points are passed on only when the caller supplied
                // taskDevDp and the flow is RN Zigbee or the product capability equals 8192.
                if (taskDevDp != null && (isRnZigbee || deviceBean.getProductBean().getCapability() == 8192)) {
                    List dpList;
                    if (isGroup) {
                        // Group entries are keyed by the group id as a string, so groupId 42 looks
                        // up "42".
                        dpList = (List) taskDevDp.get(groupId + "");
                    } else {
                        dpList = (List) taskDevDp.get(devId);
                        if (dpList == null) {
                            // Falls back to the fusion device id when the map has no entry for the
                            // plain devId.
                            dpList = (List) taskDevDp.get(FusionSdk.getFusionDevCacheManager().getFusionDevId(devId));
                        }
                    }
                    if (dpList != null) {
                        intent.putExtra("extra_has_select_dps", (Serializable) dpList);
                    }
                }
                intent.putExtra("isRNZigbee", isRnZigbee);
                intent.putExtra("create_scene_is_all_devices", isAllDevices);
                intent.putExtra("sceneSuperType", mView.getSuperSceneStates());
                // Launched with request code 0.
                ActivityLauncher.launch(mContext, intent, 0, false);
            }
        }
    }

    public void gotoConditionDevActionActivity(String devId, String roomName) {
        mSceneConditionService.openConditionDevActionActivity(mContext, devId, roomName, mSceneId);
    }

    public void gotoDoorRecoginition(String devId) {
        mSceneConditionService.openDoorRecoginitionActivity(mContext, devId, mSceneId);
    }

    public void gotoFaceDetectActivity(String devId) {
        mSceneConditionService.openFaceDetectActivity(mContext, devId, mSceneId);
    }

    public void gotoVoiceBroadcast(String devId, String deviceName) {
        Intent intent = new Intent(mContext, VoiceBroadcastActivity.class);
        intent.putExtra("devId", devId);
        intent.putExtra("deviceName", deviceName);
        intent.putExtra("extra_scene_id", mSceneId);
        mContext.startActivity(intent);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case WHAT_DEV_LIST_SUC:
                // The success payload is expected to be a map with "rooms" and "devices" entries;
                // the device list is sorted in place, so the model's list object is reordered.
                Result result= (Result) msg.obj;
                Map<String,Object> devLists = (Map<String, Object>) result.getObj();
                List roomList = (List) devLists.get("rooms");
                List<SceneDeviceBean> devices = (List<SceneDeviceBean>) devLists.get("devices");
                // newest first
                Collections.sort(devices, new Comparator<SceneDeviceBean>() {
                    @Override
                    public int compare(SceneDeviceBean o1, SceneDeviceBean o2) {
                        // Compares the times explicitly instead of subtracting them, so large long
                        // values cannot overflow the int result. Times 5 and 9 put the device with
                        // 9 first.
                        if (o2.getTime() > o1.getTime()) {
                            return 1;
                        } else if (o2.getTime() < o1.getTime()) {
                            return -1;
                        } else {
                            return 0;
                        }
                    }
                });
                mView.updateData(roomList, devices);
                break;

            case WHAT_DEV_LIST_FAIL:
                Result failResult= (Result) msg.obj;
                NetworkErrorHandler.showErrorTip(mContext,failResult.getErrorCode(),failResult.getError());
                break;
        }
        // Both handled and unhandled messages still reach the base class handler.
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mModel = null;
        mContext = null;
        TuyaSdk.getEventBus().unregister(this);
    }

    @Override
    public void onEvent(SceneFaceConditionsSendModel sceneFaceConditionsSendModel) {

    }

    @Override
    public void onEvent(ScenePageCloseModel scenePageCloseModel) {
        // Closes the host Activity when any scene page-close event arrives while registered.
        mContext.finish();
    }
}
