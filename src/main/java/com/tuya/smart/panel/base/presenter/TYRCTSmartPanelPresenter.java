/*
 * Builds the React Native launch bundle for a single-device panel, and closes or notifies the
 * panel on bus events. Construction reads the virtual-device and group-id extras and subscribes to
 * the Tuya SDK event bus, which onDestroy reverses. getLaunchOptions merges the Tuya device bean
 * (taken from TasteDataManager for virtual devices) with the IoT fusion bean. One of two fill
 * methods then copies online state, home, room, role, name and network details into a
 * DeviceLaunchOption. PageFinishEvent finishes the activity, and ScenEvent is relayed to
 * JavaScript as "createScene".
 */
package com.tuya.smart.panel.base.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.util.Pair;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.tuya.iotfusion.api.home.FusionHomeBean;
import com.tuya.iotfusion.sdk.FusionSdk;
import com.tuya.iotfusion.sdk.api.fusion.FusionProductBean;
import com.tuya.iotfusion.sdk.bean.FusionDeviceBean;
import com.tuya.smart.android.base.utils.PreferencesUtil;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.panel.base.activity.BasePanelReactActivity;
import com.tuya.smart.panel.base.bean.DeviceLaunchOption;
import com.tuya.smart.panel.base.event.ScenEvent;
import com.tuya.smart.panel.base.utils.TYRCTCommonUtil;
import com.tuya.smart.panel.reactnative.utils.FamilyManager;
import com.tuya.smart.panel.reactnative.utils.PanelProfileUtil;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.syteno.stencil.event.PageCloseEvent;

import unnamed.PageFinishEvent;
import unnamed.TasteDataManager;

public class TYRCTSmartPanelPresenter extends TYRCTPanelPresenter implements PageCloseEvent {
    public static final String TAG = "TYRCTSmartPanelPresenter";
    /**
     * True when the intent's "isVDevice" extra is set; it selects the bean source and the Tuya
     * path's isVDevice flag.
     */
    public boolean mIsTasteData;
    public String mDeviceId;
    public long mGroupId;
    public final Activity mActivity;

    public TYRCTSmartPanelPresenter(Activity activity, String devId) {
        this.mActivity = activity;
        this.mDeviceId = devId;
        initData();
        TuyaSdk.getEventBus().register(this);
    }

    private void fillFuDeviceBean(DeviceLaunchOption option, DeviceBean deviceBean) {
        option.setBaseLaunchOption(deviceBean);
        // Looked up by the bean's own id rather than mDeviceId, and preferred over the bean for
        // the online flag when present.
        FusionDeviceBean fusionDeviceBean = FusionSdk.getDataInstance().getDeviceBean(deviceBean.getDevId());
        if (fusionDeviceBean != null) {
            option.isOnline(fusionDeviceBean.getIsOnline());
        } else {
            option.isOnline(deviceBean.getIsOnline());
        }
        // Options filled from fusion data always report a real device, even when mIsTasteData is
        // true.
        option.isVDevice(false);
        Pair<Long, Long> value = FamilyManager.getInstance().getHomeIdAndRoomId(mActivity, mDeviceId);
        option.setHomeId(value.first);
        option.setRoomId(value.second);
        FusionHomeBean bean = FusionSdk.getDataInstance().getHomeBean(value.first);
        if (bean != null) {
            option.isAdmin(bean.isAdmin());
            option.setRole(bean.getRole());
        }
        option.setName(deviceBean.getName());
    }

    private void fillTyDeviceBean(DeviceLaunchOption option, DeviceBean deviceBean) {
        option.setBaseLaunchOption(deviceBean);
        option.isOnline(deviceBean.getIsOnline());
        option.isVDevice(mIsTasteData);
        Pair<Long, Long> value = FamilyManager.getInstance().getHomeIdAndRoomId(mActivity, mDeviceId);
        option.setHomeId(value.first);
        option.setRoomId(value.second);
        HomeBean bean = TuyaHomeSdk.getDataInstance().getHomeBean(value.first);
        if (bean != null) {
            option.isAdmin(bean.isAdmin());
            option.setRole(bean.getRole());
        }
        option.setName(deviceBean.getName());
        // setGroupId runs even if the group is not cached; only the name override depends on the
        // lookup.
        if (mGroupId != -1) {
            GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(mGroupId);
            if (null != groupBean) {
                option.setName(groupBean.getName());
            }
            option.setGroupId(mGroupId);
        }
        // Single-BLE devices ask the BLE manager. Other devices re-read the cached bean by
        // mDeviceId, and the flag stays unset if that bean is absent.
        if (deviceBean.isSingleBle()) {
            option.isLocalOnline(TuyaHomeSdk.getBleManager().isBleLocalOnline(mDeviceId));
        } else {
            DeviceBean devInfo = TuyaHomeSdk.getDataInstance().getDeviceBean(mDeviceId);
            if (devInfo != null) {
                option.isLocalOnline(devInfo.getIsLocalOnline());
            }
        }
        option.setNetworkType(deviceBean.isBluetooth() ? "BLE" : PanelProfileUtil.getNetworkType(mActivity, mDeviceId));
        // Per-device preference keyed "tyrct_universal_panel" plus the device id, false if it was
        // never stored.
        option.isUniversalPanel(PreferencesUtil.getBoolean("tyrct_universal_panel" + mDeviceId, false));
    }

    @Override
    public Bundle getLaunchOptions() {
        DeviceBean deviceBean;
        if (mIsTasteData) {
            deviceBean = TasteDataManager.getInstance().getDeviceBean(mDeviceId);
        } else {
            deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDeviceId);
        }
        DeviceLaunchOption option = new DeviceLaunchOption();
        // pageState falls back to an empty string when the intent has no "extraInfo" bundle or the
        // bundle lacks the key.
        Bundle extarInfo = mActivity.getIntent().getBundleExtra("extraInfo");
        if(null != extarInfo) {
            option.setPageState(extarInfo.getString("pageState", ""));
        } else {
            option.setPageState("");
        }

        FusionDeviceBean fusionDeviceBean = FusionSdk.getDataInstance().getDeviceBean(mDeviceId);
        // If neither bean exists, only the network type and universal flag are set. A Tuya bean
        // without a fusion bean is filled from the Tuya bean. A fusion bean fills the full option.
        if (deviceBean == null && fusionDeviceBean == null) {
            option.setNetworkType(PanelProfileUtil.getNetworkType(mActivity, mDeviceId));
            option.isUniversalPanel(PreferencesUtil.getBoolean("tyrct_universal_panel" + mDeviceId, false));
        } else if (fusionDeviceBean == null) {
            // The option is filled from the Tuya bean alone.
            fillTyDeviceBean(option, deviceBean);
        } else {
            if (deviceBean == null) {
                deviceBean = FusionSdk.getDevUtilsManager().transferFusionDeviceBeanToTuya(fusionDeviceBean);
            } else {
                // The Tuya bean's icon and name are overwritten with the fusion values, so either
                // fill path uses the fusion name unless a group name replaces it.
                deviceBean.setIconUrl(fusionDeviceBean.getIconUrl());
                deviceBean.setName(fusionDeviceBean.getName());
            }

            FusionProductBean productBean = fusionDeviceBean.getProductBean();
            // A missing product bean or UI info counts as panel type 0 and so takes the Tuya fill
            // path.
            int panelType =  productBean == null || productBean.getFusionUiInfo() == null ?
                    0 :
                                    productBean.getFusionUiInfo().getPanelType();

            // panel type 1 is filled from the fusion device data
            if (1 == panelType) {
                fillFuDeviceBean(option, deviceBean);
            } else {
                fillTyDeviceBean(option, deviceBean);
            }
        }
        return option.getBundle();
    }

    public void initData() {
        mIsTasteData = mActivity.getIntent().getBooleanExtra("isVDevice", false);
        // The default of -1 marks a launch without a group; fillTyDeviceBean applies the group
        // name and id only for other values.
        mGroupId = mActivity.getIntent().getLongExtra("extra_group_id", -1L);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the constructor's registration, so this presenter stops receiving page and
        // scene events.
        TuyaSdk.getEventBus().unregister(this);
    }

    public void onEvent(PageFinishEvent event) {
        mActivity.finish();
    }

    public void onEvent(ScenEvent event) {
        WritableMap payload = Arguments.createMap();
        payload.putBoolean("creatScene", event.status);
        // Without a BasePanelReactActivity there is no React context to send to, so the event is
        // dropped.
        if(mActivity instanceof  BasePanelReactActivity) {
            BasePanelReactActivity reactActivity = (BasePanelReactActivity) mActivity;
            TYRCTCommonUtil.sendEvent(reactActivity.getReactContext(), "createScene", payload);
        }
    }



}
