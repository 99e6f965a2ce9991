/*
 * Fetches the time zones offered by the server and saves the user's choice. requestTimeZone parses
 * the reply into an ArrayList of TimezoneeBean. updateTimeZone posts one timezoneId and reads the
 * reply as a Boolean.
 */
package com.tuya.smart.personal.base.business;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.TuyaApiParams;
import com.tuya.smart.personal.base.bean.TimezoneeBean;
import com.ralranor.zhcommon.bean.ZhApiParams;

import java.util.ArrayList;

public class TimeZoneBusiness extends Business {
    public static final String API_GET_TIMEZONE_INFO = "tuya.m.timezone.list";
    public static final String API_UPDATE_TIMEZONE_INFO = "tuya.m.user.timezone.update";

    /**
     * <p>获取所有时区
     */
    public void requestTimeZone(ResultListener<ArrayList<TimezoneeBean>> listener) {
        TuyaApiParams apiParams = new ZhApiParams(API_GET_TIMEZONE_INFO, "1.0");
        apiParams.setSessionRequire(true);
        asyncArrayList(apiParams, TimezoneeBean.class, listener);
    }
    /**
     * <p>更新时区
     */
    public void updateTimeZone(String timeZoneId, ResultListener<Boolean> listener) {
        TuyaApiParams apiParams = new ZhApiParams(API_UPDATE_TIMEZONE_INFO, "1.0");
        // The id is posted under timezoneId, and this request requires a session like
        // requestTimeZone does.
        apiParams.putPostData("timezoneId", timeZoneId);
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, Boolean.class, listener);
    }
}
