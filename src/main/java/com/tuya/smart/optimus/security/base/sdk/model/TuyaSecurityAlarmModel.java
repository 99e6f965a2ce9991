/*
 * Turns alarm requests for a home into the callback style that SDK callers use. Each public method
 * passes its arguments to the TuyaSecurityAlarmBusiness in mBusiness, together with an anonymous
 * Business.ResultListener. On success that listener forwards the typed result to the
 * ITuyaResultCallback. On failure it forwards only the error code and message read from the
 * BusinessResponse. Every request method accepts a null callback: the request is still sent and
 * its outcome is dropped.
 */
package com.tuya.smart.optimus.security.base.sdk.model;

import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.optimus.security.base.api.bean.alarm.AlarmActionBean;
import com.tuya.smart.optimus.security.base.api.bean.alarm.AlarmContactBean;
import com.tuya.smart.optimus.security.base.api.bean.alarm.AlarmMessageBean;
import com.tuya.smart.optimus.security.base.api.bean.alarm.ContainsMcBean;
import com.tuya.smart.optimus.security.base.api.bean.alarm.CountDownBean;
import com.tuya.smart.optimus.security.base.api.bean.alarm.MonitorServiceStateBean;
import com.tuya.smart.optimus.security.base.api.bean.armed.HomeInfoBean;
import com.tuya.smart.optimus.security.base.sdk.business.TuyaSecurityAlarmBusiness;
import com.tuya.smart.sdk.TuyaSdk;

import java.util.ArrayList;

public class TuyaSecurityAlarmModel extends BaseModel {
    /**
     * Created once in the constructor; every request method and onDestroy go through this same
     * instance.
     */
    public TuyaSecurityAlarmBusiness mBusiness;

    public TuyaSecurityAlarmModel() {
        // The BaseModel context comes from TuyaSdk.getApplication(), which is why the constructor
        // needs no arguments.
        super(TuyaSdk.getApplication());
        mBusiness = new TuyaSecurityAlarmBusiness();
    }

    @Override
    public void onDestroy() {
        // Teardown goes only to the business object, the one field this class declares.
        mBusiness.onDestroy();
    }

    /**
     * homeId is a boxed Long and is handed to the business layer without any check here, so a null
     * id is not rejected by this class.
     */
    public void checkLocationServiceContainMCWithHomeId(final Long homeId, final ITuyaResultCallback<ContainsMcBean> callback) {
        mBusiness.checkLocationServiceContainMCWithHomeId(homeId, new Business.ResultListener<ContainsMcBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ContainsMcBean containsMcBean, String s) {
                // The bean and the third string that come with a failure are ignored; only the
                // response's error code and message reach the caller.
                if (callback != null)
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ContainsMcBean containsMcBean, String s) {
                // The bean is passed on exactly as the listener receives it; this layer does not
                // copy or validate it.
                if (callback != null)
                    callback.onSuccess(containsMcBean);
            }
        });

    }

    /**
     * Same wrapping as above, typed to CountDownBean; no timing value is computed in this class,
     * the bean comes whole from the business layer.
     */
    public void getAlarmAutoSendMCCountDownTimeWithHomeId(final Long homeId, final ITuyaResultCallback<CountDownBean> callback) {
        mBusiness.getAlarmAutoSendMCCountDownTimeWithHomeId(homeId, new Business.ResultListener<CountDownBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, CountDownBean countDownBean, String s) {
                if (callback != null)
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, CountDownBean countDownBean, String s) {
                if (callback != null)
                    callback.onSuccess(countDownBean);
            }
        });
    }

    /**
     * Any list the listener delivers on success goes to onSuccess, so an empty list arrives as an
     * empty list, not as an error.
     */
    public void getAlarmEmergencyConnectWithHomeId(final Long homeId, final ITuyaResultCallback<ArrayList<AlarmContactBean>> callback) {
        mBusiness.getAlarmEmergencyConnectWithHomeId(homeId, new Business.ResultListener<ArrayList<AlarmContactBean>>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<AlarmContactBean> alarmEmergencyBeans, String s) {
                if (callback != null)
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<AlarmContactBean> alarmEmergencyBeans, String s) {
                if (callback != null)
                    callback.onSuccess(alarmEmergencyBeans);
            }
        });
    }


    /**
     * The message list is forwarded as received, with no filtering or sorting in this model.
     */
    public void getAlarmMessageListWithHomeId(final Long homeId, final ITuyaResultCallback<ArrayList<AlarmMessageBean>> callback) {
        mBusiness.getAlarmMessageListWithHomeId(homeId, new Business.ResultListener<ArrayList<AlarmMessageBean>>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<AlarmMessageBean> alarmMessageBeans, String s) {
                if (callback != null)
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<AlarmMessageBean> alarmMessageBeans, String s) {
                if (callback != null)
                    callback.onSuccess(alarmMessageBeans);
            }
        });
    }

    /**
     * Result type is a list of AlarmActionBean; on failure the caller never sees a partial list,
     * only the error code and message.
     */
    public void getAlarmOperationTitleWithHomeId(final Long homeId, final ITuyaResultCallback<ArrayList<AlarmActionBean>> callback) {
        mBusiness.getAlarmOperationTitleWithHomeId(homeId, new Business.ResultListener<ArrayList<AlarmActionBean>>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<AlarmActionBean> result, String s) {
                if (callback != null)
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<AlarmActionBean> result, String s) {
                if (callback != null)
                    callback.onSuccess(result);
            }
        });
    }

    /**
     * Forwards the MonitorServiceStateBean as received; the caller gets exactly one onSuccess or
     * onError for each listener outcome.
     */
    public void getHomeMonitorStateWithHomeId(final Long homeId, final ITuyaResultCallback<MonitorServiceStateBean> callback) {
        mBusiness.getHomeMonitorStateWithHomeId(homeId, new Business.ResultListener<MonitorServiceStateBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, MonitorServiceStateBean monitorServiceStateBean, String s) {
                if (callback != null)
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, MonitorServiceStateBean monitorServiceStateBean, String s) {
                if (callback != null)
                    callback.onSuccess(monitorServiceStateBean);
            }
        });
    }

    /**
     * Returns a HomeInfoBean, the same bean type that
     * TuyaSecurityBaseModel.getHomeAlarmStateWithHomeId returns.
     */
    public void getLocationAlarmVoiceStateWithHomeId(final Long homeId, final ITuyaResultCallback<HomeInfoBean> callback) {
        mBusiness.getLocationAlarmVoiceStateWithHomeId(homeId, new Business.ResultListener<HomeInfoBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, HomeInfoBean homeInfoBean, String s) {
                if (callback != null)
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, HomeInfoBean homeInfoBean, String s) {
                if (callback != null)
                    callback.onSuccess(homeInfoBean);
            }
        });
    }

    /**
     * Both homeId and phone go to the business layer unchanged. The Boolean result stays boxed, so
     * a null delivered by the listener reaches callback.onSuccess as null.
     */
    public void makeCallEmergencyPhoneMarkWithHomeId(final Long homeId, final String phone, final ITuyaResultCallback<Boolean> callback) {
        mBusiness.makeCallEmergencyPhoneMarkWithHomeId(homeId, phone, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                if (callback != null)
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                if (callback != null)
                    callback.onSuccess(aBoolean);
            }
        });
    }

    /**
     * msgId is forwarded unchanged alongside homeId; success and failure are mapped as in the
     * other methods.
     */
    public void sendAlarmToMonitorCenterWithHomeId(final Long homeId, final String msgId, final ITuyaResultCallback<Boolean> callback) {
        mBusiness.sendAlarmToMonitorCenterWithHomeId(homeId, msgId, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                if (callback != null)
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                if (callback != null)
                    callback.onSuccess(aBoolean);
            }
        });
    }

    /**
     * statusState is a boxed Integer passed straight through, so its allowed values are decided by
     * the business layer and not checked here.
     */
    public void updateLocationAlarmStatusWithHomeId(final Long homeId, final Integer statusState, final ITuyaResultCallback<Boolean> callback) {
        mBusiness.updateLocationAlarmStatusWithHomeId(homeId, statusState, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                if (callback != null)
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                // Only the Boolean result is forwarded; the BusinessResponse and the trailing
                // string are not exposed on success.
                if (callback != null)
                    callback.onSuccess(aBoolean);
            }
        });
    }

}
