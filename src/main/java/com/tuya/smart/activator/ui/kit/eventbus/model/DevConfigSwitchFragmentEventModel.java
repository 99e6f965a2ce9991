/*
 * Event telling the setup flow which page or outcome to switch to, with an optional Bundle of
 * extras for the next page. The codes are grouped by thousands: 1xxx EZ, 2xxx AP, 3xxx QC, 4xxx
 * scan code, 5001 GPRS and 6001 NB IoT. In the EZ and AP groups, a last digit of 1 means success,
 * 2 failure, 3 the config page and 4 Wi-Fi info next. AP alone adds 5. The QC group runs in its
 * own order from 3001 to 3006.
 */
package com.tuya.smart.activator.ui.kit.eventbus.model;

import android.os.Bundle;

/**
 * 配网切换页面事件
 *
 */
public class DevConfigSwitchFragmentEventModel {

    /**
     * EZ 配网
     */
    public final static int SWITCH_TO_EZ_CONFIG_PAGE = 1003;
    /**
     * EZ 绑定成功
     */
    public final static int SWITCH_TO_EZ_DEV_ADD_SUCCESS = 1001;
    /**
     * EZ 绑定失败
     */
    public final static int SWITCH_TO_EZ_DEV_FAILURE = 1002;

    /**
     * AP counterpart of EZ_WIFI_INFO_NEXT (1004).
     */
    public final static int AP_WIFI_INFO_NEXT = 2004;

    /**
     * AP 配网
     */
    public final static int SWITCH_TO_AP_CONFIG_PAGE = 2003;

    /**
     * AP 绑定成功
     */
    public final static int SWITCH_TO_AP_DEV_ADD_SUCCESS = 2001;

    /**
     * AP 绑定失败
     */
    public final static int SWITCH_TO_AP_DEV_FAILURE = 2002;

    public final static int EZ_WIFI_INFO_NEXT = 1004;

    /**
     * AP跳转到设备网络页面
     */
    public final static int AP_DEVICE_WIFI_CONNECT_NEXT = 2005;

    /**
     * 扫码配网成功
     */
    public final static int SWITCH_TO_QRCODE_DEV_ADD_SUCCESS = 4001;

    /**
     * 进入扫码绑定
     */
    public final static int SWITCH_TO_QRCODE_DEV_BIND = 4002;

    /**
     * ig 预览
     */
    public final static int QC_CODE_CAMERA_IG_PAGE = 3006;

    /**
     * GPRS
     */
    public final static int SWITCH_TO_GPRS_DEV_BIND = 5001;

    /**
     * NB IOT
     */
    public final static int SWITCH_TO_NB_IOT_DEV_BIND = 6001;

    /**
     * QC 配网
     */
    public final static int SWITCH_TO_QC_CONFIG_PAGE = 3005;
    /**
     * QC 绑定失败
     */
    public final static int SWITCH_TO_QC_DEV_ADD_FAILURE = 3004;

    /**
     * QC 绑定成功
     */
    public final static int SWITCH_TO_QC_DEV_ADD_SUCCESS = 3003;

    /**
     * QC info 下一个页面
     */
    public final static int QC_INFO_NEXT = 3002;

    /**
     * QC info 开始
     */
    public final static int QC_INFO_START = 3001;


    /**
     * Stays null when the one-argument constructor is used, so receivers must check before reading
     * extras.
     */
    public Bundle bundle;

    /**
     * Compared by receivers against the codes above. Nothing here limits it to those values.
     */
    public int switchStatus;

    /**
     * 用于透传信息给下一个页面
     */
    public static final String EXTRA_KEY_SSID = "extra_key_ssid";
    /**
     * The four EXTRA_KEY values are Bundle keys only. Nothing here checks that the bundle holds
     * them.
     */
    public static final String EXTRA_KEY_PWD = "extra_key_pwd";
    public static final String EXTRA_KEY_TOKEN = "extra_key_token";
    public static final String EXTRA_KEY_UUID = "extra_key_uuid";
    public DevConfigSwitchFragmentEventModel(int status) {
        switchStatus = status;
    }

    /**
     * Chains to the one-argument constructor and then attaches the bundle.
     */
    public DevConfigSwitchFragmentEventModel(int status, Bundle bundle) {
        this(status);
        this.bundle = bundle;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    public int getSwitchStatus() {
        return switchStatus;
    }

    public void setSwitchStatus(int switchStatus) {
        this.switchStatus = switchStatus;
    }

}
