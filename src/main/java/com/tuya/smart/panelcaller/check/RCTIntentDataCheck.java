/*
 * Launches the RN panel activity for a device or group whose product UI type is RN, returning 1
 * after the launch and 2 for other types. The fusion device bean comes from the device cache when
 * the group id is -1, or is converted from the clicked bean for a group. Extras given at
 * construction are copied into a new bundle: the launch bundle's extraInfo sub-bundle, and the
 * context bundle under panel_transmission.
 */
package com.tuya.smart.panelcaller.check;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.iotfusion.sdk.FusionSdk;
import com.tuya.iotfusion.sdk.api.fusion.FusionProductBean;
import com.tuya.iotfusion.sdk.bean.FusionDeviceBean;
import com.tuya.smart.android.base.utils.PreferencesUtil;
import com.tuya.smart.sdk.bean.DeviceBean;

import unnamed.KeyValueCache;

public class RCTIntentDataCheck extends BaseClickDeal<DeviceBean> {

    /**
     * Optional launch extras. The extraInfo bundle and the fusionHomeId and fusionDevId strings
     * are read from it.
     */
    public Bundle             mLaunchExtraData;
    public Bundle             mContextExtraData;
    public Activity           mActivity;
    /**
     * -1 selects the single-device lookup; any other value takes the group conversion and is
     * passed on to the launch.
     */
    public long               mGroupId   = -1; //是否是群控

    public RCTIntentDataCheck(Activity activity, Bundle destData, Bundle
            contextExtData) {
        this.mLaunchExtraData = destData;
        this.mContextExtraData = contextExtData;
        this.mActivity = activity;
    }

    public RCTIntentDataCheck(Activity activity, Bundle destData, Bundle
            contextExtData, long groupId) {
        this(activity, destData, contextExtData);
        mGroupId = groupId;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public int onDeal(DeviceBean bean) {
        FusionDeviceBean fusionDeviceBean;
        if (mGroupId == -1) {
            fusionDeviceBean = FusionSdk.getFusionDevCacheManager().getDeviceBeanByThirdDevId(bean.getDevId());
        } else {
            fusionDeviceBean = FusionSdk.getDevUtilsManager().transferPanelDeviceBeanTuyaToFusion(bean);
        }
        FusionProductBean fusionProductBean = FusionSdk.getFusionDevCacheManager().getProductBeanByThirdPId(bean.getProductId());
        // A product id with no cached product returns 4 without launching.
        if (fusionProductBean == null) {
            return 4;
        }

        if (TextUtils.equals("RN", fusionProductBean.getFusionUiInfo().getType())) {
            String[] uiIdAndVersion = fusionProductBean.getFusionUiInfo().getUi().split("_");
            String uiId = uiIdAndVersion[0];
            String uiVersion = uiIdAndVersion[1];
            String dId = "";
            String pId = "";

            //分包配置
            boolean isRCTSplitPanel = KeyValueCache.isEnabled(uiId + fusionProductBean.getFusionUiInfo().getPhase() + "split") && !PreferencesUtil.getBoolean
                    ("tyrct_is_rn_debug", false);
            Bundle extraData = new Bundle();

            if (mLaunchExtraData != null) {
                if (mLaunchExtraData.getBundle("extraInfo") != null) {
                    extraData.putBundle("extraInfo", mLaunchExtraData.getBundle("extraInfo"));
                }
                // dId is read from fusionHomeId and pId from fusionDevId. Both stay empty when
                // there are no launch extras.
                dId = mLaunchExtraData.getString("fusionHomeId");
                pId = mLaunchExtraData.getString("fusionDevId");
            }
            if (mContextExtraData != null) {
                extraData.putBundle("panel_transmission", mContextExtraData);
            }
            // The shorter launch form is used only when both ids are empty. If either is set, both
            // are passed on, and a missing key arrives as null.
            if (TextUtils.isEmpty(dId) && TextUtils.isEmpty(pId))
                PanelCallerUtils.gotoRNActivity(mActivity, fusionDeviceBean, mGroupId, uiId, uiVersion, isRCTSplitPanel, extraData);
            else
                PanelCallerUtils.gotoRNActivity(mActivity, fusionDeviceBean, mGroupId, uiId, uiVersion, isRCTSplitPanel, extraData, dId, pId);
            // 1 is returned once the activity launch has been requested.
            return 1;
        } else {
            return 2;
        }
    }
}
