/*
 * Wraps the scene stage of a recovery: listing backed-up scenes and devices, starting scene
 * recovery, reading its state, reading recovery totals, starting panel recovery and finishing the
 * run. Each method sends the home id and recovery trace id to a session-bound API at version
 * "1.0". List endpoints go through asyncArrayList with the element class, and the others go
 * through asyncRequest with a single result class. The outcome reaches the caller only through the
 * listener. The instance holds no state, so the trace id passed in is what links the calls to one
 * recovery.
 */
package com.tuya.smart.backup.business;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.TuyaApiParams;
import com.tuya.smart.backup.bean.RecoveryBackupAmountBean;
import com.tuya.smart.backup.bean.RecoveryDeviceListBean;
import com.tuya.smart.backup.bean.RecoveryStateSceneBean;
import com.tuya.smart.backup.bean.RestoreSceneBean;
import com.ralranor.zhcommon.bean.ZhApiParams;

import java.util.ArrayList;

public class RestoreSceneBusiness extends Business {
    public RestoreSceneBusiness() {
    }

    //退出恢复
    public void exitRecovery(String homeId, String recoveryTraceId, final ResultListener<Boolean> listener){
        // Sends the same finish request as the other restore classes.
        TuyaApiParams apiParams = new ZhApiParams("home.m.recovery.finish", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("homeId", homeId);
        apiParams.putPostData("recoveryTraceId", recoveryTraceId);
        this.asyncRequest(apiParams, Boolean.class, listener);
    }

    //场景恢复
    public void getSceneList(String homeId, String recoveryTraceId, final ResultListener<ArrayList<RestoreSceneBean>> listener) {
        // Elements are parsed into RestoreSceneBean by asyncArrayList.
        TuyaApiParams apiParams = new ZhApiParams("home.m.recovery.scene.list", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("homeId", homeId);
        apiParams.putPostData("recoveryTraceId", recoveryTraceId);
        this.asyncArrayList(apiParams, RestoreSceneBean.class, listener);
    }
    //设备列表接口
    public void getRecoveryDeviceList(String homeId, String recoveryTraceId, final ResultListener<ArrayList<RecoveryDeviceListBean>> listener){
        // Uses the same device list API as RestoreDeviceBusiness.getRecoveryDeviceList, so both
        // classes yield the same element type.
        TuyaApiParams apiParams = new ZhApiParams("home.m.recovery.device.list", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("homeId", homeId);
        apiParams.putPostData("recoveryTraceId", recoveryTraceId);
        this.asyncArrayList(apiParams, RecoveryDeviceListBean.class, listener);
    }

    //获取恢复场景的状态
    public void getRecoverySceneStateList(String homeId, String recoveryTraceId, final ResultListener<RecoveryStateSceneBean> listener){
        // Despite "List" in the name, one RecoveryStateSceneBean is returned through asyncRequest.
        TuyaApiParams apiParams = new ZhApiParams("home.m.recovery.scene.state", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("homeId", homeId);
        apiParams.putPostData("recoveryTraceId", recoveryTraceId);
        this.asyncRequest(apiParams, RecoveryStateSceneBean.class, listener);
    }
    //开始恢复场景
    public void restoreSceneList(String homeId, String recoveryTraceId, final ResultListener<Boolean> listener){
        // The listener gets only a Boolean; the scene state object comes from the separate
        // scene.state API in getRecoverySceneStateList.
        TuyaApiParams apiParams = new ZhApiParams("home.m.recovery.scene.exec", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("homeId", homeId);
        apiParams.putPostData("recoveryTraceId", recoveryTraceId);
        this.asyncRequest(apiParams, Boolean.class, listener);
    }

    //恢复场景/智能数量接口
    public void getRecoveryTotalNumber(String homeId, String recoveryTraceId, final ResultListener<RecoveryBackupAmountBean> listener) {
        // Sends the same recovery.get request as
        // RestoreSceneBandPanelBusiness.getRecoveryTotalNumber, parsed into
        // RecoveryBackupAmountBean.
        TuyaApiParams apiParams = new ZhApiParams("home.m.recovery.get", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("homeId", homeId);
        apiParams.putPostData("recoveryTraceId", recoveryTraceId);
        this.asyncRequest(apiParams, RecoveryBackupAmountBean.class, listener);
    }

    //开始面板恢复
    public void restoreScenePanelList(String homeId, String recoveryTraceId, final ResultListener<Boolean> listener){
        // Sends the same request as RestoreSceneBandPanelBusiness.restoreScenePanelList, so panel
        // recovery can be started from either class.
        TuyaApiParams apiParams = new ZhApiParams("home.m.recovery.panel.scene.exec", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("homeId", homeId);
        apiParams.putPostData("recoveryTraceId", recoveryTraceId);
        this.asyncRequest(apiParams, Boolean.class, listener);
    }


}
