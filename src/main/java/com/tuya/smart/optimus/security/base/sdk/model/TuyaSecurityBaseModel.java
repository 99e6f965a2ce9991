/*
 * Wraps home security requests around a TuyaSecurityBaseBusiness and converts each
 * Business.ResultListener outcome into an ITuyaResultCallback call. Most methods pass their
 * arguments through unchanged. On success they forward the typed result; on failure they forward
 * the response's error code and message. A few methods do more: the gateway lookup stores its
 * result in TuyaSecurityGatewayHelper before the callback runs, and the voice password is
 * transformed before it is sent. The ignore-device query skips the business object and publishes
 * over MQTT through TuyaSecurityProtocolManager. Every method tolerates a null callback.
 */
package com.tuya.smart.optimus.security.base.sdk.model;

import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.optimus.security.base.api.bean.alarm.BypassDetailBean;
import com.tuya.smart.optimus.security.base.api.bean.alarm.DpAbnormalBean;
import com.tuya.smart.optimus.security.base.api.bean.alarm.SosAlarmType;
import com.tuya.smart.optimus.security.base.api.bean.armed.ArmModeStatus;
import com.tuya.smart.optimus.security.base.api.bean.armed.FavoriteDeviceBean;
import com.tuya.smart.optimus.security.base.api.bean.armed.HomeInfoBean;
import com.tuya.smart.optimus.security.base.api.bean.armed.HomeModeGetBean;
import com.tuya.smart.optimus.security.base.sdk.business.TuyaSecurityBaseBusiness;
import com.tuya.smart.optimus.security.base.sdk.helper.TuyaSecurityGatewayHelper;
import com.tuya.smart.optimus.security.base.sdk.manager.TuyaSecurityProtocolManager;
import com.tuya.smart.optimus.security.base.sdk.utils.TuyaHmacEncryptUtils;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.ArrayList;

public class TuyaSecurityBaseModel extends BaseModel {
    /**
     * Built once per model in the constructor and shared by all business-backed requests.
     * queryIgnoreDeviceFromGateway is the only request method that does not use it.
     */
    public TuyaSecurityBaseBusiness mBusiness;

    public TuyaSecurityBaseModel() {
        // The context given to BaseModel is the SDK's application from TuyaSdk, not one supplied
        // by the caller.
        super(TuyaSdk.getApplication());
        mBusiness = new TuyaSecurityBaseBusiness();
    }

    @Override
    public void onDestroy() {
        // Forwards teardown to the business object; the MQTT path in queryIgnoreDeviceFromGateway
        // does not depend on it.
        mBusiness.onDestroy();
    }

    /**
     * pwdType is forwarded unchanged. On success the first String from the listener reaches the
     * caller and the second is dropped.
     */
    public void getGatewayVoicePasswordStateWithHomeId(final Long homeId, final Integer pwdType, final ITuyaResultCallback<String> callback) {
        mBusiness.getGatewayVoicePasswordStateWithHomeId(homeId, pwdType, new Business.ResultListener<String>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, String s, String s2) {
                if (callback != null)
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, String s, String s2) {
                if (callback != null)
                    callback.onSuccess(s);
            }
        });
    }

    /**
     * Delivers a HomeInfoBean, the same bean type that the alarm model's voice-state request
     * returns.
     */
    public void getHomeAlarmStateWithHomeId(final Long homeId, final ITuyaResultCallback<HomeInfoBean> callback) {
        mBusiness.getHomeAlarmStateWithHomeId(homeId, new Business.ResultListener<HomeInfoBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, HomeInfoBean mHomeDNDBean, String s) {
                if (callback != null)
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, HomeInfoBean mHomeDNDBean, String s) {
                if (callback != null)
                    callback.onSuccess(mHomeDNDBean);
            }
        });
    }

    /**
     * The favorite device list is forwarded as received, with no cache or merge in this model.
     */
    public void getHomeFavoriteDevice(final Long homeId, final ITuyaResultCallback<ArrayList<FavoriteDeviceBean>> callback) {
        mBusiness.getHomeFavoriteDevice(homeId, new Business.ResultListener<ArrayList<FavoriteDeviceBean>>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<FavoriteDeviceBean> dateCalculationViewBeans, String s) {
                if (callback != null)
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<FavoriteDeviceBean> dateCalculationViewBeans, String s) {
                if (callback != null)
                    callback.onSuccess(dateCalculationViewBeans);
            }
        });
    }

    /**
     * Passes back the HomeModeGetBean untouched; this class keeps no copy of the current mode.
     */
    public void getHomeModeWithHomeId(final Long homeId, final ITuyaResultCallback<HomeModeGetBean> callback) {
        mBusiness.getHomeModeWithHomeId(homeId, new Business.ResultListener<HomeModeGetBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, HomeModeGetBean homeModeGetBean, String s) {
                if (callback != null)
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, HomeModeGetBean homeModeGetBean, String s) {
                if (callback != null)
                    callback.onSuccess(homeModeGetBean);
            }
        });
    }

    /**
     * Returns the gateway device ids for homeId and records them as a side effect.
     */
    public void getLocationGateWayDeviceWithHomeId(final Long homeId, final ITuyaResultCallback<ArrayList<String>> callback) {
        mBusiness.getLocationGateWayDeviceWithHomeId(homeId, new Business.ResultListener<ArrayList<String>>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<String> arraysDevIdConfig, String s) {
                if (callback != null)
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<String> arraysDevIdConfig, String s) {
                // The list is stored in the gateway helper singleton under homeId before the
                // callback runs, and even when callback is null, so a successful request always
                // updates the helper. A failure leaves whatever the helper already held for that
                // home.
                TuyaSecurityGatewayHelper.getInstance().putGatewayByHomeId(homeId, arraysDevIdConfig);
                if (callback != null)
                    callback.onSuccess(arraysDevIdConfig);
            }
        });
    }

    /**
     * On success the caller receives the listener's Boolean as is; the model records nothing about
     * whether initialization happened.
     */
    public void initializeHomeInfo(final Long homeId, final ITuyaResultCallback<Boolean> callback) {
        mBusiness.initializeHomeInfo(homeId, new Business.ResultListener<Boolean>() {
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
     * Talks to one gateway directly by device id rather than by homeId, and reports only whether
     * the MQTT send succeeded.
     */
    public void queryIgnoreDeviceFromGateway(String gatewayDevId, ArmModeStatus status, ITuyaResultCallback<Boolean> callback) {
        // status must be non-null, because its getValue() result becomes the "value" entry of the
        // IGNORE_DEVICE_QUERY message sent to gatewayDevId.
        TuyaSecurityProtocolManager.getInstance().queryGatewayIgnoreDevice(gatewayDevId, status.getValue(), new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                // MQTT send errors arrive already split into code and message, so they are passed
                // on directly, without a BusinessResponse.
                if (callback != null)
                    callback.onError(code, error);
            }

            @Override
            public void onSuccess() {
                // IResultCallback.onSuccess carries no data, so the caller receives a constant
                // true and no device list through this path.
                if (callback != null)
                    callback.onSuccess(true);
            }
        });
    }

    /**
     * The abnormal-device list is forwarded as received; an empty list is a success, not an error.
     */
    public void queryLocationAbnormalDevicesWithHomeId(final Long homeId, final ITuyaResultCallback<ArrayList<DpAbnormalBean>> callback) {
        mBusiness.queryLocationAbnormalDevicesWithHomeId(homeId, new Business.ResultListener<ArrayList<DpAbnormalBean>>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<DpAbnormalBean> dpAbnormalBeans, String s) {
                if (callback != null)
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<DpAbnormalBean> dpAbnormalBeans, String s) {
                if (callback != null)
                    callback.onSuccess(dpAbnormalBeans);
            }
        });
    }

    /**
     * Same wrapping for bypass details; the method name is kept as it stands, and the business
     * method it calls has the same name.
     */
    public void queryLocationBypssDevicesWithHomeId(final Long homeId, final ITuyaResultCallback<ArrayList<BypassDetailBean>> callback) {
        mBusiness.queryLocationBypssDevicesWithHomeId(homeId, new Business.ResultListener<ArrayList<BypassDetailBean>>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<BypassDetailBean> bypassDetailBeans, String s) {
                if (callback != null)
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<BypassDetailBean> bypassDetailBeans, String s) {
                if (callback != null)
                    callback.onSuccess(bypassDetailBeans);
            }
        });
    }

    public void setGatewayVoicePasswordWithHomeId(final Long homeId, final Integer type, final String password, final ITuyaResultCallback<Boolean> callback) {
        // The business layer receives the output of
        // TuyaHmacEncryptUtils.getHmacMd5EncryptStr(password), not the password argument. That
        // call runs before the request starts, so anything it throws is thrown from this method
        // directly rather than reported through the callback.
        mBusiness.setGatewayVoicePasswordWithHomeId(homeId, type, TuyaHmacEncryptUtils.getHmacMd5EncryptStr(password), new Business.ResultListener<Boolean>() {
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
     * type must be non-null, because type.getType() is evaluated before the request is made.
     */
    public void startSOSAlarmWithHomeId(final Long homeId, final SosAlarmType type, final ITuyaResultCallback<Boolean> callback) {
        // The business layer gets the enum's getType() value, not the SosAlarmType itself.
        mBusiness.startSOSAlarmWithHomeId(homeId, type.getType(), new Business.ResultListener<Boolean>() {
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
     * triggerId goes to the business layer unchanged. On success only the first String reaches the
     * caller; the second is discarded.
     */
    public void switchHomeModeWithHomeId(final Long homeId, final String triggerId, final ITuyaResultCallback<String> callback) {
        mBusiness.switchHomeModeWithHomeId(homeId, triggerId, new Business.ResultListener<String>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, String s, String s2) {
                if (callback != null)
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, String s, String s2) {
                if (callback != null)
                    callback.onSuccess(s);
            }
        });
    }

    /**
     * type is a primitive int, so unlike the boxed ids elsewhere it can never be null; it and
     * devid are passed through unchanged.
     */
    public void updateHomeFavoriteDevice(final Long homeId, final String devid, final int type, final ITuyaResultCallback<Boolean> callback) {
        mBusiness.updateHomeFavoriteDevice(homeId, devid, type, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                if (callback != null)
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                // The listener's Boolean is forwarded as is, matching every other
                // Boolean-returning request in this class.
                if (callback != null)
                    callback.onSuccess(aBoolean);
            }
        });
    }
}
