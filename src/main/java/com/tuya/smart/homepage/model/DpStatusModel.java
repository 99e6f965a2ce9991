/*
 * Sends data-point commands to a single device or to a group, each found by its UI id, and returns
 * the int result codes declared in IDpStatusModel. The constructor looks up the device service
 * once through MicroServiceManager and keeps it in mDeviceService. Both request methods publish
 * through that service and return the UNKNOWN failure code when it is null. Device, group and
 * parse-bean lookups by UI id go to the FamilyHomeDataManager singleton.
 */
package com.tuya.smart.homepage.model;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.iotfusion.sdk.bean.FusionDeviceBean;
import com.tuya.iotfusion.sdk.bean.FusionGroupBean;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.AbsDeviceService;
import com.tuya.smart.commonbiz.bean.IClientParseBean;
import com.tuya.smart.homepage.model.manager.FamilyHomeDataManager;
import com.syteno.stencil.app.ApiConfig;

import unnamed.AppEnvironment;

public class DpStatusModel extends BaseModel implements IDpStatusModel {
    public static final String TAG = "DpStatusModel";

    /**
     * Null when no AbsDeviceService was registered at construction time; both request methods then
     * return their UNKNOWN failure code.
     */
    public AbsDeviceService mDeviceService;

    public DpStatusModel(Context context) {
        super(context);
        mDeviceService = (AbsDeviceService) MicroServiceManager.getInstance().findServiceByInterface(
                AbsDeviceService.class.getName());

    }

    @Override
    public IClientParseBean getDeviceParseBean(String uiId) {
        return FamilyHomeDataManager.getInstance().getDeviceParseBean(uiId);
    }


    @Override
    public int requestDpOperate(String uiId, String dps) {
        // The UI id must map to a FusionDeviceBean: any other bean type makes this cast throw, and
        // an unknown id gives null and the UNKNOWN code.
        FusionDeviceBean devBean = (FusionDeviceBean) FamilyHomeDataManager.getInstance().getOriginalDataByUIId(uiId);
        if (devBean != null) {

            ApiConfig.EnvConfig config = AppEnvironment.getEnvConfig();
            // Returns REQUEST_DEVICE_FAIL_ENV (-2) only when all three hold: the gateway type is
            // not "v", the app environment is not ONLINE, and the device runtime env is "prod".
            if (!TextUtils.equals("v", devBean.getGwType()) && !ApiConfig.EnvConfig.ONLINE.equals(config)){
                if ("prod".equals(devBean.getRuntimeEnv())){
                    return REQUEST_DEVICE_FAIL_ENV;
                }
            }

            if (mDeviceService != null) {
                mDeviceService.publishDps(devBean.getDevId(), dps, null);
                return REQUEST_DEVICE_SUCCESS;
            } else {
                return REQUEST_DEVICE_FAIL_UNKNOWN;
            }

        } else {
            return REQUEST_DEVICE_FAIL_UNKNOWN;
        }
    }


    @Override
    public FusionGroupBean getOriginalData(String uiId) {
        return (FusionGroupBean) FamilyHomeDataManager.getInstance().getOriginalDataByUIId(uiId);
    }

    @Override
    public int requestDpGroupOperate(String uiId, String dps) {
        FusionGroupBean groupBean = getOriginalData(uiId);
        // Checks run in this order: a missing group gives -1, then a group with zero devices gives
        // -2, and only after both is the service checked.
        if (groupBean == null) return REQUEST_GROUP_FAIL_UNKNOWN;

        if (groupBean.getDeviceNum() == 0){
            return REQUEST_GROUP_FAIL_NONE_DEVICES;
        }


        if (mDeviceService != null) {
            mDeviceService.publishDps(groupBean.getId(), dps,null);
            return REQUEST_GROUP_SUCCESS;
        } else {
            return REQUEST_GROUP_FAIL_UNKNOWN;
        }
    }

    @Override
    public void onDestroy() {

    }

}
