/*
 * Holds the identifiers and flags that describe one panel (device ID, group ID, virtual-device
 * flag, share flag), built through the nested Builder, and classifies the panel into a type code
 * on demand. getPanelType works out the code on its first call from the home SDK's cached group or
 * device data and keeps it in mType. Later calls return the kept value even if that data changes
 * afterwards.
 */
package com.tuya.smart.rnplugin.tyrcttopbar.config;

import android.text.TextUtils;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

public class PanelConfig {
    public boolean mIsVDevice;
    /**
     * Null until getPanelType first runs; after that it holds 1, 2, 3 or 4 for good.
     */
    public Integer mType;
    public long mGroupID;
    public String mDeviceID;
    public boolean mIsShareData;


    public String getDeviceID() {
        return mDeviceID;
    }

    public long getGroupID() {
        return mGroupID;
    }

    /**
     * A group ID above 0 selects the group branch: 2 if the group bean exists, has a non-empty
     * mesh ID and type 1, otherwise 3 (also when the bean is missing). Any other group ID, such as
     * the Builder default of -1, looks up mDeviceID instead: 1 for a BLE mesh device, otherwise 4
     * (also when no bean is found). For example, group 0 with a non-mesh device gives 4.
     */
    public int getPanelType() {
        if (mType == null) {
            mType = 0;
            if(mGroupID > 0){
                GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(mGroupID);
                if (groupBean != null && !TextUtils.isEmpty(groupBean.getMeshId()) && groupBean.getType() == 1) {
                    mType = 2;
                }else{
                    mType = 3;
                }
            }else{
                DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDeviceID);
                if (deviceBean != null && deviceBean.isBleMesh() ) {
                    mType = 1;
                } else {
                    mType = 4;
                }
            }
        }

        return mType;
    }

    public boolean isShareData() {
        return mIsShareData;
    }

    public boolean isVDevice() {
        return mIsVDevice;
    }



    /**
     * Only the Builder calls this; mType is left null so that getPanelType does the
     * classification.
     */
    private PanelConfig(String deviceId, long groupId, boolean isVDevice,boolean isShareData) {
        mDeviceID = deviceId;
        mGroupID = groupId;
        mIsVDevice = isVDevice;
        mIsShareData = isShareData;
    }


    public static class Builder {

        public boolean mIsVDevice;
        /**
         * Defaults to -1 so that a config built without setGroupID is classified through the
         * device branch.
         */
        public long mGroupID=-1;
        public String mDeviceID;
        public boolean mIsShareData;

        public Builder setIsShareData(boolean isShareData) {
            mIsShareData = isShareData;
            return this;
        }

        public Builder setDeviceID(String deviceId) {
            mDeviceID = deviceId;
            return this;
        }

        public Builder setGroupID(long groupId) {
            mGroupID = groupId;
            return this;
        }

        public Builder setIsVDevice(boolean isVDevice) {
            mIsVDevice = isVDevice;
            return this;
        }

        public PanelConfig build() {
            return new PanelConfig(mDeviceID, mGroupID, mIsVDevice, mIsShareData);
        }
    }
}
