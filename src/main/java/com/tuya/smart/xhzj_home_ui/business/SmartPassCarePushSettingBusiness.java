/*
 * Reads and writes the push setting of one cared-for member, identified by id. Reading parses the
 * reply into SmartPassCarePushSettingBean, and writing returns a Boolean.
 */
package com.tuya.smart.xhzj_home_ui.business;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.TuyaApiParams;
import com.tuya.smart.xhzj_home_ui.bean.SmartPassCarePushSettingBean;

public class SmartPassCarePushSettingBusiness extends Business {
    /**
     * Only the id is sent, and the bean holds whatever the server returns for that member.
     */
    public void getSmartCarePushSetting(String id, ResultListener<SmartPassCarePushSettingBean> resultListener) {
        TuyaApiParams apiParams = new ApiParams("coli.community.m.member.care.setting.detail", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("id", id);
        this.asyncRequest(apiParams, SmartPassCarePushSettingBean.class, resultListener);
    }

    /**
     * startTime, endTime and loops are all strings posted unchanged. No format or range is checked
     * before sending.
     */
    public void setSmartCarePushSetting(String id, String startTime, String endTime, String loops, ResultListener<Boolean> resultListener) {
        TuyaApiParams apiParams = new ApiParams("coli.community.m.member.care.setting", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("id", id);
        apiParams.putPostData("startTime", startTime);
        apiParams.putPostData("endTime", endTime);
        apiParams.putPostData("loops", loops);
        this.asyncRequest(apiParams, Boolean.class, resultListener);
    }
}
