/*
 * Wraps TuyaSecurityModeSettingBusiness so that callers can query and save per-mode delay rules
 * and device lists through ITuyaResultCallback instead of Business.ResultListener. Each request
 * method forwards its arguments unchanged to the method of the same name on the shared mBusiness
 * instance. The anonymous listener sends success to onSuccess with only the typed payload, and
 * failure to onError with the response's error code and message. Callbacks may be null, in which
 * case the outcome is discarded. onDestroy hands teardown to the business object.
 */
package com.tuya.smart.optimus.security.base.sdk.model;

import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.optimus.security.base.api.bean.mode.DelayDateBean;
import com.tuya.smart.optimus.security.base.api.bean.mode.DelayTimeBean;
import com.tuya.smart.optimus.security.base.api.bean.mode.ModeSettingDeviceBean;
import com.tuya.smart.optimus.security.base.api.bean.mode.SaveModeSettingBean;
import com.tuya.smart.optimus.security.base.sdk.business.TuyaSecurityModeSettingBusiness;
import com.tuya.smart.sdk.TuyaSdk;

import java.util.ArrayList;

public class TuyaSecurityModeSettingModel extends BaseModel {

    /**
     * This field is public and reassignable. Each request reads it when called, so it must be
     * non-null before any request method runs; the constructor ensures that.
     */
    public TuyaSecurityModeSettingBusiness mBusiness;

    public TuyaSecurityModeSettingModel() {
        // The application comes from TuyaSdk, so no Context parameter is needed to build this
        // model.
        super(TuyaSdk.getApplication());
        mBusiness = new TuyaSecurityModeSettingBusiness();
    }

    @Override
    public void onDestroy() {
        // mBusiness stays assigned after teardown, so later requests still go to the same
        // instance.
        mBusiness.onDestroy();
    }

    /**
     * Only groupId is sent. The resulting list of DelayDateBean is passed on as the same instance,
     * including when it is null.
     */
    public void getAllModeDelayRuleWithHomeId(Long groupId, final ITuyaResultCallback<ArrayList<DelayDateBean>> callback) {
        mBusiness.getAllModeDelayRuleWithHomeId(groupId, new Business.ResultListener<ArrayList<DelayDateBean>>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<DelayDateBean> delayDateBeans, String s) {
                if (callback != null) {
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<DelayDateBean> delayDateBeans, String s) {
                if (callback != null) {
                    callback.onSuccess(delayDateBeans);
                }
            }
        });
    }

    public void getDelayTimeWithMode(Long groupId, String mode, final ITuyaResultCallback<DelayTimeBean> callback) {
        mBusiness.getDelayTimeWithMode(groupId, mode, new Business.ResultListener<DelayTimeBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, DelayTimeBean delayTimeBean, String s) {
                if (callback != null) {
                    // Failure details come only from the BusinessResponse. The DelayTimeBean
                    // argument given to onFailure is ignored.
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, DelayTimeBean delayTimeBean, String s) {
                if (callback != null) {
                    callback.onSuccess(delayTimeBean);
                }
            }
        });
    }

    /**
     * mode is a String forwarded without validation. An unknown or null mode reaches the business
     * layer as given.
     */
    public void getDeviceListWithMode(Long groupId, String mode, final ITuyaResultCallback<ArrayList<ModeSettingDeviceBean>> callback) {
        mBusiness.getDeviceListWithMode(groupId, mode, new Business.ResultListener<ArrayList<ModeSettingDeviceBean>>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<ModeSettingDeviceBean> modeSettingDeviceBeans, String s) {
                if (callback != null) {
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<ModeSettingDeviceBean> modeSettingDeviceBeans, String s) {
                if (callback != null) {
                    callback.onSuccess(modeSettingDeviceBeans);
                }
            }
        });
    }

    /**
     * rule and delayTime are primitive ints forwarded without range checks. For example, a
     * delayTime of 0 or -5 reaches the business layer unchanged.
     */
    public void saveDelayTimeWithDelayRule(Long groupId, String mode, int rule, int delayTime, final ITuyaResultCallback<Boolean> callback) {
        mBusiness.saveDelayTimeWithDelayRule(groupId, mode, rule, delayTime, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                if (callback != null) {
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                if (callback != null) {
                    callback.onSuccess(aBoolean);
                }
            }
        });
    }

    /**
     * list is handed over as the same ArrayList object. An empty or null list is not rejected
     * here.
     */
    public void saveDeviceListWithMode(Long groupId, String mode, ArrayList<SaveModeSettingBean> list, final ITuyaResultCallback<Boolean> callback) {
        mBusiness.saveDeviceListWithMode(groupId, mode, list, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                if (callback != null) {
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                if (callback != null) {
                    callback.onSuccess(aBoolean);
                }
            }
        });
    }
}
