/*
 * Wraps the scene-panel stage of a recovery: listing panels, reading recovery totals, starting
 * panel recovery, reading its state and finishing the run. Every method posts the home id and
 * recovery trace id to a session-bound API at version "1.0". Results arrive only through the
 * listener, as a parsed list for the panel list and as one object otherwise. Nothing is stored in
 * the instance.
 */
package com.tuya.smart.backup.business;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.TuyaApiParams;
import com.tuya.smart.backup.bean.RecoveryBackupAmountBean;
import com.tuya.smart.backup.bean.RecoverySceneBandPanelBean;
import com.tuya.smart.backup.bean.RecoveryStateScenePanelBean;
import com.ralranor.zhcommon.bean.ZhApiParams;

import java.util.ArrayList;

public class RestoreSceneBandPanelBusiness extends Business {

    //退出恢复
    public void exitRecovery(String homeId, String recoveryTraceId, final ResultListener<Boolean> listener){
        // Sends the same finish request as the exitRecovery methods of the other restore classes.
        TuyaApiParams apiParams = new ZhApiParams("home.m.recovery.finish", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("homeId", homeId);
        apiParams.putPostData("recoveryTraceId", recoveryTraceId);
        this.asyncRequest(apiParams, Boolean.class, listener);
    }

    //面板列表接口
    public void getScenePanelList(String homeId, String recoveryTraceId, final ResultListener<ArrayList<RecoverySceneBandPanelBean>> listener) {
        // Elements are parsed into RecoverySceneBandPanelBean by asyncArrayList.
        TuyaApiParams apiParams = new ZhApiParams("home.m.recovery.panel.scene.list", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("homeId", homeId);
        apiParams.putPostData("recoveryTraceId", recoveryTraceId);
        this.asyncArrayList(apiParams, RecoverySceneBandPanelBean.class, listener);
    }

    //恢复场景/智能数量接口
    public void getRecoveryTotalNumber(String homeId, String recoveryTraceId, final ResultListener<RecoveryBackupAmountBean> listener) {
        // Sends the same recovery.get request as RestoreSceneBusiness.getRecoveryTotalNumber.
        TuyaApiParams apiParams = new ZhApiParams("home.m.recovery.get", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("homeId", homeId);
        apiParams.putPostData("recoveryTraceId", recoveryTraceId);
        this.asyncRequest(apiParams, RecoveryBackupAmountBean.class, listener);
    }

    //面板恢复状态池
    public void getRecoveryScenePanelStateList(String homeId, String recoveryTraceId, final ResultListener<RecoveryStateScenePanelBean> listener){
        // Despite the list in its name, the result is a single RecoveryStateScenePanelBean
        // delivered through asyncRequest.
        TuyaApiParams apiParams = new ZhApiParams("home.m.recovery.panel.scene.state", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("homeId", homeId);
        apiParams.putPostData("recoveryTraceId", recoveryTraceId);
        this.asyncRequest(apiParams, RecoveryStateScenePanelBean.class, listener);
    }

    /**
     * Sends the same panel.scene.exec request as RestoreSceneBusiness.restoreScenePanelList; the
     * listener receives only a Boolean.
     */
    public void restoreScenePanelList(String homeId, String recoveryTraceId, final ResultListener<Boolean> listener){
        TuyaApiParams apiParams = new ZhApiParams("home.m.recovery.panel.scene.exec", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("homeId", homeId);
        apiParams.putPostData("recoveryTraceId", recoveryTraceId);
        this.asyncRequest(apiParams, Boolean.class, listener);
    }


}
