/*
 * Wraps TuyaSecurityEmergencyBusiness so that callers get emergency-contact results through
 * ITuyaResultCallback instead of Business.ResultListener. Each public method passes its arguments
 * unchanged to the business method of the same name, together with an anonymous listener. That
 * listener turns a failure into onError with the response's error code and message, and a success
 * into onSuccess with the typed value. The model owns one business instance, created in the
 * constructor and released through onDestroy.
 */
package com.tuya.smart.optimus.security.base.sdk.model;

import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.optimus.security.base.api.bean.emergency.EmergencyContactBean;
import com.tuya.smart.optimus.security.base.sdk.business.TuyaSecurityEmergencyBusiness;
import com.tuya.smart.sdk.TuyaSdk;

import java.util.ArrayList;

public class TuyaSecurityEmergencyModel extends BaseModel {
    /**
     * Public and non-final, so outside code can read or replace it; every request method and
     * onDestroy use whatever instance it holds at the moment of the call.
     */
    public TuyaSecurityEmergencyBusiness mBusiness;

    public TuyaSecurityEmergencyModel() {
        // BaseModel is given the application object that TuyaSdk.getApplication returns, not a
        // context supplied by the caller.
        super(TuyaSdk.getApplication());
        mBusiness = new TuyaSecurityEmergencyBusiness();
    }

    /**
     * Sends a new contact's fields for the given home. The success value is the
     * EmergencyContactBean the listener receives, passed on as is; the failure path hands over
     * only the response's error code and message.
     */
    public void addNewConnectWithHomeId(Long homeId, String name, String countryCode, String phone, String email, Integer type, final ITuyaResultCallback<EmergencyContactBean> iTuyaResultCallback) {
        mBusiness.addNewConnectWithHomeId(homeId, name, countryCode, phone, email, type, new Business.ResultListener<EmergencyContactBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, EmergencyContactBean emergencyContactBean, String s) {
                // A null callback is allowed, but the result is then dropped even though the
                // request has already been sent through mBusiness.
                if (iTuyaResultCallback != null) {
                    iTuyaResultCallback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, EmergencyContactBean emergencyContactBean, String s) {
                if (iTuyaResultCallback != null) {
                    iTuyaResultCallback.onSuccess(emergencyContactBean);
                }
            }
        });
    }

    /**
     * Removes the contacts whose ids are listed for the home. The Boolean from the listener goes
     * straight to onSuccess, so a null or false value reaches the caller unchanged.
     */
    public void deleteConnectWithHomeId(Long homeId, ArrayList<Integer> contactIds, final ITuyaResultCallback<Boolean> iTuyaResultCallback) {
        mBusiness.deleteConnectWithHomeId(homeId, contactIds, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                if (iTuyaResultCallback != null) {
                    iTuyaResultCallback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                if (iTuyaResultCallback != null) {
                    iTuyaResultCallback.onSuccess(aBoolean);
                }
            }
        });
    }

    /**
     * Sends the whole contact list for the home in one request and reports the listener's Boolean
     * as the outcome.
     */
    public void editConnectWithHomeId(Long homeId, ArrayList<EmergencyContactBean> contacts, final ITuyaResultCallback<Boolean> iTuyaResultCallback) {
        mBusiness.editConnectWithHomeId(homeId, contacts, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                if (iTuyaResultCallback != null) {
                    iTuyaResultCallback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                if (iTuyaResultCallback != null) {
                    iTuyaResultCallback.onSuccess(aBoolean);
                }
            }
        });
    }

    /**
     * Fetches the home's contact list; the listener's ArrayList is handed over by reference, with
     * no copy and no null check.
     */
    public void getLocationEmergencyConnectWithHomeId(Long homeId, final ITuyaResultCallback<ArrayList<EmergencyContactBean>> iTuyaResultCallback) {
        mBusiness.getLocationEmergencyConnectWithHomeId(homeId, new Business.ResultListener<ArrayList<EmergencyContactBean>>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<EmergencyContactBean> emergencyContactBean, String s) {
                if (iTuyaResultCallback != null) {
                    iTuyaResultCallback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<EmergencyContactBean> emergencyContactBean, String s) {
                if (iTuyaResultCallback != null) {
                    iTuyaResultCallback.onSuccess(emergencyContactBean);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Forwards teardown to the business object, which is the only state this model holds.
        mBusiness.onDestroy();
    }
}
