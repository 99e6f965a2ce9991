/*
 * Lists the manual and automatic scenes linked to one device or group, and routes taps to the edit
 * and execute screens. getDevData fetches both lists through SceneDataModelManager and stores them
 * in manualList and smartList. It then posts WHAT_MESSAGE_DATA_SUC, so handleMessage fills section
 * 1 (manual) and section 2 (smart), or shows the empty page. getDevName sets idError when the
 * device or group cannot be found, and getDevData only sees that flag if getDevName ran first.
 * Edit screens open through SceneEditService with request code 909, and backAndUpdateList applies
 * a returned delete or modify to the view.
 */
package com.tuya.smart.scene.main.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.iotfusion.api.home.FusionHomeBean;
import com.tuya.iotfusion.sdk.FusionSdk;
import com.tuya.iotfusion.sdk.bean.FusionDeviceBean;
import com.tuya.iotfusion.sdk.bean.FusionGroupBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.network.error.api.NetworkErrorHandler;
import com.tuya.smart.scene.base.bean.SceneMenuBean;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.manager.SceneCacheDataManager;
import com.tuya.smart.scene.base.manager.SceneClickExecuteManager;
import com.tuya.smart.scene.base.manager.SceneDataModelManager;
import com.tuya.smart.scene.base.utils.SceneUtil;
import com.tuya.smart.scene.biz.api.R;
import com.tuya.smart.scene.edit.api.SceneEditService;
import com.tuya.smart.scene.main.model.SceneListModel;
import com.tuya.smart.scene.main.view.IManualAndSmartView;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ToastUtil;

import java.util.List;
import java.util.Timer;

public class DevManualAndSmartPresenter extends BasePresenter {

    /**
     * Posted only after both lists are stored, so handleMessage can read both without a null
     * check.
     */
    public static final int WHAT_MESSAGE_DATA_SUC = 22222;
    /**
     * These codes go to the view's updateList and tell it which list changed and how: a smart
     * toggle, a delete or a modify.
     */
    public static final int TYPE_SMART_CHANGE = 100;
    public static final int TYPE_MANUAL_DELETE = 101;
    public static final int TYPE_MANUAL_MODIFY = 102;
    public static final int TYPE_SMART_MODIFY = 103;
    public static final int TYPE_SMART_DELETE = 104;
    public Activity context;
    public IManualAndSmartView sceneAndAutoView;
    public List<SmartSceneBean> manualList;
    public List<SmartSceneBean> smartList;
    public SceneListModel sceneListModel;
    public String deviceId;
    /**
     * Set by getDevName when the lookup fails; getDevData then shows the empty page instead of
     * requesting data.
     */
    public boolean idError = false;
    public boolean isGroup;
    public Timer mCommandTimer;



    public DevManualAndSmartPresenter(Activity context, IManualAndSmartView sceneAndAutoView, boolean isGroup, String deviceId) {
        this.context = context;
        this.sceneAndAutoView = sceneAndAutoView;
        this.deviceId = deviceId;
        // The model gets this presenter's handler, so its results, such as message 20003, reach
        // handleMessage.
        sceneListModel = new SceneListModel(context, mHandler);
        this.isGroup = isGroup;
        // The timer is cancelled in onDestroy.
        mCommandTimer = new Timer();
    }

    /**
     * Reads the "type" and "SmartSceneBean" extras. Type 2 is a delete and type 3 a modify; any
     * other type changes nothing. The bean's id is searched in each list separately. For example,
     * type 3 with the id at manual index 1 gives updateList(1, bean, TYPE_MANUAL_MODIFY), and then
     * the smart list is checked too.
     */
    public void backAndUpdateList(Intent data) {
        if (data == null || data.getExtras() == null) {
            return;
        }
        Bundle bundle = data.getExtras();
        int type = bundle.getInt("type");
        SmartSceneBean bean = (SmartSceneBean) bundle.getSerializable("SmartSceneBean");
        if (bean == null) return;
        int index = -1;
        for (int i = 0; i < manualList.size(); i++) {
            if (manualList.get(i).getId().equals(bean.getId())) {
                index = i;
                break;
            }
        }
        if (index >= 0 && type == 2) {
            sceneAndAutoView.updateList(index, bean, TYPE_MANUAL_DELETE);
        } else if (index >= 0 && type == 3) {
            sceneAndAutoView.updateList(index, bean, TYPE_MANUAL_MODIFY);
        }
        // Reset so that a manual match is not reused as a smart-list index.
        index = -1;
        for (int i = 0; i < smartList.size(); i++) {
            if (smartList.get(i).getId().equals(bean.getId())) {
                index = i;
                break;
            }
        }
        if (index >= 0 && type == 2) {
            sceneAndAutoView.updateList(index, bean, TYPE_SMART_DELETE);
        } else if (index >= 0 && type == 3) {
            sceneAndAutoView.updateList(index, bean, TYPE_SMART_MODIFY);
        }
    }

    /**
     * 获取权限信息
     *
     * @return true 可以编辑等操作 false 不能进行编辑等操作
     */
    public boolean canModify() {
        FusionHomeBean currentHome = null;
        // A home id of 0 leaves currentHome null, so the method returns false.
        if (SceneUtil.getHomeId() != 0) {
            currentHome = FusionSdk.newFusionHomeInstance(SceneUtil.getHomeId()).getHomeBean();
        }

        return null != currentHome && currentHome.isAdmin();
    }

    /**
     * Needs both lists loaded; both are empty only when the sum is 0.
     */
    public void checkEmpty() {
        if (manualList.size() + smartList.size() == 0)
            sceneAndAutoView.setNullPage();
    }

    /**
     * 判断当前设备是否存在一键执行
     */
    public boolean checkExist(SmartSceneBean smartSceneBean) {
        // When the scene has a non-null condition list, it counts as linked if its id is already
        // in either list.
        if (smartSceneBean != null && smartSceneBean.getConditions() != null) {
            if (smartList != null && smartList.size() > 0) {
                for (SmartSceneBean tempBean : smartList) {
                    if (tempBean.getId().equals(smartSceneBean.getId())) {
                        return true;
                    }
                }
            }
            if (manualList != null && manualList.size() > 0) {
                for (SmartSceneBean tempBean : manualList) {
                    if (tempBean.getId().equals(smartSceneBean.getId())) {
                        return true;
                    }
                }
            }
        }
        // Otherwise each action is checked. A group data-point action counts when deviceId is a
        // member of that group. Any other action, including a group action when deviceId has no
        // device bean, counts when its entity id equals deviceId.
        if (smartSceneBean != null && smartSceneBean.getActions() != null) {
            for (SceneTask sceneTaskBean : smartSceneBean.getActions()) {
                if (TextUtils.equals("deviceGroupDpIssue", sceneTaskBean.getActionExecutor())
                        && TuyaHomeSdk.getDataInstance().getDeviceBean(deviceId) != null) {
                    String entityId = sceneTaskBean.getEntityId();
                    // The entity id is parsed as a numeric group id; a non-numeric id throws
                    // NumberFormatException.
                    GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(Long.parseLong(entityId));
                    if (groupBean != null) {
                        for (DeviceBean deviceBean : groupBean.getDeviceBeans()) {
                            if (TextUtils.equals(deviceBean.getDevId(), deviceId)) {
                                return true;
                            }
                        }
                    }
                } else {
                    if (sceneTaskBean.getEntityId().equals(deviceId)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Flips the enabled flag on the stored bean, saves it through the model, then refreshes only
     * that row with TYPE_SMART_CHANGE.
     */
    public void clickSwitch(int position) {
        SmartSceneBean smart = smartList.get(position);
        if (smart == null) return;
        if (smart.isEnabled()) {
            smart.setEnabled(false);
        } else {
            smart.setEnabled(true);
        }
        smartList.set(position, smart);
        sceneListModel.updateSmartEnable(smart);
        sceneAndAutoView.updateList(position, smartList.get(position), TYPE_SMART_CHANGE);
    }

    public void clickOption(int position) {
        gotoEditManualScene(manualList.get(position));
    }


    /**
     * Type 2 opens the smart-scene editor; any other type executes the manual scene at that
     * position.
     */
    public void clickPage(int position, int type) {
        if (type == 2) {
            gotoEditSmartScene(smartList.get(position));
        } else {
            SceneClickExecuteManager.getInstance().onItemClick(context, manualList.get(position), 1, true, position);
        }
    }

    public void getDevData() {
        if (idError) {
            sceneAndAutoView.setNullPage();
            return;
        }
        // The callback only stores the lists and posts a message, so the view update runs through
        // the handler.
        SceneDataModelManager.getInstance().getDevSceneList(deviceId, new SceneCacheDataManager.SceneDataRequestListener() {
            @Override
            public void onError(String errorCode, String error) {
                // On error only a tip is shown, and the previous lists stay in place.
                NetworkErrorHandler.showErrorTip(context, errorCode, error);
            }

            @Override
            public void onSuc(List<SmartSceneBean> manualList, List<SmartSceneBean> smartList) {
                DevManualAndSmartPresenter.this.manualList = manualList;
                DevManualAndSmartPresenter.this.smartList = smartList;
                mHandler.sendEmptyMessage(WHAT_MESSAGE_DATA_SUC);
            }
        });
    }

    public void gotoEditManualScene(SmartSceneBean bean) {
        if (bean == null) return;
        // Edits the manager's copy found by id, not the list item; if the id is unknown, it
        // returns without opening anything.
        SmartSceneBean manualSceneBean = SceneDataModelManager.getInstance().getSmartSceneBeanBySceneId(bean.getId());
        if (manualSceneBean == null) {
            return;
        }
        SceneDataModelManager.getInstance().setCurEditSmartSceneBean(manualSceneBean);
        SceneEditService sceneEditService = (SceneEditService) MicroServiceManager.getInstance().findServiceByInterface(SceneEditService.class.getName());
        if (sceneEditService != null) {
            Intent intent = new Intent();
            intent.putExtra("imageUri", bean.getBackground());
            sceneEditService.gotoManulEditActivity(context, intent, 909);
        }
    }

    /**
     * A cached bean opens the editor at once; otherwise the scene detail is fetched first and the
     * editor opens on success. An id unknown to the manager does nothing.
     */
    public void gotoEditSmartScene(SceneMenuBean sceneBean) {
        if (sceneBean == null) return;
        SmartSceneBean smartSceneBean = SceneDataModelManager.getInstance().getSmartSceneBeanBySceneId(sceneBean.getId());
        SceneEditService sceneEditService = (SceneEditService) MicroServiceManager.getInstance().findServiceByInterface(SceneEditService.class.getName());
        if (smartSceneBean != null) {
            if (smartSceneBean.isCached()) {
                SceneDataModelManager.getInstance().setCurEditSmartSceneBean(smartSceneBean);
                if (sceneEditService != null) {
                    sceneEditService.gotoSmartEditActivity(context, new Bundle(), 909);
                }
            } else {
                SceneDataModelManager.getInstance().getSceneDetail(smartSceneBean.getId(), new SceneCacheDataManager.SceneDataDetailRequestListener() {
                    @Override
                    public void onError(String errorCode, String error) {
                        ProgressUtils.hideLoadingViewFullPage();
                        NetworkErrorHandler.showErrorTip(context, errorCode, error);
                    }

                    @Override
                    public void onSuc(SmartSceneBean smartSceneBean) {
                        ProgressUtils.hideLoadingViewFullPage();
                        SceneDataModelManager.getInstance().setCurEditSmartSceneBean(smartSceneBean);
                        if (sceneEditService != null) {
                            sceneEditService.gotoSmartEditActivity(context, new Bundle(), 909);
                        }
                    }
                });
            }
        }
    }


    /**
     * Returns the device or group name. If it is not found, it shows a toast, sets idError and
     * returns "". For a group, deviceId is parsed as a long id.
     */
    public String getDevName() {
        String name = "";
        if (!isGroup) {
            FusionDeviceBean deviceBean = FusionSdk.getDataInstance().getDeviceBean(deviceId);
            if ((deviceBean == null)) {
                ToastUtil.shortToast(context, R.string.scene_not_find_dev_info);
                idError = true;
                return name;
            }
            name = deviceBean.getName();
        } else {
            FusionGroupBean groupBean = FusionSdk.getDataInstance().getGroupBean(Long.parseLong(deviceId));
            if ((groupBean == null)) {
                ToastUtil.shortToast(context, R.string.scene_not_find_dev_info);
                idError = true;
                return name;
            }
            name = groupBean.getName();
        }
        return name;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case WHAT_MESSAGE_DATA_SUC:
                // Shows the empty page when both lists are empty, otherwise fills both sections.
                if (manualList.size() + smartList.size() == 0)
                    sceneAndAutoView.setNullPage();
                else {
                    sceneAndAutoView.setRecycler(manualList, 1);
                    sceneAndAutoView.setRecycler(smartList, 2);
                }
                break;
            // On a model failure, shows the error tip and redraws both sections from the current
            // lists.
            case 20003:
                if (msg.obj != null) {
                    Result result = (Result) msg.obj;
                    NetworkErrorHandler.showErrorTip(context, result.getErrorCode(), result.getError());
                    sceneAndAutoView.setRecycler(manualList, 1);
                    sceneAndAutoView.setRecycler(smartList, 2);
                }
                break;
        }

        // Returns true for every message, including unhandled ones.
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        sceneListModel.onDestroy();
        if (mCommandTimer != null) {
            mCommandTimer.cancel();
        }
    }

    /**
     * A confirm dialog with no listener, so dismissing it only closes it.
     */
    public void showNoPermissionDialog() {
        FamilyDialogUtils.showConfirmDialog(context, context.getResources().getString(R.string.ty_member_not_operate),
            context.getResources().getString(R.string.ty_contact_manager), context.getResources().getString(R.string.got_it),null);
    }
}
