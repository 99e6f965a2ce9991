/*
 * Calls the reminder endpoints for a home through ZhApiParams: listing reminder devices, listing
 * holiday reminders, and saving a holiday reminder. Each method builds a session-bound request,
 * posts its fields, and parses the reply into the bean class passed to asyncRequest.
 */
package com.tuya.smart.xhzj_home_ui.business;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.TuyaApiParams;
import com.tuya.smart.xhzj_home_ui.bean.FestivalRemindBean;
import com.tuya.smart.xhzj_home_ui.bean.ReminderDevListBean;
import com.tuya.smart.xhzj_home_ui.bean.SaveFestivalRemindResultBean;
import com.ralranor.zhcommon.bean.ZhApiParams;

public class RemindBusiness extends Business {

    /**
     * 获取提醒设备列表
     * @param homeId homeId
     * @param listener
     */
    public void getDevList(String homeId, ResultListener<ReminderDevListBean> listener) {
        TuyaApiParams apiParams = new ZhApiParams("coli.aiot.reminder.app.dev.list", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("homeId", homeId);
        this.asyncRequest(apiParams, ReminderDevListBean.class, listener);
    }

    /**
     * 获取节假日提醒列表
     * @param homeId homeId
     * @param listener listener
     */
    public void getFestivalRemindList(String homeId, ResultListener<FestivalRemindBean> listener) {
        TuyaApiParams apiParams = new ZhApiParams("coli.aiot.reminder.app.holiday.list", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("homeId", homeId);
        this.asyncRequest(apiParams, FestivalRemindBean.class, listener);
    }

    /**
     * 保存节假日提醒
     * @param devIds 设备ID
     * @param homeId 家庭ID
     * @param silence 免打扰
     * @param listener listener
     */
    public void saveFestivalRemind(String devIds, String homeId, String startTime, boolean silence, ResultListener<SaveFestivalRemindResultBean> listener) {
        TuyaApiParams apiParams = new ZhApiParams("coli.aiot.reminder.app.holiday.insert", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("devIds", devIds);
        apiParams.putPostData("homeId", homeId);
        apiParams.putPostData("startTime", startTime);
        // The timezone ID is fixed here rather than read from the device or passed in by the
        // caller.
        apiParams.putPostData("timezoneId","Asia/Shanghai");
        // silence is posted as a boolean, the only non-string field in this request.
        apiParams.putPostData("silence", silence);
        this.asyncRequest(apiParams, SaveFestivalRemindResultBean.class, listener);
    }

}
