/*
 * Holds the device or group identity a panel is opened for, built through Builder. It works out a
 * numeric panel type from cached home-SDK data only when first asked, then keeps it in mType for
 * later getPanelType calls.
 */
package com.tuya.smart.panel.reactnative.config;

import android.text.TextUtils;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

public class PanelConfig {
    public final String mDeviceID;
    public final long mGroupID;
    public final boolean mIsVDevice;
    public final boolean mIsShareData;

    /**
     * Null until the first getPanelType call; after that it holds the detected type.
     */
    public Integer mType;

    private PanelConfig(String deviceID,
                        long groupID,
                        boolean isVDevice,
                        boolean isShareData) {
        mDeviceID = deviceID;
        mGroupID = groupID;
        mIsVDevice = isVDevice;
        mIsShareData = isShareData;
    }

    public static class Builder {
        public String mDeviceID ;
        /**
         * The default of -1, like any value not above zero, sends detection down the device
         * branch.
         */
        public long mGroupID = -1;
        public boolean mIsVDevice;
        public boolean mIsShareData;

        public Builder setDeviceID(String deviceID) {
            mDeviceID = deviceID;
            return this;
        }

        public Builder setGroupID(long groupID) {
            mGroupID = groupID;
            return this;
        }

        public Builder setIsVDevice(boolean isVDevice) {
            this.mIsVDevice = isVDevice;
            return this;
        }

        public Builder setIsShareData(boolean isShareData) {
            this.mIsShareData = isShareData;
            return this;
        }

        public PanelConfig build() {
            return new PanelConfig(mDeviceID, mGroupID, mIsVDevice, mIsShareData);
        }
    }

    private int detectPanelType() {
        mType = 0;
        // Group ids above zero take the group branch: a group with a non-empty mesh id and type 1
        // gives 2, and any other or missing group gives 3.
        if (mGroupID > 0) {
            GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(mGroupID);
            if (groupBean != null && !TextUtils.isEmpty(groupBean.getMeshId()) && groupBean.getType() == 1) {
                mType = 2;
            } else {
                mType = 3;
            }
        } else {
            // Device branch: an empty or null id gives 5, a BLE mesh device gives 1, and anything
            // else, including a device missing from the cache, gives 4. For example, group -1 with
            // a non-mesh device id yields 4.
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDeviceID);
            if (TextUtils.isEmpty(mDeviceID)) {
                mType = 5;
            } else {
                if (deviceBean != null && deviceBean.isBleMesh()) {
                    mType = 1;
                } else {
                    mType = 4;
                }
            }
        }
        return mType;
    }

    public String getDeviceID() {
        return mDeviceID;
    }

    public long getGroupID() {
        return mGroupID;
    }

    /**
     * Detection runs only once, so later changes to the cached device or group data do not change
     * the result.
     */
    public int getPanelType() {
        if (mType == null) {
            return detectPanelType();
        }
        return mType;
    }

    public boolean isVDevice() {
        return mIsVDevice;
    }

    public boolean isShareData() {
        return mIsShareData;
    }
}
