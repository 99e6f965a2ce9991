/*
 * Adapts TuyaSecurityEventRecordingBusiness requests about sensors and their linked cameras to the
 * ITuyaResultCallback style. Each method passes its arguments straight to the business method of
 * the same name, together with an anonymous Business.ResultListener. That listener reports a
 * failure as onError with the response's error code and message, and a success as onSuccess with
 * the listener's typed value. The single business instance is built in the constructor, used by
 * every request and released in onDestroy.
 */
package com.tuya.smart.optimus.security.base.sdk.model;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.optimus.security.base.api.bean.event.record.CameraStatusBean;
import com.tuya.smart.optimus.security.base.api.bean.event.record.SensorBean;
import com.tuya.smart.optimus.security.base.sdk.business.TuyaSecurityEventRecordingBusiness;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TuyaSecurityEventRecordingModel extends BaseModel {
    /**
     * Public field shared by every request in this model; replacing it changes which business
     * object later calls and onDestroy reach.
     */
    public TuyaSecurityEventRecordingBusiness mBusiness;

    public TuyaSecurityEventRecordingModel() {
        // Takes the application object from TuyaSmartSdk, where the emergency model uses TuyaSdk.
        super(TuyaSmartSdk.getApplication());
        mBusiness = new TuyaSecurityEventRecordingBusiness();
    }

    /**
     * Looks up the cameras linked to one device in a home; the result arrives as a single
     * SensorBean rather than as a list of cameras.
     */
    public void getLinkedCameras(Long homeId, String devId, final ITuyaResultCallback<SensorBean> iTuyaResultCallback) {
        mBusiness.getLinkedCameras(homeId, devId, new Business.ResultListener<SensorBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, SensorBean sensorBean, String s) {

                // When the callback is null, failures are discarded without notice; the SensorBean
                // and string that the listener also receives are never used.
                if (iTuyaResultCallback != null) {
                    iTuyaResultCallback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, SensorBean sensorBean, String s) {
                if (iTuyaResultCallback != null) {
                    iTuyaResultCallback.onSuccess(sensorBean);
                }
            }
        });
    }

    /**
     * Returns the home's sensors as a map keyed by String, passed on exactly as the listener
     * delivers it.
     */
    public void getSensorList(Long homeId, final ITuyaResultCallback<Map<String, SensorBean>> iTuyaResultCallback) {
        mBusiness.getSensorList(homeId, new Business.ResultListener<Map<String, SensorBean>>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Map<String, SensorBean> stringSensorBeanMap, String s) {
                if (iTuyaResultCallback != null) {
                    iTuyaResultCallback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Map<String, SensorBean> stringSensorBeanMap, String s) {
                if (iTuyaResultCallback != null) {
                    iTuyaResultCallback.onSuccess(stringSensorBeanMap);
                }
            }
        });
    }

    /**
     * Sends the given list of strings for the home and reports back the ArrayList of strings from
     * the listener. The input list is passed by reference, not copied.
     */
    public void getStorageBindCameraList(Long homeId, List<String> list, final ITuyaResultCallback<ArrayList<String>> iTuyaResultCallback) {
        mBusiness.getStorageBindCameraList(homeId, list, new Business.ResultListener<ArrayList<String>>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<String> strings, String s) {
                if (iTuyaResultCallback != null) {
                    iTuyaResultCallback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<String> strings, String s) {
                if (iTuyaResultCallback != null) {
                    iTuyaResultCallback.onSuccess(strings);
                }
            }
        });
    }

    /**
     * Links the given cameras to one device. On success the first String the listener receives is
     * forwarded, and the second one, s1, is dropped.
     */
    public void linkCamera(Long homeId, String devId, ArrayList<CameraStatusBean> cameras, final ITuyaResultCallback<String> iTuyaResultCallback) {
        mBusiness.linkCamera(homeId, devId, cameras, new Business.ResultListener<String>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, String s, String s1) {
                if (iTuyaResultCallback != null) {
                    iTuyaResultCallback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, String s, String s1) {
                if (iTuyaResultCallback != null) {
                    iTuyaResultCallback.onSuccess(s);
                }
            }
        });
    }

    /**
     * This calls mBusiness.onDestroy, like the emergency and geofence models.
     */
    @Override
    public void onDestroy() {
        mBusiness.onDestroy();
    }
}
