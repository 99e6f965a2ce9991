/*
 * Fetches the list of time zones through TimeZoneBusiness and changes the user's time zone through
 * the home SDK user instance. Each outcome is reported through BaseModel's resultSuccess or
 * resultError with one of the four codes below. The fetched list and the last id set here are kept
 * in fields and read back through getTimeZoneList and getTimezone. Each field is filled only in
 * the matching success callback, so callers should read it after GET_TIMEZONE_SUCC or
 * UPDATE_TIMEZONE_SUCC.
 */
package com.tuya.smart.personal.base.model;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.personal.base.bean.TimezoneeBean;
import com.tuya.smart.personal.base.business.TimeZoneBusiness;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.ArrayList;
import java.util.List;

public class TimeZoneModel extends BaseModel implements ITimeZoneInter.ITimeZoneModel {

    /**
     * Codes passed as the first argument of resultError and resultSuccess. The fetch uses 1 and 2,
     * and the update uses 3 and 4.
     */
    public static final int GET_TIMEZONE_FAILED = 1;
    public static final int GET_TIMEZONE_SUCC = 2;
    public static final int UPDATE_TIMEZONE_FAILED = 3;
    public static final int UPDATE_TIMEZONE_SUCC = 4;

    /**
     * Starts empty and is replaced by the callback's list on each successful fetch. The field is
     * public and can be reassigned to null, which getTimeZoneList guards against.
     */
    public List<TimezoneeBean> list = new ArrayList<>();
    public TimeZoneBusiness mTimeZoneBusiness;
    /**
     * Not loaded from the server, so getTimezone returns the empty string until an update
     * succeeds.
     */
    public String timezoneId = "";

    public TimeZoneModel(Context context, SafeHandler handler) {
        super(context, handler);
        mTimeZoneBusiness = new TimeZoneBusiness();
    }

    private void setTimezone(String timezoneId) {
        this.timezoneId = timezoneId;
    }

    @Override
    public List<TimezoneeBean> getTimeZoneList() {
        // A null list gives the caller a new empty list, so callers never receive null.
        if (null != list) {
            return list;
        } else {
            return new ArrayList<>();
        }
    }

    @Override
    public String getTimezone() {
        return timezoneId;
    }

    @Override
    public void onDestroy() {
        mTimeZoneBusiness.onDestroy();
    }

    @Override
    public void requestTimeZoneData() {
        mTimeZoneBusiness.requestTimeZone(new Business.ResultListener<ArrayList<TimezoneeBean>>() {
            @Override
            public void onFailure(BusinessResponse response, ArrayList<TimezoneeBean> result, String apiName) {
                resultError(GET_TIMEZONE_FAILED, response.getErrorCode(), response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, ArrayList<TimezoneeBean> result, String apiName) {
                // The reference is stored as delivered, so later changes to that list show through
                // getTimeZoneList.
                list = result;
                resultSuccess(GET_TIMEZONE_SUCC, null);
            }
        });
    }

    @Override
    public void updateTimeZone(final String timezoneId) {
        // A null or empty id sends nothing and fires no callback, so neither UPDATE code is
        // reported.
        if (!TextUtils.isEmpty(timezoneId)) {
            TuyaHomeSdk.getUserInstance().updateTimeZone(timezoneId, new IResultCallback() {
                @Override
                public void onError(String error, String message) {
                    resultError(UPDATE_TIMEZONE_FAILED, error, message);
                }

                @Override
                public void onSuccess() {
                    // The local field and the SDK's cached user are both updated before success is
                    // reported, so the handler already sees the new id.
                    setTimezone(timezoneId);
                    TuyaHomeSdk.getUserInstance().getUser().setTimezoneId(timezoneId);
                    resultSuccess(UPDATE_TIMEZONE_SUCC, null);
                }
            });
        }
    }
}
