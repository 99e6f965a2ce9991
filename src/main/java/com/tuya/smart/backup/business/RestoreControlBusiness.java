/*
 * Wraps the recovery endpoints for multi-control groups: listing them, starting their recovery,
 * reading its state and finishing the whole recovery. Every method posts the home id and the
 * recovery trace id to a session-bound API at version "1.0". Calls that return a list go through
 * asyncArrayList with the element class, and the rest go through asyncRequest with a single result
 * class. No fields are kept, so the caller must supply the trace id on every call, and that id is
 * what ties these requests to one recovery run.
 */
package com.tuya.smart.backup.business;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.TuyaApiParams;
import com.tuya.smart.backup.bean.RecoveryControlBean;
import com.tuya.smart.backup.bean.RecoveryDeviceListBean;
import com.tuya.smart.backup.bean.RecoveryGroupBean;
import com.tuya.smart.backup.bean.RecoveryStateControlBean;
import com.ralranor.zhcommon.bean.ZhApiParams;

import java.util.ArrayList;

public class RestoreControlBusiness extends Business {
    /**
     * Posts to the same finish API as the exitRecovery methods of the other restore classes.
     */
    public void exitRecovery(String homeId, String recoveryTraceId, final ResultListener<Boolean> listener){
        TuyaApiParams apiParams = new ZhApiParams("home.m.recovery.finish", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("homeId", homeId);
        apiParams.putPostData("recoveryTraceId", recoveryTraceId);
        this.asyncRequest(apiParams, Boolean.class, listener);
    }

    /**
     * asyncArrayList parses the response as a list whose elements become RecoveryControlBean
     * objects.
     */
    public void getControlList(String homeId, String recoveryTraceId, final ResultListener<ArrayList<RecoveryControlBean>> listener) {
        TuyaApiParams apiParams = new ZhApiParams("home.m.recovery.group.multi.list", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("homeId", homeId);
        apiParams.putPostData("recoveryTraceId", recoveryTraceId);
        this.asyncArrayList(apiParams, RecoveryControlBean.class, listener);
    }
    /**
     * The state comes back as one object rather than a list, so asyncRequest is used here.
     */
    public void getControlRecoveryState(String homeId, String recoveryTraceId, final ResultListener<RecoveryStateControlBean> listener) {
        TuyaApiParams apiParams = new ZhApiParams("home.m.recovery.group.multi.state", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("homeId", homeId);
        apiParams.putPostData("recoveryTraceId", recoveryTraceId);
        this.asyncRequest(apiParams, RecoveryStateControlBean.class, listener);
    }

    /**
     * Uses the group device list API, the same one as RestoreGroupBusiness.getGroupList.
     */
    public void getGroupList(String homeId, String recoveryTraceId, final ResultListener<ArrayList<RecoveryGroupBean>> listener) {
        TuyaApiParams apiParams = new ZhApiParams("home.m.recovery.group.device.list", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("homeId", homeId);
        apiParams.putPostData("recoveryTraceId", recoveryTraceId);
        this.asyncArrayList(apiParams, RecoveryGroupBean.class, listener);
    }

    public void getRecoveryDeviceList(String homeId, String recoveryTraceId, final ResultListener<ArrayList<RecoveryDeviceListBean>> listener){
        TuyaApiParams apiParams = new ZhApiParams("home.m.recovery.device.list", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("homeId", homeId);
        apiParams.putPostData("recoveryTraceId", recoveryTraceId);
        this.asyncArrayList(apiParams, RecoveryDeviceListBean.class, listener);
    }

    /**
     * Only a Boolean comes back; the multi.state API queried by getControlRecoveryState is the one
     * that yields a state object for these groups.
     */
    public void recoveryControl(String homeId, String recoveryTraceId, final ResultListener<Boolean> listener){
        TuyaApiParams apiParams = new ZhApiParams("home.m.recovery.group.multi.exec", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("homeId", homeId);
        apiParams.putPostData("recoveryTraceId", recoveryTraceId);
        this.asyncRequest(apiParams, Boolean.class, listener);
    }

}
