/*
 * Builds a new scene from the editing screen and saves it through the model, first checking Zigbee
 * sub-device actions when the rule runs on a gateway. saveScene takes conditions and tasks from
 * the model and name, cover and pinning from the view. It posts message 1107 for an empty list or
 * a delay error, then applies the count limit. After that it either calls createScene at once or
 * sends the Zigbee actions to a server check. Tasks that survive that check are validated by the
 * model while the built bean waits in mCacheScene, and onEvent later saves that bean or retries
 * the validation.
 */
package com.tuya.smart.scene.edit.presenter;

import android.app.Activity;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.iotfusion.sdk.FusionSdk;
import com.tuya.iotfusion.sdk.bean.FusionDeviceBean;
import com.tuya.iotfusion.sdk.scene.FusionSceneUtil;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.event.ZigbeeValidateEvent;
import com.tuya.smart.scene.base.event.model.EventSceneZigbeeModel;
import com.tuya.smart.scene.base.utils.SceneUtil;
import com.tuya.smart.scene.biz.ui.R;
import com.tuya.smart.scene.edit.activity.SmartAddActivity;
import com.tuya.smart.scene.edit.bean.SceneActionCheckBean;
import com.tuya.smart.scene.edit.bean.SceneActionDetailBean;
import com.tuya.smart.scene.edit.business.SceneCheckBusiness;
import com.tuya.smart.scene.edit.model.IBaseSceneModel;
import com.tuya.smart.scene.edit.model.SceneCreateModel;
import com.tuya.smart.scene.edit.view.ISceneEditView;
import com.tuya.smart.uispecs.component.toast.TYToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SceneCreatePresenter extends BaseScenePresenter implements ZigbeeValidateEvent {

    /**
     * Scene built by saveScene while Zigbee validation runs; it is set only just before
     * zigbeeValidate is called and is read by onEvent on type 20, so it stays null if no
     * validation was started.
     */
    public SmartSceneBean mCacheScene;

    public SceneCreatePresenter(Activity context, ISceneEditView sceneEditView) {
        super(context, sceneEditView);
    }

    @Override
    public IBaseSceneModel getDataModel() {
        // Each call makes a new model bound to this presenter's handler, so model results such as
        // message 1107 come back as handler messages.
        return new SceneCreateModel(mContext, mHandler);
    }

    @Override
    public void initView() {
        super.initView();
        // A new scene starts with an empty action list in the view.
        mView.updateTaskList(new ArrayList<SceneTask>());
    }

    @Override
    public boolean isMaunalCondition() {
        // The manual-condition form also applies when the isRnZigbee or isAllDevices flags from
        // the base class are set.
        return isMaunalCondition || isRnZigbee || isAllDevices;
    }

    @Override
    public void saveScene() {
        // When checkSceneIsOk returns false nothing is posted and nothing is saved.
        if (checkSceneIsOk()) {
            final SmartSceneBean sceneDetailBean = new SmartSceneBean();
            List<SceneCondition> sceneConditionList = mModel.getAllSceneConditionList();
            List<SceneTask> sceneActionList = mModel.getAllSceneTaskList();
            // Conditions are required only when the screen is a SmartAddActivity, while actions
            // are always required; each rejection posts 1107 with a Result code and message text
            // and ends the save.
            if (mContext instanceof SmartAddActivity &&
                    (sceneConditionList == null || sceneConditionList.size() == 0)) {
                Message msg = mHandler.obtainMessage(1107);
                msg.obj = new Result("100001", mContext.getString(R.string.conditions_not_empty));
                mHandler.sendMessage(msg);
            } else if (sceneActionList == null || sceneActionList.size() == 0) {
                Message msg = mHandler.obtainMessage(1107);
                msg.obj = new Result("100002", mContext.getString(R.string.actions_not_empty));
                mHandler.sendMessage(msg);
            } else {
                // Any non-empty text from delayLogic is shown as the error message and blocks the
                // save.
                String delayReselrt = SceneUtil.delayLogic(sceneActionList);
                if (!TextUtils.isEmpty(delayReselrt)) {
                    Message msg = mHandler.obtainMessage(1107);
                    msg.obj = new Result("100003", delayReselrt);
                    mHandler.sendMessage(msg);
                } else {
                    // Pre-conditions, room name and room id are carried over from the model's
                    // current scene bean; name, cover, background and pinning come from the view.
                    sceneDetailBean.setPreConditions(mModel.getSceneBean().getPreConditions());
                    sceneDetailBean.setName(mView.getSceneName());
                    sceneDetailBean.setConditions(sceneConditionList);
                    sceneDetailBean.setActions(sceneActionList);
                    sceneDetailBean.setBackground(mView.getBgUrl());
                    sceneDetailBean.setCoverIcon(mView.getCoverIcon());
                    sceneDetailBean.setCoverColor(mView.getCoverColor());
                    sceneDetailBean.setTop(mView.getSwitchTop());
                    // A condition type of 0 is stored as match type 1, and any other value is
                    // kept, so 0 gives 1 and 2 gives 2.
                    sceneDetailBean.setMatchType(mModel.getConditionType() == 0 ? 1 : mModel.getConditionType());

                    sceneDetailBean.setRoomName(mModel.getSceneBean().getRoomName());
                    sceneDetailBean.setRoomId(mModel.getSceneBean().getRoomId());

                    //是否有ZIGBEE 子设备需要检测
                    List<SceneTask> zigbeeSubDevs = new ArrayList<>();
                    // Tasks that run only on the server are skipped, as are tasks with no device
                    // bean; the rest are kept when their device is a Zigbee sub-device.
                    for (SceneTask task : sceneDetailBean.getActions()) {
                        if (SceneUtil.isOnlyServerExecute(task.getActionExecutor())) {
                            continue;
                        }
                        FusionDeviceBean deviceBeanByFusionEntityId = FusionSceneUtil.getDeviceBeanByFusionEntityId(task.getEntityId());
                        if (deviceBeanByFusionEntityId != null && deviceBeanByFusionEntityId.isZigBeeSubDev()) {
                            zigbeeSubDevs.add(task);
                        }
                    }

                    List<SceneCondition> conditions = sceneDetailBean.getConditions();
                    // If the first condition's entity type is not 99, checkLimit(1) is used and
                    // the view gets false; with no conditions, or a first condition of type 99,
                    // checkLimit(0) is used and the view gets true. A true result stops the save.
                    if (conditions != null && !conditions.isEmpty() && conditions.get(0).getEntityType() != 99) {
                        if (checkLimit(1)) {
                            mView.showNumLimitView(false);
                            return;
                        }
                    } else {
                        if (checkLimit(0)) {
                            mView.showNumLimitView(true);
                            return;
                        }
                    }
                    // The check-and-validate path runs only for gateway rules that have at least
                    // one Zigbee sub-device action; otherwise the scene is created directly below.
                    if (isRnZigbee &&
                            !zigbeeSubDevs.isEmpty()) {
                        //网关是否一致
                        HashMap<String, String> gateways = new HashMap<>();
                        // All actions are scanned here, including server-only ones, and each mesh
                        // id is mapped to a device id; only the number of distinct mesh ids is
                        // used.
                        for (SceneTask task : sceneDetailBean.getActions()) {
                            FusionDeviceBean devbean = FusionSceneUtil.getDeviceBeanByFusionEntityId(task.getEntityId());
                            if (devbean != null && !TextUtils.isEmpty(devbean.getMeshId())) {
                                gateways.put(devbean.getMeshId(), devbean.getDevId());
                            }
                        }

                        // Actions spread over more than one mesh skip both the server check and
                        // validation, and the scene is created as it is.
                        if (gateways.size() > 1) {
                            mModel.createScene(sceneDetailBean);
                            return;
                        }

                        ArrayList<SceneActionCheckBean> mData = new ArrayList<>();
                        // Each Zigbee task becomes one check bean holding a single action detail,
                        // keyed by the device's third-party id.
                        for (SceneTask task : zigbeeSubDevs) {
                            SceneActionCheckBean checkBean = new SceneActionCheckBean();
                            checkBean.devId = FusionSdk.getFusionDevCacheManager().getThirdDevId(task.getEntityId());
                            SceneActionDetailBean action = new SceneActionDetailBean();
                            HashMap tuyadp = (HashMap) task.getExtraProperty().get("xhzj_tuyadp");
                            if (tuyadp != null && !tuyadp.isEmpty()) {
                                // When the map has several entries, dpId ends up as the last key
                                // seen; the same holds for dpCode and dpValue below.
                                for (Object o : tuyadp.entrySet()) {
                                    Map.Entry entry = (Map.Entry) o;
                                    action.dpId = entry.getKey();
                                }
                            }
                            HashMap<String, Object> properties = (HashMap<String, Object>) task.getExecutorProperty();
                            if (properties != null && !properties.isEmpty()) {
                                for (Map.Entry<String, Object> entry : properties.entrySet()) {
                                    action.dpCode = entry.getKey();
                                    action.dpValue = entry.getValue();
                                }
                            }
                            checkBean.deviceFunctionDpRelationBOList.add(action);
                            mData.add(checkBean);
                        }

                        if (!zigbeeSubDevs.isEmpty()) {
                            // Tasks whose node id contains "-v-" are removed only after mData is
                            // built, so they are still sent to the server check but never reach
                            // validation.
                            Iterator<SceneTask> iterator1 = zigbeeSubDevs.iterator();
                            while (iterator1.hasNext()) {
                                SceneTask next = iterator1.next();
                                FusionDeviceBean onlineBean = FusionSdk.getFusionDevCacheManager().getDeviceBeanByFusionDevId(next.getEntityId());
                                if (onlineBean != null && onlineBean.getNodeId() != null &&
                                        onlineBean.getNodeId().contains("-v-")) {
                                    iterator1.remove();
                                }
                            }
                        }

                        // Both callbacks hide this loading view before doing anything else.
                        mView.showLoading();
                        new SceneCheckBusiness().checkSceneAction(mData, new Business.ResultListener<ArrayList<SceneActionCheckBean>>() {
                            @Override
                            public void onFailure(BusinessResponse bizResponse, ArrayList<SceneActionCheckBean> arrayList, String apiName) {
                                mView.hideLoading();
                                // A failed check does not block saving: after the toast the scene
                                // is created without validation.
                                TYToast.show(mContext, mContext.getString(R.string.xhzj_scene_network_overtime_tips));
                                mModel.createScene(sceneDetailBean);
                            }

                            @Override
                            public void onSuccess(BusinessResponse bizResponse, ArrayList<SceneActionCheckBean> arrayList, String apiName) {
                                mView.hideLoading();

                                // For each returned device with actions, a task of the same device
                                // is dropped when one of its executor property keys equals the
                                // first action's dpCode and that action is marked unsupported;
                                // only element 0 of each list is examined.
                                for (SceneActionCheckBean bean : arrayList) {
                                    String devId = bean.devId;
                                    ArrayList<SceneActionDetailBean> action = bean.deviceFunctionDpRelationBOList;
                                    if (!action.isEmpty()) {
                                        Iterator<SceneTask> iterator = zigbeeSubDevs.iterator();
                                        while (iterator.hasNext()) {
                                            SceneTask next = iterator.next();
                                            if (FusionSdk.getFusionDevCacheManager().getThirdDevId(next.getEntityId()).equals(devId)) {
                                                for (Object key : next.getExecutorProperty().keySet()) {
                                                    if (((String) key).equals(action.get(0).dpCode) && !action.get(0).support) {
                                                        iterator.remove();
                                                    }
                                                }
                                            }

                                        }
                                    }
                                }
                                // If any Zigbee tasks remain, the bean is cached and the model
                                // validates them; if none remain, the scene is saved at once.
                                if (zigbeeSubDevs.size() > 0) {
                                    mCacheScene = sceneDetailBean;
                                    mView.showZigbeeValidateView();
                                    mModel.zigbeeValidate(zigbeeSubDevs, new ArrayList<SceneTask>());
                                } else {
                                    mModel.createScene(sceneDetailBean);
                                }
                            }
                        });
                    } else {
                        mModel.createScene(sceneDetailBean);
                    }
                }
            }
        }
    }

    @Override
    public void restoreScene(List<SceneTask> tsks) {

    }


    @Override
    public void onEvent(EventSceneZigbeeModel eventSceneZigbeeModel) {
        // Type 20 saves the cached scene and does nothing when no validation set it. Type 40
        // reopens the validation view and passes the type to zigbeeRetry. Any other type is
        // ignored.
        if (eventSceneZigbeeModel.getType() == 20) {
            if (mCacheScene != null)
                mModel.createScene(mCacheScene);
        } else if (eventSceneZigbeeModel.getType() == 40) {
            mView.showZigbeeValidateView();
            mModel.zigbeeRetry(eventSceneZigbeeModel.getType());
        }
    }


}
