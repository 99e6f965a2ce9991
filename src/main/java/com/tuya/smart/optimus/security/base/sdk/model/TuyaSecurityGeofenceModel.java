/*
 * Exposes geofence, mobile-device, member and arm-reminder requests for a home through
 * ITuyaResultCallback by delegating each one to TuyaSecurityGeofenceBusiness. Every public method
 * builds an anonymous Business.ResultListener typed to the expected result and passes it, with the
 * caller's arguments in the same order, to one business method. On failure the listener reports
 * the response's error code and message through onError; on success it hands the typed value to
 * onSuccess. All methods delegate to a business method of the same name except deleteMobile, which
 * calls deleteDevice.
 */
package com.tuya.smart.optimus.security.base.sdk.model;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.optimus.security.base.api.bean.geofence.ArmReminderBean;
import com.tuya.smart.optimus.security.base.api.bean.geofence.FenceDetailBean;
import com.tuya.smart.optimus.security.base.api.bean.geofence.FenceMemberBean;
import com.tuya.smart.optimus.security.base.api.bean.geofence.FenceMessageBean;
import com.tuya.smart.optimus.security.base.api.bean.geofence.GeofenceMobileBean;
import com.tuya.smart.optimus.security.base.sdk.business.TuyaSecurityGeofenceBusiness;

import java.util.ArrayList;

public class TuyaSecurityGeofenceModel extends BaseModel {
    /**
     * Public and reassignable; each request and onDestroy read it at call time, so it must be
     * non-null before any method runs.
     */
    public TuyaSecurityGeofenceBusiness mBusiness;

    public TuyaSecurityGeofenceModel() {
        // The application object comes from TuyaSmartSdk, as in the event-recording model.
        super(TuyaSmartSdk.getApplication());
        mBusiness = new TuyaSecurityGeofenceBusiness();
    }

    /**
     * The mobile id is passed as the device id to deleteDevice, and the listener's Boolean is
     * reported as the outcome.
     */
    public void deleteMobile(Long homeId, String mobileId, final ITuyaResultCallback<Boolean> iTuyaResultCallback) {
        mBusiness.deleteDevice(homeId, mobileId, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                // A null callback only skips reporting; the delete request has already been
                // issued.
                if (iTuyaResultCallback != null) {
                    iTuyaResultCallback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                // The Boolean is never unboxed here, so a null value reaches onSuccess as is.
                if (iTuyaResultCallback != null) {
                    iTuyaResultCallback.onSuccess(aBoolean);
                }
            }
        });
    }

    /**
     * Needs both the home and a mobile id; the listener's list of fence details goes to the caller
     * unchanged.
     */
    public void getAllHomeGeoFence(Long homeId, String mobileId, final ITuyaResultCallback<ArrayList<FenceDetailBean>> iTuyaResultCallback) {
        mBusiness.getAllHomeGeoFence(homeId, mobileId, new Business.ResultListener<ArrayList<FenceDetailBean>>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<FenceDetailBean> fenceDetailBean, String s) {
                // Only the error code and message survive; the list and string passed to onFailure
                // are dropped.
                if (iTuyaResultCallback != null) {
                    iTuyaResultCallback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<FenceDetailBean> fenceDetailBean, String s) {
                if (iTuyaResultCallback != null) {
                    iTuyaResultCallback.onSuccess(fenceDetailBean);
                }
            }
        });
    }

    /**
     * Reads the arm-reminder entries for the home as a list of ArmReminderBean;
     * updateArmReminderStatus is the matching write call.
     */
    public void getArmReminderStatus(Long homeId, final ITuyaResultCallback<ArrayList<ArmReminderBean>> iTuyaResultCallback) {
        mBusiness.getArmReminderStatus(homeId, new Business.ResultListener<ArrayList<ArmReminderBean>>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<ArmReminderBean> armReminderBean, String s) {
                if (iTuyaResultCallback != null) {
                    iTuyaResultCallback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<ArmReminderBean> armReminderBean, String s) {
                if (iTuyaResultCallback != null) {
                    iTuyaResultCallback.onSuccess(armReminderBean);
                }
            }
        });
    }

    /**
     * The result is typed as Boolean rather than as a fence bean; the FenceDetailBean for a home
     * comes from getHomeGeoFencingData.
     */
    public void getGeoFenceDetail(Long homeId, final ITuyaResultCallback<Boolean> iTuyaResultCallback) {
        mBusiness.getGeoFenceDetail(homeId, new Business.ResultListener<Boolean>() {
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
     * Lists the home's fence members; the FenceMemberBean list is passed on without copying.
     */
    public void getGeoFenceMemberList(Long homeId, final ITuyaResultCallback<ArrayList<FenceMemberBean>> iTuyaResultCallback) {
        mBusiness.getGeoFenceMemberList(homeId, new Business.ResultListener<ArrayList<FenceMemberBean>>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<FenceMemberBean> fenceMemberBean, String s) {
                if (iTuyaResultCallback != null) {
                    iTuyaResultCallback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<FenceMemberBean> fenceMemberBean, String s) {
                if (iTuyaResultCallback != null) {
                    iTuyaResultCallback.onSuccess(fenceMemberBean);
                }
            }
        });
    }

    /**
     * Reports a Boolean for the home's geo service; switchGeoService is the matching write call.
     */
    public void getGeoService(Long homeId, final ITuyaResultCallback<Boolean> iTuyaResultCallback) {
        mBusiness.getGeoService(homeId, new Business.ResultListener<Boolean>() {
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
     * Returns one FenceDetailBean for the home, whereas getAllHomeGeoFence also takes a mobile id
     * and returns a list.
     */
    public void getHomeGeoFencingData(Long homeId, final ITuyaResultCallback<FenceDetailBean> iTuyaResultCallback) {
        mBusiness.getHomeGeoFencingData(homeId, new Business.ResultListener<FenceDetailBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, FenceDetailBean fenceDetailBean, String s) {
                if (iTuyaResultCallback != null) {
                    iTuyaResultCallback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, FenceDetailBean fenceDetailBean, String s) {
                if (iTuyaResultCallback != null) {
                    iTuyaResultCallback.onSuccess(fenceDetailBean);
                }
            }
        });
    }

    /**
     * Lists the mobiles registered for the home as GeofenceMobileBean entries, forwarded as
     * delivered.
     */
    public void getMobileList(Long homeId, final ITuyaResultCallback<ArrayList<GeofenceMobileBean>> iTuyaResultCallback) {
        mBusiness.getMobileList(homeId, new Business.ResultListener<ArrayList<GeofenceMobileBean>>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<GeofenceMobileBean> geofenceMobileBean, String s) {
                if (iTuyaResultCallback != null) {
                    iTuyaResultCallback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<GeofenceMobileBean> geofenceMobileBean, String s) {
                if (iTuyaResultCallback != null) {
                    iTuyaResultCallback.onSuccess(geofenceMobileBean);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Passes teardown on to the business object; the model has nothing else to release.
        mBusiness.onDestroy();
    }

    /**
     * Sends the id, the name and the commonly-used flag together in one call; uploadMobileInfo
     * sends the same id and name without the flag.
     */
    public void processMobileInfo(Long homeId, String mobileId, String mobileName, Boolean commonlyUsed, final ITuyaResultCallback<Boolean> iTuyaResultCallback) {
        mBusiness.processMobileInfo(homeId, mobileId, mobileName, commonlyUsed, new Business.ResultListener<Boolean>() {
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
     * Passes the FenceMessageBean for the home to the business layer as is and reports its Boolean
     * result.
     */
    public void recordInitialDeviceStatus(Long homeId, FenceMessageBean fenceMessageBean, final ITuyaResultCallback<Boolean> iTuyaResultCallback) {
        mBusiness.recordInitialDeviceStatus(homeId, fenceMessageBean, new Business.ResultListener<Boolean>() {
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
     * Marks one mobile of the home by id; only the Boolean outcome is reported.
     */
    public void setCommonlyUsedMobile(Long homeId, String mobileId, final ITuyaResultCallback<Boolean> iTuyaResultCallback) {
        mBusiness.setCommonlyUsedMobile(homeId, mobileId, new Business.ResultListener<Boolean>() {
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
     * Status is an Integer forwarded with no range check here, and the change applies to one
     * mobile in the home.
     */
    public void switchGeoFence(Long homeId, String mobileId, Integer status, final ITuyaResultCallback<Boolean> iTuyaResultCallback) {
        mBusiness.switchGeoFence(homeId, mobileId, status, new Business.ResultListener<Boolean>() {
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
     * Home-wide counterpart to switchGeoFence: it takes the same Integer status but no mobile id.
     */
    public void switchGeoService(Long homeId, Integer status, final ITuyaResultCallback<Boolean> iTuyaResultCallback) {
        mBusiness.switchGeoService(homeId, status, new Business.ResultListener<Boolean>() {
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
     * Status comes before memberId here, unlike switchGeoFence, where the id comes before status;
     * the same order is kept when delegating.
     */
    public void toggleMemberGeoFence(Long homeId, Integer status, String memberId, final ITuyaResultCallback<Boolean> iTuyaResultCallback) {
        mBusiness.toggleMemberGeoFence(homeId, status, memberId, new Business.ResultListener<Boolean>() {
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
     * Mode and status are both Integers passed through with no range check; the mobile id and name
     * go with them in the same request.
     */
    public void updateArmReminderStatus(Long homeId, Integer mode, Integer status, String mobileId, String mobileName, final ITuyaResultCallback<Boolean> iTuyaResultCallback) {
        mBusiness.updateArmReminderStatus(homeId, mode, status, mobileId, mobileName, new Business.ResultListener<Boolean>() {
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
     * Sends a mobile's id and name without a commonly-used flag; processMobileInfo also sends the
     * flag.
     */
    public void uploadMobileInfo(Long homeId, String mobileId, String mobileName, final ITuyaResultCallback<Boolean> iTuyaResultCallback) {
        mBusiness.uploadMobileInfo(homeId, mobileId, mobileName, new Business.ResultListener<Boolean>() {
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
}
