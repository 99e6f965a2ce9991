/*
 * Wraps the group stage of a recovery: listing the backed-up groups, adding devices to a group,
 * starting group recovery, reading its state and finishing the run. Each method sends a
 * session-bound request at version "1.0" carrying the home id and recovery trace id. List results
 * are parsed element by element through asyncArrayList, and single results go through
 * asyncRequest. The class holds no state between calls, so the caller carries the trace id from
 * one step to the next.
 */
package com.tuya.smart.backup.business;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.TuyaApiParams;
import com.tuya.smart.backup.bean.RecoveryGroupBean;
import com.tuya.smart.backup.bean.RecoveryStateGroupBean;
import com.ralranor.zhcommon.bean.ZhApiParams;

import java.util.ArrayList;

public class RestoreGroupBusiness extends Business {

    //添加群组设备并群组控制
    public void addDeviceGroupList(String homeId, String recoveryTraceId, String groupId, ArrayList<String> devIds, final ResultListener<Boolean> listener) {
        // Besides the home and trace ids, this call posts the target group id and the device id
        // list.
        TuyaApiParams apiParams = new ZhApiParams("home.m.recovery.group.device.add", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("homeId", homeId);
        apiParams.putPostData("recoveryTraceId", recoveryTraceId);
        apiParams.putPostData("groupId", groupId);
        // The whole list goes in as a single post value under devIds.
        apiParams.putPostData("devIds", devIds);
        this.asyncRequest(apiParams, Boolean.class, listener);
    }
    /**
     * Sends the same finish request as the other restore classes' exitRecovery.
     */
    public void exitRecovery(String homeId, String recoveryTraceId, final ResultListener<Boolean> listener) {
        TuyaApiParams apiParams = new ZhApiParams("home.m.recovery.finish", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("homeId", homeId);
        apiParams.putPostData("recoveryTraceId", recoveryTraceId);
        this.asyncRequest(apiParams, Boolean.class, listener);
    }

    //获取群组列表接口
    public void getGroupList(String homeId, String recoveryTraceId, final ResultListener<ArrayList<RecoveryGroupBean>> listener) {
        // Elements are parsed into RecoveryGroupBean by asyncArrayList.
        TuyaApiParams apiParams = new ZhApiParams("home.m.recovery.group.device.list", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("homeId", homeId);
        apiParams.putPostData("recoveryTraceId", recoveryTraceId);
        this.asyncArrayList(apiParams, RecoveryGroupBean.class, listener);
    }

    //获取群组备份状态
    public void getRecoveryGroupState(String homeId, String recoveryTraceId, final ResultListener<RecoveryStateGroupBean> listener) {
        // Uses the group.device.state API, not the group.multi.state one that
        // RestoreControlBusiness queries.
        TuyaApiParams apiParams = new ZhApiParams("home.m.recovery.group.device.state", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("homeId", homeId);
        apiParams.putPostData("recoveryTraceId", recoveryTraceId);
        this.asyncRequest(apiParams, RecoveryStateGroupBean.class, listener);
    }

    //开始群组恢复
    public void restoreGroupList(String homeId, String recoveryTraceId, final ResultListener<Boolean> listener){
        // The listener gets only a Boolean; the group state object comes from the separate API
        // called in getRecoveryGroupState.
        TuyaApiParams apiParams = new ZhApiParams("home.m.recovery.group.device.exec", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("homeId", homeId);
        apiParams.putPostData("recoveryTraceId", recoveryTraceId);
        this.asyncRequest(apiParams, Boolean.class, listener);
    }

}
